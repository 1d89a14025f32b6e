/*
 * Supplies the two halves of each quote row for SectionListAdapter: getLeftView builds the name,
 * shortened code and an alert bell, and getRightView fills nine quote columns. Prices are colored
 * by activity.priceColor against a base price, and missing values, marked by
 * AppConstants.lowerBound, show as "--". The initialLoad flag starts true and is cleared by
 * SelfStockListUpdateHandler once a page has been applied.
 */
package org.valreno.client.sapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.ui.slist.SectionListAdapter;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.model.ExtendedQuote;
import org.valreno.model.PriceAlert;
import org.valreno.core.util.NumberFormatter;

final class SelfStockTableAdapter extends SectionListAdapter {
    public SelfStockTableAdapter(SelfStockListActivity activity, List data) {
        super(data);
        initialLoad = true;
        this.activity = activity;
    }

    @Override
    public final View getLeftView(List list, int position, View convertView, ViewGroup parent) {
        ExtendedQuote item;
        String code;
        String name;
        // A new row is inflated on every call rather than reusing convertView, so the bell's
        // VISIBLE state from an earlier row never carries over.
        View row = activity.inflater.inflate(R.layout.left_part_row, parent, false);
        item = (ExtendedQuote)list.get(position);

        TextView nameView = (TextView)row.findViewById(R.id.name);
        TextView codeView = (TextView)row.findViewById(R.id.code);
        ImageView bellView = (ImageView)row.findViewById(R.id.lingdang);

        code = item.getCode().trim();
        name = item.getName().trim();

        nameView.setTextColor(Color.WHITE);
        nameView.setText(name);
        // Dropping two characters turns a code such as SZ399300 into 399300.
        String shortCode = code.substring(2);
        codeView.setText(shortCode);

        // show the bell icon when the stock has an alert set
        // A null alertStocks means no bells. The scan compares codes ignoring case and returns at the
        // first match.
        if (AppState.alertStocks != null) {
            for (int i = 0; i < AppState.alertStocks.size(); i++) {
                if (item.getCode().equalsIgnoreCase(((PriceAlert)AppState.alertStocks.get(i)).getCode())) {
                    bellView.setVisibility(View.VISIBLE);
                    return row;
                }
            }
        }
        return row;
    }

    @Override
    public final View getRightView(List quotes, int position, View cell, ViewGroup parent) {
        // Unlike the left part, the right cell is recycled; every column's text is reassigned
        // below, so no earlier row's values remain.
        if(cell == null) {
            cell = activity.inflater.inflate(R.layout.selfstock_right_part_row, parent, false);
        }

        ExtendedQuote item = (ExtendedQuote)quotes.get(position);

        TextView seasonView = (TextView)cell.findViewById(R.id.col1);
        // Column 1 takes both its text and its color from the season info for the item's kind.
        SeasonInfo seasonInfo = SelfStockUtil.getSeasonInfo(item.getKind());

        int seasonColor = seasonInfo .getColor();
        String seasonText = seasonInfo.getText();
        seasonView .setTextColor(seasonColor);
        seasonView .setText(seasonText);

        // The base price is the last day's price, or the last settle price for SFIF codes; it
        // drives the colors of columns 2, 3, 4, 6 and 7.
        float basePrice = item.getLastDayPrice();
        String itemCode = item.getCode();
        if(itemCode.startsWith("SFIF"))
            basePrice = item.getLastSettlePrice();

        // Columns 3 and 4 reuse this color, so they follow the new price's comparison rather than
        // their own values.
        int newPriceColor = activity.priceColor(item.getNewPrice(), basePrice);
        TextView newPriceView = (TextView)cell.findViewById(R.id.col2);
        newPriceView.setTextColor(newPriceColor);

        // decimal places: index futures 1, treasury futures 3, others 2
        int decimals = 2;
        if (itemCode.startsWith("SFIF"))
            decimals = 1;
        // The two prefix checks cannot both match, so the order of these ifs does not change the
        // result.
        if (itemCode.startsWith("SFTF"))
            decimals = 3;
        // A value equal to AppConstants.lowerBound marks a missing quote and shows as "--" instead
        // of a formatted number; each numeric column below follows this rule.
        if (item.getNewPrice() != AppConstants.lowerBound) {
            java.lang.String newPriceText = NumberFormatter.format(item.getNewPrice(), decimals);
            newPriceView.setText(newPriceText);
        } else
            newPriceView.setText("--");

        TextView limitDownView = (TextView)cell.findViewById(R.id.col3);
        limitDownView.setTextColor(newPriceColor);
        if (item.getLimitDown() != AppConstants.lowerBound) {
            // Limit-down always uses 2 places, while limit-up uses decimals like the other price columns.
            java.lang.String limitDownText = NumberFormatter.format(item.getLimitDown(), 2);
            limitDownView.setText(limitDownText);
        } else
            limitDownView.setText("--");


        TextView limitUpView = (TextView)cell.findViewById(R.id.col4);
        limitUpView.setTextColor(newPriceColor);
        if(item.getLimitUp() != AppConstants.lowerBound) {
            String limitUpText = NumberFormatter.format(item.getLimitUp(), decimals);
            limitUpView.setText(limitUpText);
        } else {
            limitUpView.setText("--");
        }

        TextView volumeView = (TextView)cell.findViewById(R.id.col5);
        // Volume is always yellow and formatted with 2 places, whatever the code prefix.
        volumeView.setTextColor(Color.YELLOW);
        if (item.getVolume() != AppConstants.lowerBound) {
            String volumeText = NumberFormatter.format(item.getVolume(), 2);
            volumeView.setText(volumeText);
        } else
            volumeView.setText("--");

        TextView maxPriceView = (TextView)cell.findViewById(R.id.col6);
        // Maximum and minimum are each colored by comparing their own value with basePrice.
        int maxPriceColor = activity.priceColor(item.getMaxPrice(), basePrice);
        maxPriceView.setTextColor(maxPriceColor);
        if (item.getMaxPrice() != AppConstants.lowerBound) {
            String maxPriceText = NumberFormatter.format(item.getMaxPrice(), decimals);
            maxPriceView.setText(maxPriceText);
        } else
            maxPriceView.setText("--");

        TextView minPriceView = (TextView)cell.findViewById(R.id.col7);
        int minPriceColor = activity.priceColor(item.getMinPrice(), basePrice);
        minPriceView.setTextColor(minPriceColor);
        if (item.getMinPrice() != AppConstants.lowerBound) {
            String minPriceText = NumberFormatter.format(item.getMinPrice(), decimals);
            minPriceView.setText(minPriceText);
        } else
            minPriceView.setText("--");

        TextView col8View = (TextView)cell.findViewById(R.id.col8);
        // Columns 8 and 9 are always set to "--"; no item value is bound to them.
        col8View.setText("--");
        TextView col9View = (TextView)cell.findViewById(R.id.col9);
        col9View.setText("--");
        return cell;
    }

    /**
     * Starts true in the constructor; SelfStockListUpdateHandler sets it false after each applied
     * page.
     */
    boolean initialLoad;
    final SelfStockListActivity activity;
}
