/*
 * Shows stock search results as list rows, each with the name and code, a market suffix, and
 * either an add button or a note. Rows are cached in a ViewHolder stored as the view's tag.
 * Tapping add starts an AddStockClickListener request, and its reply arrives at ResultHandler.
 * That handler saves the new self-stock list and calls notifyDataSetChanged, so rows rebind and
 * each one re-checks SelfStockUtil.
 */
package org.valreno.client.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.sapp.R;
import org.valreno.model.StockInfo;
import org.valreno.core.stock.Stock;

public final class QueryResultAdapter extends BaseAdapter {
  /**
   * Items are cast to StockInfo in getView and by the click listener, so the list must hold only
   * StockInfo objects.
   */
  final List items;
  private final LayoutInflater inflater;
  Activity activity;
  /**
   * Passed to ErrorHandler by ResultHandler to identify where a failed request came from.
   */
  String tag = "QueryResultAdapter";
  /**
   * One handler serves every row's add request; it keeps a reference to this adapter so it can
   * refresh the list.
   */
  Handler resultHandler = new ResultHandler(this);

  /**
   * Holds the row's child views so that recycled rows skip the findViewById lookups.
   */
  static final class ViewHolder {
    ImageView addStockView;
    TextView stockInfoView;
    TextView tipView;
    TextView stockTypeView;
  }
  
  public QueryResultAdapter(Activity activity, List itemList) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    this.items = itemList;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.querytablerow_new, parent, false);
      holder = new ViewHolder();
      holder.addStockView = (ImageView) view.findViewById(R.id.addstock);
      holder.stockInfoView = (TextView) view.findViewById(R.id.stockinfo);
      holder.tipView = (TextView) view.findViewById(R.id.tip);
      holder.stockTypeView = (TextView) view.findViewById(R.id.stockType);
      // The holder is stored as the tag, and the else branch relies on it: a convertView from any
      // other source would fail the cast.
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    StockInfo stockInfo = (StockInfo) items.get(position);
    String name = stockInfo.getName();
    String code = stockInfo.getCode();
    // Membership is decided by code alone, and it is re-read on every bind, so a refresh after an
    // add shows the new state.
    boolean added = SelfStockUtil.containsStock(code);

    ImageView addView = holder.addStockView;
    // The image and visibility are reset first because a recycled row may have been left GONE by
    // an earlier stock that was already added.
    addView.setImageResource(R.drawable.addstockbutton);
    addView.setVisibility(View.VISIBLE);
    // A new listener is made on each bind because a recycled row now stands for a different
    // position.
    addView.setOnClickListener(new AddStockClickListener(this, position));

    TextView infoView = holder.stockInfoView;
    infoView.setText(name + "(" + stockInfo.getCode() + ")");
    infoView.setSingleLine(true);

    // Stocks already in the self-selected list get a note instead of the add button
    TextView tipView = holder.tipView;
    if (added) {
      tipView.setText("已添加为自选");
      holder.addStockView.setVisibility(View.GONE);
    } else {
      tipView.setText("");
      holder.addStockView.setVisibility(View.VISIBLE);
    }

    // The market suffix is derived from the code string rather than read from StockInfo.
    holder.stockTypeView.setText(Stock.getSuffix(code));
    return view;
  }
}
