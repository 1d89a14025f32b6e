/*
 * Renders the candlestick price chart into an offscreen RGB_565 bitmap and copies that bitmap to
 * the screen on each draw. setChartData must be called first. refresh then sizes the view from
 * chartData, rebuilds the bitmap and paints the layers in order: the background, frame, dotted
 * grid, candles, moving-average lines and price labels, then the optional six level lines and the
 * optional blinking season box. Several steps replace the shared paint field, so each step sets
 * the paint state it needs. onMeasure reports the size taken in the last refresh.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.client.config.AppConstants;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.sapp.KLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;

public class KLineView extends View {
	
	/**
	 * Rising candles use the colour at index 2 and all other candles use the colour at index 0.
	 */
	private static final int[] candleColors = new int[] { 0xFF00FFFF, 0xFFFFFFFF, 0xFFFF0000 };

	private Resources resources;
	/**
	 * Offscreen layer rebuilt by every refresh and drawn by onDraw; it is null until the first
	 * refresh and after an out-of-memory failure.
	 */
	private Bitmap bitmap = null;//图片层
	private Canvas canvas = null;
	private Paint paint = new Paint();
	private ChartData chartData;//当前页面的数据信息
	/**
	 * Taken from chartData in refresh and reported by onMeasure, so both are 0 before the first
	 * refresh.
	 */
	private int width;
	private int height;
	@SuppressWarnings("unused")
	private int lastIndex = 0, topMargin = 0;
	/**
	 * Copied from chartData in setChartData; when it is non-null, refresh draws six level lines
	 * from its values.
	 */
	private StockSnapshot priceLevels = null;
	/**
	 * Copied from chartData in setChartData; refresh draws the season box only when this is
	 * non-null and its text is not "--".
	 */
	private SeasonInfo seasonInfo = null;

	public KLineView(Context context) {
		super(context);
		initView();
	}

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 将价格数据转换成Y方向的像素坐标
	 */
	private int toPixelY(double price) {
		
		// Maps a price to a pixel row using the current height, topMargin and chartData's maxPrice
		// and minPrice, so it gives usable rows only after refresh has set height.
		return ChartMath.valueToPixelY(price, height, this.topMargin, chartData.maxPrice, chartData.minPrice);
	}

	/**
	 * 初始化本view
	 */
	private void initView() {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		resources = getResources();
		paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
	}

	/**
	 * Writes five price labels at the left edge, one per quarter of the height, stepping linearly
	 * from maxPrice at y 0 down to minPrice at y height. With max 12 and min 8 the labels are 12,
	 * 11, 10, 9 and 8.
	 */
	private void drawPriceAxis() {
		Canvas myCanvas = canvas;
		final int END_POINT_COUNT = 4;
		final int tickY[] = new int[END_POINT_COUNT + 1];//坐标轴刻度位置
		double maxVal = chartData.maxPrice;
		double minVal = chartData.minPrice;
		tickY[0] = 0;
		tickY[1] = height / 4;
		tickY[2] = height / 2;
		tickY[3] = height * 3 / 4;
		tickY[4] = height;
		paint.setColor(resources.getColor(R.color.indication_textcolor));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		// Set again here because drawGridLines, drawCandles and refresh replace paint with a fresh
		// instance before this runs.
		paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
		int decimalPlaceCount = 2;
		// Codes starting with "SFIF" show one decimal place and codes starting with "SFTF" show
		// three; all others keep two.
		if (chartData.stock.getCode().startsWith("SFIF")) {
			decimalPlaceCount = 1;
		}
		if (chartData.stock.getCode().startsWith("SFTF")) {
			decimalPlaceCount = 3;
		}
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < tickY.length; i++) {
			float out = 0;
			out = (float) (maxVal - i * (maxVal - minVal) / 4);
			int offsetY = 0;
			// Text is drawn at its baseline. The top two labels move down by a text height plus 2
			// px to sit under their tick, the middle one is roughly centred on its line and the
			// bottom two sit 2 px above theirs.
			if (i < 2) {
				offsetY = (int) (textHeight + 2);
			}
			if (i == 2)
				offsetY = (int) (textHeight / 2);
			if (i > 2)
				offsetY = -2;
			myCanvas.drawText(NumberFormatter.format(out, decimalPlaceCount), 2, tickY[i] + offsetY, paint);
		}
		paint.setAntiAlias(false);
	}

	/**
	 * 绘制网格线（水平）
	 */
	private void drawGridLines() {
		Canvas myCanvas = canvas;
		// Clipping to the chart rectangle keeps every dot inside the view, and restore removes the
		// clip for later steps.
		myCanvas.save();
		myCanvas.clipRect(0, 0, width, height);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		int gridColor = getResources().getColor(R.color.xy_min_frame_in);

		paint.setColor(gridColor);
		final int END_POINT_COUNT = 3;// 虚线个数
		final int gridY[] = new int[END_POINT_COUNT];//网格线坐标
		gridY[0] = height / 4;
		gridY[1] = height / 2;
		gridY[2] = height * 3 / 4;
		for (int i = 0; i < gridY.length; i++) {
			int gridTop = gridY[i];
			// Draws one point every 3 px from x 1 up to width-2, which gives dotted lines at a
			// quarter, a half and three quarters of the height.
			for (int j = 1; j < width - 1; j += 3) {
				myCanvas.drawPoint(j, gridTop, paint);
			}
		}

		myCanvas.restore();
	}

	/**
	 * 画蜡烛线
	 */
	private void drawCandles() {
		// Reads quotes from startIndex to startIndex+visibleCount-1, so quotes must hold at least
		// that many entries. Each candle takes barWidth px and leaves its last pixel as a gap.
		// With barWidth 7 and startIndex 3, i=5 spans x 14..20 with the wick at 16.
		Canvas myCanvas = canvas;
		myCanvas.save();
		myCanvas.clipRect(0, 0, width, height);
		paint = new Paint();
		for (int i = chartData.startIndex; i < chartData.visibleCount + chartData.startIndex; i++) {
			KLineItem sd = (KLineItem) chartData.quotes.get(i);
			int highY = toPixelY(sd.getMaxPrice());
			int lowY = toPixelY(sd.getMinPrice());
			int openY = toPixelY(sd.getBeginPrice());
			int newY = toPixelY(sd.getNewPrice());
			int drawStartX = chartData.barWidth * (i - chartData.startIndex);
			int drawEndX = drawStartX + chartData.barWidth - 1;
			int recTop = openY;
			int recBottom = newY;
			// A close above the open draws a hollow outline in the rising colour; an equal or
			// lower close draws a filled body in the other colour. recTop takes the pixel row of
			// the higher of the two prices.
			if (sd.getNewPrice() > sd.getBeginPrice()) {
				paint.setColor(candleColors[2]);
				paint.setStyle(Paint.Style.STROKE);
				recTop = newY;
				recBottom = openY;
			} else {
				paint.setColor(candleColors[0]);
				paint.setStyle(Paint.Style.FILL);
				recTop = openY;
				recBottom = newY;
			}
			Rect rect = new Rect(drawStartX, recTop, drawEndX, recBottom);
			// When open and close map to the same row, the body would have zero height, so a
			// horizontal line is drawn across the candle instead.
			if (recTop != recBottom) {
				myCanvas.drawRect(rect, paint);
			} else {
				myCanvas.drawLine(drawStartX, recTop, drawEndX, recTop, paint);
			}
			// Two wick segments run from the body's top edge to the high and from its bottom edge
			// to the low, both on the column barWidth/2 - 1 px into the candle.
			myCanvas.drawLine(drawStartX + (chartData.barWidth / 2) - 1, recTop, drawStartX + (chartData.barWidth / 2) - 1, highY, paint);
			myCanvas.drawLine(drawStartX + (chartData.barWidth / 2) - 1, recBottom, drawStartX + (chartData.barWidth / 2) - 1, lowY, paint);
		}
		myCanvas.restore();
	}

	/**
	 * 画均线
	 */
	private void drawMaLines() {
		Paint myLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		myLinePaint.setStrokeWidth(1.5f);
		myLinePaint.setStyle(Paint.Style.STROKE);
		myLinePaint.setAntiAlias(true);
		Canvas myCanvas = canvas;
		myCanvas.save();
		myCanvas.clipRect(0, 0, width, height);
		// Draws one line per entry in AppConstants.maPeriods. maValues therefore needs at least
		// that many rows, each covering every visible index, and KLineActivity.colors needs a
		// colour for each.
		for (int i = 0; i < AppConstants.maPeriods.length; i++) {
			double[] curMa = chartData.maValues[i];
			int counter = 0;
			Path path = null;
			int color = 0;
			int y;
			int x;
			for (int j = chartData.startIndex; j < chartData.startIndex + chartData.visibleCount; j++) {
				double maValue = curMa[j];
				// A value whose integer part is -100 marks a point with no average and is skipped;
				// the path starts at the first value that is kept.
				if ((int) maValue == -100)
					continue;
				counter++;
				y = toPixelY(maValue);
				// Uses the same column as the candle wicks: barWidth 7 gives x 2, 9 and 16 for the
				// first three bars.
				x = (j - chartData.startIndex) * chartData.barWidth + chartData.barWidth / 2 - 1;
				color = KLineActivity.colors[i];
				myLinePaint.setColor(color);
				if (counter == 1) {
					path = new Path();
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				// The path is drawn only when the last visible index is reached with a kept value,
				// so if that last value is skipped this average draws nothing.
				if ((j == chartData.startIndex + chartData.visibleCount - 1) && (counter > 0)) {
					myCanvas.drawPath(path, myLinePaint);
				}
			}
		}
		myCanvas.restore();
	}

	public final void refresh() {
		// chartData must already be set; its screenWidth and chartHeight become the bitmap size
		// and the measured size.
		width = chartData.screenWidth;
		height = chartData.chartHeight;
		// The new size takes effect at the next measure.
		requestLayout();
		System.out.println("KLineView:  width=" + width + "   height=" + height);
		if (canvas == null)
			canvas = new Canvas();
		// The previous bitmap is recycled before a new one is made, so no earlier reference to it
		// may be drawn again.
		if (bitmap != null) {
			bitmap.recycle();
		}
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			canvas = null;
			System.gc();
		}
		if (canvas != null) {

			// 清屏
			paint.setColor(0xFF000000);
			// The style is set explicitly because paint still holds whatever state the previous
			// refresh left on it.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, width, height, paint);

			// 画表格
			Canvas myCanvas = canvas;
			myCanvas.save();
			myCanvas.clipRect(0, 0, width, height);
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			// 边框
			paint.setColor(resources.getColor(R.color.frame_edgecolor));
			// The frame is inset by 1 px on the right and bottom so its stroke stays inside the
			// clip.
			myCanvas.drawRect(0, 0, width - 1, height - 1, paint);
			myCanvas.restore();
			drawGridLines();

			// 绘制K线
			if (chartData.quotes != null && chartData.quotes.size() != 0) {

				// Candles, averages and axis labels are drawn only when quotes is non-empty, with
				// the labels last so they sit on top of the candles and lines.
				drawCandles();
				drawMaLines();
				drawPriceAxis();

				// 画信息显示框
				if (priceLevels != null) {
					myCanvas.save();
					myCanvas.clipRect(0, 0, width, height);
					// Each of the six level lines uses one priceLevels getter, one tag from this
					// array and the colour at the same index in KLineActivity.defaultIndexColors,
					// which therefore needs six entries.
					String[] priceLevelStr = { "A", "B", "C", "D", "E", "F" };
					paint = new Paint();
					paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
					Paint.FontMetrics fm = paint.getFontMetrics();
					float textHeight = (float) Math.ceil(fm.descent - fm.top);

					// Tags start kline_empty_word_pos px from the right edge of the laid-out view
					// and are as wide as "S3" plus 5 px, with the letter inset by a quarter of
					// that width.
					int priceLeft = this.getWidth() - (int) getResources().getDimension(R.dimen.kline_empty_word_pos);
					float tagWidth = 5 + paint.measureText("S3");
					float tagRight = priceLeft + tagWidth;
					float tagInset = tagWidth / 4;
					int priceTop = 0;
					RectF rectF = null;

					// Each line spans the chart at the mapped value. A translucent rounded tag is
					// centred on that line, with the letter's baseline a quarter text height below
					// it.
					priceTop = toPixelY(priceLevels.getPrice());
					paint.setColor(KLineActivity.defaultIndexColors[0]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[0]);
					myCanvas.drawText(priceLevelStr[0], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					priceTop = toPixelY(priceLevels.getChange());
					paint.setColor(KLineActivity.defaultIndexColors[1]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[1]);
					myCanvas.drawText(priceLevelStr[1], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					priceTop = toPixelY(priceLevels.getVolume());
					paint.setColor(KLineActivity.defaultIndexColors[2]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[2]);
					myCanvas.drawText(priceLevelStr[2], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					priceTop = toPixelY(priceLevels.getTurnover());
					paint.setColor(KLineActivity.defaultIndexColors[3]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[3]);
					myCanvas.drawText(priceLevelStr[3], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					priceTop = toPixelY(priceLevels.getAmplitude());
					paint.setColor(KLineActivity.defaultIndexColors[4]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[4]);
					myCanvas.drawText(priceLevelStr[4], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					priceTop = toPixelY(priceLevels.getVolumeRatio());
					paint.setColor(KLineActivity.defaultIndexColors[5]);
					myCanvas.drawLine(1, priceTop, width - 1, priceTop, paint);
					rectF = new RectF(priceLeft, priceTop - textHeight / 2, tagRight, priceTop + textHeight / 2);
					paint.setColor(0x40ffffff);
					myCanvas.drawRoundRect(rectF, 10, 10, paint);
					paint.setColor(KLineActivity.defaultIndexColors[5]);
					myCanvas.drawText(priceLevelStr[5], priceLeft + tagInset, priceTop + textHeight / 4, paint);

					myCanvas.restore();
				}

				if (seasonInfo == null) {
					System.out.println("seasonInfo==null");
				} else if (seasonInfo.getText().equalsIgnoreCase("--")) {
					System.out.println("seasonInfo.getText().equalsIgnoreCase(--)");
				} else {
					System.out.println("seasonInfo.getText()=" + seasonInfo.getText());

					// 画信息显示框
					myCanvas.save();
					myCanvas.clipRect(0, 0, width, height);
					paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					// blinkCounter alternates the look between refreshes: an even count draws a
					// translucent white box with text in the season colour, an odd count draws a
					// blue box with white text.
					if (blinkCounter % 2 == 0) {
						paint.setColor(0x40ffffff);
					} else {
						paint.setColor(0xcc2a72e7);
					}
					paint.setAntiAlias(true);
					paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
					Paint.FontMetrics fm2 = paint.getFontMetrics();
					float textHeight = (float) Math.ceil(fm2.descent - fm2.top);
					// Centres the box horizontally with 5 px padding on the left. For width 400
					// and text 60 wide, boxLeft is 165, boxRight is 236 and the text starts at 170. The box
					// bottom sits 10 px above the chart bottom.
					float boxLeft = width / 2 - paint.measureText(seasonInfo.getText()) / 2 - 5;
					float boxRight = boxLeft + paint.measureText(seasonInfo.getText()) + 11;

					float baselineOffset = textHeight / 4;
					int priceTop = height - 10;
					RectF rectF2 = new RectF(boxLeft, priceTop - textHeight, boxRight, priceTop);
					myCanvas.drawRoundRect(rectF2, 10, 10, paint);
					if (blinkCounter % 2 == 0) {
						paint.setColor(seasonInfo.getColor());
					} else {
						paint.setColor(0xffffffff);
					}
					myCanvas.drawText(seasonInfo.getText(), boxLeft + 5, priceTop - baselineOffset, paint);

					// Incremented only when the box is drawn, so the blink advances once per
					// refresh that shows it.
					blinkCounter++;
					myCanvas.restore();
				}
			}
		} else {
			Log.d("KLineView", "myCanvas=null");
		}
	}

	int frameIndex = 0;
	int blinkCounter = 0;//信息显示框闪烁控制

	/**
	 * Must be called before refresh. priceLevels and seasonInfo are read from chartData only here,
	 * so new values in those fields take effect only after the next call.
	 */
	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
		priceLevels = chartData.priceLevels;
		seasonInfo = chartData.seasonInfo;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Copies the offscreen image; if no bitmap exists yet, invalidate asks for another draw
		// instead of painting anything.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} else {
			invalidate();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always asks for the width and height taken in
		// the last refresh, which is 0 by 0 before the first one.
		setMeasuredDimension(width, height);
	}
}
