/*
 * Reads a Serializable map from the intent's "bundle" extra and builds the stock, its market type
 * and the forecast snapshots from it; the TrainingView that draws the chart also serves as the
 * replay controller. onCreate ends by posting to dataHandler, and the static helpers
 * prepareReviewData and startReviewAnimation copy the day and minute data out of the map and start
 * the replay.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.valreno.client.ui.mline.TrainingView;
import org.valreno.core.stock.Stock;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;

/**
 * Replays a past day of a stock (review, opened from SelectDateActivity) with its position levels,
 * the progress bar and "NN/100"; the reset button returns to the start of the day.
 */
public class ReviewActivity extends Activity {
	/**
	 * Market type of the stock, set in onCreate.
	 */
	int reviewType = 0;
	int progressStep = 0;
	ProgressBar progressBar;
	String percentText = "";
	TextView progressText;
	Stock stock;
	View progressLayout, startLayout;
	TrainingView chartView;
	StockSnapshot[] priceList;
	TrainingView controller;
	KLineItem dayData;
	ArrayList minuteData;
	Map params;

	public Handler animHandler = new ReviewAnimHandler(this);
	public Handler progressHandler = new ReviewProgressHandler(this);
	Handler dataHandler = new ReviewDataHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_page);
		// The map must hold code, name and forecastData; a missing bundle extra or map makes
		// onCreate throw.
		params = (Map) getIntent().getBundleExtra("bundle").getSerializable("map");
		stock = new Stock((String) params.get("code"), (String) params.get("name"));
		reviewType = stock.getMarketType();
		// forecastData must be an ArrayList of StockSnapshot; toArray copies it into priceList.
		priceList = (StockSnapshot[]) ((ArrayList) params.get("forecastData")).toArray(new StockSnapshot[0]);
		progressLayout = findViewById(R.id.progress_layout);
		startLayout = findViewById(R.id.start_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressText = (TextView) findViewById(R.id.progress_text);
		chartView = (TrainingView) findViewById(R.id.reviewview);
		// the chart replays the day itself
		controller = chartView;
		controller.setStock(stock);
		findViewById(R.id.reset_btn).setOnClickListener(new ReviewResetClickListener(this));
		// The data work is queued to dataHandler as a message, so it runs only after onCreate
		// returns.
		dataHandler.sendEmptyMessage(0);
	}

	// the chosen day's bar and its 1-minute bars, as SelectDateActivity handed them over
	static void prepareReviewData(ReviewActivity activity) {
		activity.dayData = (KLineItem) activity.params.get("dayData");
		activity.minuteData = (ArrayList) activity.params.get("minuteDataArray");
	}

	// each replay step moves the progress through animHandler, the last one posts progressHandler
	static void startReviewAnimation(ReviewActivity activity) {
		activity.controller.loadData();
		activity.controller.setRunning(true);
		activity.controller.start();
	}
}
