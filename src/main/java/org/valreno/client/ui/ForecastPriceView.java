/*
 * Displays a row of six forecast levels, A through F, along with their date. A caller stores a
 * StockSnapshot with setForecast and then calls setForecastMode. Mode -1 fills placeholder labels
 * without values, 0 shows the stored snapshot or hides the block when none is set, and any other
 * value changes nothing. The six fields are colored with the first six entries of
 * AppConstants.chartFillColors.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.valreno.client.config.AppConstants;
import org.valreno.client.sapp.R;
import org.valreno.model.StockSnapshot;
import org.valreno.core.util.NumberFormatter;
import org.valreno.core.util.TimeUtil;

public class ForecastPriceView extends LinearLayout {
	private String logTag = "ForecastPriceView";
	private StockSnapshot forecast;
	/**
	 * Must hold at least six colors, because setForecastMode reads indexes 0 to 5.
	 */
	private int[] colors = AppConstants.chartFillColors;

	public ForecastPriceView(Context context) {
		super(context);
		initViews(context);
	}

	public ForecastPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setMeasuredDimension(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forecast_price_bar, this);
	}

	/**
	 * divider1 is only ever made visible here; nothing in this class hides it again.
	 */
	public final void showDivider() {
		findViewById(R.id.divider1).setVisibility(View.VISIBLE);
	}

	public final void setForecastMode(int type) {
		TextView date = (TextView) findViewById(R.id.date_tv);
		TextView name = (TextView) findViewById(R.id.str_tv);
		TextView apriceView = (TextView) findViewById(R.id.A_price);
		TextView bpriceView = (TextView) findViewById(R.id.B_price);
		TextView cpriceView = (TextView) findViewById(R.id.C_price);
		TextView dpriceView = (TextView) findViewById(R.id.D_price);
		TextView epriceView = (TextView) findViewById(R.id.E_price);
		TextView fpriceView = (TextView) findViewById(R.id.F_price);
		if (type == -1) {
			date.setText("  月  日");
			name.setText("定位值");
			apriceView.setTextColor(colors[0]);
			apriceView.setText("A :     ");
			bpriceView.setTextColor(colors[1]);
			bpriceView.setText("B :     ");
			cpriceView.setTextColor(colors[2]);
			cpriceView.setText("C :     ");
			dpriceView.setTextColor(colors[3]);
			dpriceView.setText("D :     ");
			epriceView.setTextColor(colors[4]);
			epriceView.setText("E :     ");
			fpriceView.setTextColor(colors[5]);
			fpriceView.setText("F :     ");
		} else if (type == 0) {
			// With no snapshot, the layout and its top divider are hidden; set one and call again
			// to show them.
			if (forecast == null) {
				findViewById(R.id.fp_layout).setVisibility(View.GONE);
				findViewById(R.id.divider0).setVisibility(View.GONE);
			} else {
				findViewById(R.id.fp_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.divider0).setVisibility(View.VISIBLE);
				String forecastDate;
				int decimalPlace = 2;
				// Two decimal places by default; codes starting with "SFIF" use one and codes
				// starting with "SFTF" use three.
				if (forecast.getCode().startsWith("SFIF")) {
					decimalPlace = 1;
				}
				if (forecast.getCode().startsWith("SFTF")) {
					decimalPlace = 3;
				}
				// A non-empty name is read as the date; otherwise today's date comes from
				// TimeUtil. Either string must have at least 7 characters.
				if (!forecast.getName().equals("")) {
					forecastDate = forecast.getName();
				} else {
					forecastDate = TimeUtil.formatDate(Calendar.getInstance());
				}
				// Characters 4 and 5 are the month and character 6 onward is the day. Parsing to
				// int drops leading zeros, so "03" and "05" show as 3月5日.
				String month = forecastDate.substring(4, 6);
				int m = Integer.valueOf(month);
				String day = forecastDate.substring(6);
				int d = Integer.valueOf(day);
				date.setText(m + "月" + d + "日");
				name.setText("定位值");
				// The levels come from the snapshot's general fields: A price, B change, C volume,
				// D turnover, E amplitude and F volume ratio.
				apriceView.setTextColor(colors[0]);
				apriceView.setText("A : "
						+ NumberFormatter.format(forecast.getPrice(),
								decimalPlace));
				bpriceView.setTextColor(colors[1]);
				bpriceView.setText("B : "
						+ NumberFormatter.format(forecast.getChange(),
								decimalPlace));
				cpriceView.setTextColor(colors[2]);
				cpriceView.setText("C : "
						+ NumberFormatter.format(forecast.getVolume(),
								decimalPlace));
				dpriceView.setTextColor(colors[3]);
				dpriceView.setText("D : "
						+ NumberFormatter.format(forecast.getTurnover(),
								decimalPlace));
				epriceView.setTextColor(colors[4]);
				epriceView.setText("E : "
						+ NumberFormatter.format(forecast.getAmplitude(),
								decimalPlace));
				fpriceView.setTextColor(colors[5]);
				fpriceView.setText("F : "
						+ NumberFormatter.format(forecast.getVolumeRatio(),
								decimalPlace));
			}
		}
	}

	public final void setForecast(StockSnapshot forecast) {
		this.forecast = forecast;
	}
}
