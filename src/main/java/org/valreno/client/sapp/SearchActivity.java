/*
 * Search page whose keyboard GridView is built by KeyboardAdapter from keyLabels and keyTags, with
 * this activity as the click listener for every key. Each key press edits query, shows it, and
 * sends a StockSearch request whose reply SearchQueryHandler turns into the result list.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.valreno.client.adapter.KeyboardAdapter;
import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.cache.HttpRequester;
import org.valreno.client.update.ApiRequest;

/**
 * Stock search: the on-screen keyboard types part of a code, and the stocks whose code contains it
 * are listed, each with a button that adds it to the self stocks.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	String[] keyLabels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除" };
	/**
	 * Parallel to keyLabels; onClick reads a key's tag, so "clear" and "del" act as commands and
	 * every other tag is appended as a digit.
	 */
	String[] keyTags = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "clear", "0", "del" };
	String query = "";
	TextView queryView;
	ListView resultList;
	final Handler handler = new SearchQueryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		queryView = (TextView) findViewById(R.id.search_text);
		resultList = (ListView) findViewById(R.id.result_list);
		GridView keyboard = (GridView) findViewById(R.id.keyboard);
		keyboard.setAdapter(new KeyboardAdapter(this, keyLabels, keyTags, this));
		AppState.titleBar.setTitle("个股查询");
	}

	/**
	 * A key changes the typed code; each change sends StockSearch for the code typed so far.
	 */
	@Override
	public void onClick(View key) {
		String tag = (String) key.getTag();
		if (tag.equals("clear")) {
			query = "";
		} else if (tag.equals("del")) {
			// Deleting from an empty query leaves it empty.
			query = query.length() > 0 ? query.substring(0, query.length() - 1) : "";
		} else {
			query = query + tag;
		}
		queryView.setText(query);
		// An empty query, after clearing or deleting the last digit, sends no request and leaves
		// the previous results listed.
		if (query.length() > 0) {
			String[][] params = { { "Degist", "DeviceId", "ReqType", "Key" },
					{ ApiRequest.signRequest(AppState.lastName), AppState.lastName, "StockSearch", query } };
			HttpRequester.send(AppConstants.serverUrl, params, handler);
		}
	}
}
