/*
 * Draws a close-price line chart into an offscreen RGB_565 bitmap, and onDraw copies that bitmap
 * to the screen. Chart data comes from the ChartData shared by the hosting ClosePriceLineActivity.
 * redraw sizes the view from the model, rebuilds the bitmap and paints background, frame and grid.
 * When quotes exist, it then adds colored season bands, the price and average lines, price labels
 * and a season tip for the selected or last day. setSeasonDays must be called before redraw for
 * bands and a tip to appear.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.valreno.client.cache.ChartData;
import org.valreno.client.cache.ChartMath;
import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.domain.SeasonDay;
import org.valreno.client.sapp.ClosePriceLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.NumberFormatter;

public class CPLineView extends View {
    private static final int colors[] = new int[]{Color.CYAN, Color.WHITE, Color.RED};
    /**
     * bitmap holds the last finished frame and canvas draws into it; redraw rebuilds both, and the
     * bitmap is recycled on detach.
     */
    private Bitmap bitmap = null;
    private Canvas canvas = null;
    private Paint paint = new Paint();
    private int cursor = 0;
    private int offset = 0;
    private Resources resources;

    /**
     * Copied from model.screenWidth and chartHeight in redraw; onMeasure reports them, so they
     * stay 0 until the first redraw.
     */
    private int width, height;
    private ChartData model;

    private StockSnapshot stockData = null;

    /**
     * Holds SeasonDay items set through setSeasonDays. Each is matched by comparing its date with
     * the first eight characters of a quote date after dashes are removed.
     */
    private ArrayList seasonDays = null;
    private SeasonInfo currentSeason = null;

    public CPLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CPLineView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Maps a price to a y pixel between model.maxPrice and model.minPrice over the chart height.
     */
    private int toPixel(double price) {
        return ChartMath.valueToPixelY(price, height, offset, model.maxPrice, model.minPrice);
    }

    private void init(Context context) {
        // The cast fails unless the view is created with ClosePriceLineActivity as its context.
        ClosePriceLineActivity controller = (ClosePriceLineActivity) context;

        this.model = controller.getSharedData();

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.resources = this.getResources();
        paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
    }

    //画标签
    private void drawLabels() {
        Canvas myCanvas = this.canvas;
        double h = this.model.maxPrice;
        double l = this.model.minPrice;

        final int labelY[] = new int[]{0, height / 4, height / 2, height * 3 / 4, height};

        // The text size is set again below because drawGrid and drawPriceCurve replace the paint
        // field with a new Paint, which drops the size set in init.
        paint.setColor(this.resources.getColor(R.color.indication_textcolor));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        //调整标签字号
        paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        // The contract type of the stock's code decides how NumberFormatter writes each price.
        int contractType = Stock.contractTypeOf(this.model.stock.getCode());
        
        for (int index = 0; index < labelY.length; index++) {
            // Values step down evenly from maxPrice to minPrice; with max 12 and min 8 the five
            // labels read 12, 11, 10, 9 and 8.
            float value = (float) ((h) - (index) * ((h) - (l)) / 4.0);

            // 上方标签下移, 中间标签居中, 下方标签上移
            int offsetY = 0;
            // Text is drawn at its baseline, so a label at y 0 would sit above the chart without
            // the downward shift of one text height plus 2 px.
            if (index < 2) {
                offsetY = textHeight + 2;
            }
            if (index == 2) {
                offsetY = textHeight / 2;
            }
            if (index > 2) {
                offsetY = -2;
            }

            myCanvas.drawText(NumberFormatter.format(value, contractType), 2, offsetY
                    + labelY[index], paint);
        }
        paint.setAntiAlias(false);

    }

    //画背景网格
    private void drawGrid() {
        Canvas myCanvas = this.canvas;
        myCanvas.save();
        myCanvas.clipRect(0, 0, this.width, this.height);
        // The paint field is replaced here, which also discards settings made by earlier drawing
        // steps.
        paint = new Paint();
        Paint p = paint;

        p.setStyle(Paint.Style.STROKE);

        p.setColor(this.getResources().getColor(R.color.xy_min_frame_in));

        int gridY[] = new int[]{height / 4, height / 2, height * 3 / 4};
        // Each of the three inner lines is dotted, with one point every 3 px from x 1 up to x
        // width - 2.
        for (int i : gridY) {
            for (int j = 1; j < this.width - 1; j += 3) {
                myCanvas.drawPoint(j, i, p);
            }
        }
        myCanvas.restore();
    }

    //画收盘价线
    private void drawPriceCurve() {
        Canvas myCanvas = this.canvas;
        myCanvas.save();
        myCanvas.clipRect(0, 0, this.width, this.height); // clip (cut) the
        // legal coordinates

        //画收盘线背景色
        paint = new Paint();
        Path curvePath = null;
        int colorIndex = -1;
        int bandColorIndex = -1;
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);

        // startX/startY mark the left edge of the band being built in the first pass, and the
        // previous point of the lines in the second pass.
        int startX = 0, startY = 0;
        // preValue carries the last nonzero price, so a later zero price repeats it instead of
        // plotting 0.
        double preValue=0;
        // First pass: fill colored bands under the curve, one band per run of dates sharing a
        // color index from seasonDays.
        for (int i = this.model.startIndex; i < this.model.visibleCount + this.model.startIndex; i++) {
            KLineItem q = (KLineItem) this.model.quotes.get(i);

            String date = q.getDate();
            // Dashes are removed and the first eight characters kept, to compare with SeasonDay
            // dates.
            String s = date.replace("-", "").substring(0, 8);

            double price = q.getNewPrice();
            if(price==0){
                if(i==this.model.startIndex){
                    // 首个价格缺失时跳过
                    continue;
                }else{
                    price = preValue;
                }
            }else{
                preValue=price;
            }

            int closePrice = toPixel(price);

            // x advances barWidth pixels per quote from the left edge; with barWidth 4, the quote
            // at startIndex + 10 sits at x 40.
            int currentX = this.model.barWidth * (i - this.model.startIndex);

            if (i == this.model.startIndex) {
                startX = currentX;
                startY = closePrice;
            }

            //查找与日期匹配的分段颜色
            if(this.seasonDays==null){
                // Without seasonDays no bands are filled, because the loop ends at the first point.
                break;
            }else{
                // colorIndex is not reset per quote, so a date missing from seasonDays keeps the
                // previous quote's color and extends that band.
                for(int ii=0;ii<this.seasonDays.size();ii++){
                    SeasonDay day = (SeasonDay)this.seasonDays.get(ii);
                    if(day.getDate().equalsIgnoreCase(s)){
                        colorIndex = day.getColorIndex();
                        break;
                    }
                }
            }

            // The color matches the open band, so its top edge is extended along the curve, 3.5 px
            // below it.
            if (colorIndex == bandColorIndex) {
                if (colorIndex != -1) {
                    curvePath.lineTo(currentX, closePrice+3.5f);
                }
            } else {
                // The color changed, so the open band is closed one pixel left of this point. It
                // runs down to 3.5 px above the chart bottom and back to its start, and is filled
                // with its color from AppConstants.chartLineColors; then a new band starts at this
                // point. Example: day colors 1, 1, 2 fill band 1 from the first point to one pixel
                // before the third, and open band 2 at the third.
                if (bandColorIndex != -1) {
                    curvePath.lineTo(currentX-1, closePrice+3.5f);
                    curvePath.lineTo(currentX-1, this.model.chartHeight-3.5f);
                    curvePath.lineTo(startX, this.model.chartHeight-3.5f);
                    curvePath.lineTo(startX, startY+3.5f);
                    curvePath.close();

                    p.setColor(AppConstants.chartLineColors[bandColorIndex]);

                    myCanvas.drawPath(curvePath, p);
                }
                if (colorIndex != -1) {
                    curvePath = new Path();

                    curvePath.moveTo(currentX, closePrice+3.5f);
                    bandColorIndex = colorIndex;

                    startX = currentX;
                    startY = closePrice;
                }
            }
            // At the last visible quote the open band is closed one pixel right of the point and
            // filled, so the final band is drawn too.
            if(i==this.model.startIndex+this.model.visibleCount-1 && colorIndex != -1){
                curvePath.lineTo(currentX+1, closePrice+3.5f);
                curvePath.lineTo(currentX+1, this.model.chartHeight-3.5f);
                curvePath.lineTo(startX, this.model.chartHeight-3.5f);
                curvePath.lineTo(startX, startY+3.5f);
                curvePath.close();
                p.setColor(AppConstants.chartLineColors[colorIndex]);
                myCanvas.drawPath(curvePath, p);
            }
        }

        //画收盘线
        p.setStyle(Paint.Style.STROKE);
        // The second pass draws the white close-price line and the blue average line, each segment
        // joining the previous point to the current one.
        p.setAntiAlias(true);
        preValue=0;
        int preAvgPrice =0;
        for (int i = this.model.startIndex; i < this.model.visibleCount + this.model.startIndex; i++) {
            KLineItem q = (KLineItem) this.model.quotes.get(i);
            double price = q.getNewPrice();
            if(price==0){
                if(i==this.model.startIndex){
                    // 首个价格缺失时跳过
                    continue;
                }
            }else{
                preValue=price;
            }

            // preValue is used rather than price, so a zero price repeats the last nonzero one.
            int closePrice = toPixel(preValue);

            int currentX = this.model.barWidth * (i - this.model.startIndex);

            // At the first point, startX/startY and preAvgPrice equal the current point, so both
            // first segments have zero length.
            if (i == this.model.startIndex) {
                startX = currentX;
                startY = closePrice;
            }
            p.setStrokeWidth(1.5f);
            p.setColor(Color.WHITE);
            myCanvas.drawLine(
                    startX,
                    startY,
                    currentX,
                    closePrice,
                    p);
            // maValues[0] (the average line) is indexed by absolute quote index, the same as quotes.
            int avgPrice = toPixel(model.maValues[0][i]);
            if(i==this.model.startIndex){
                preAvgPrice = avgPrice;
            }
            p.setStrokeWidth(2f);
            p.setColor(0xFF2B6FD5);
            myCanvas.drawLine(
                    startX,
                    preAvgPrice,
                    currentX,
                    avgPrice,
                    p);

            preAvgPrice = avgPrice;
            startX = currentX;
            startY = closePrice;
        }

        myCanvas.restore();
    }


    private void updateSeason(){
        // selectedIndex -1 means no quote is selected, and the tip then follows the last loaded
        // quote, index dataCount - 1.
        int index = this.model.selectedIndex;

        if(index==-1){
            index = this.model.dataCount-1;
        }

        KLineItem q = (KLineItem) this.model.quotes.get(index);
        String date = q.getDate();
        // The date key is built the same way as in drawPriceCurve, so it compares equal to
        // SeasonDay dates.
        String s = date.replace("-", "").substring(0, 8);

        if(this.seasonDays!=null){
            for(int ii=0;ii<this.seasonDays.size();ii++){
                SeasonDay day = (SeasonDay)this.seasonDays.get(ii);
                if(day.getDate().equalsIgnoreCase(s)){
                    // The tip text comes from the color index of the SeasonDay matching the
                    // quote's date.
                    this.currentSeason = SelfStockUtil.getSeasonInfo(day.getColorIndex());
                    return;
                }
            }
        }
        // no list, or no day of the list matches: no tip
        this.currentSeason = null;

    }

    /**
     * 重画图形界面
     */
    public final void redraw() {
        this.width = this.model.screenWidth;
        this.height = this.model.chartHeight;
        // The new size takes effect at the next measure.
        this.requestLayout();

        if (this.canvas == null) {
            this.canvas = new Canvas();
        }

        Canvas myCanvas = null;

        // A new bitmap is made on every redraw, and the old one is recycled first to release its
        // pixels.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }

        //初始化变量,创建画布
        try {
            this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            this.canvas.setBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the bitmap stays null, and onDraw keeps asking for another
            // draw. The canvas is dropped too, so nothing draws on the recycled bitmap.
            this.bitmap = null;
            this.canvas = null;
            System.gc();
        }

        myCanvas = this.canvas;

        if (myCanvas != null) {
            
            //擦除前面的历史背景
            paint.setColor(Color.BLACK);
            // A black fill clears the whole bitmap, then a one-pixel frame is stroked just inside
            // its edges.
            paint.setStyle(Paint.Style.FILL);
            myCanvas.drawRect(0, 0, this.width, this.height, paint);

            //画边框
            myCanvas.save();
            myCanvas.clipRect(0, 0, this.width, this.height);
            paint = new Paint();
            Paint p = paint;
            p.setStyle(Paint.Style.STROKE);
            p.setColor(resources.getColor(R.color.frame_edgecolor));

            myCanvas.drawRect(0, 0, width - 1, height - 1, p);

            myCanvas.restore();

            //显示背景网格
            this.drawGrid();

            // With no quotes, only the background, frame and grid are drawn; the curve, labels and
            // tip need at least one quote.
            if (this.model.quotes == null || this.model.quotes.size() == 0) {
                return;
            }
            //画收盘价线
            this.drawPriceCurve();
            //显示指标数值
            this.drawLabels();

            //更新当前日期对应的信息
            this.updateSeason();

            //在图形区域显示提示文字
            if (this.currentSeason != null && !this.currentSeason.getText().equalsIgnoreCase("--")) {
                myCanvas = this.canvas;
                myCanvas.save();
                myCanvas.clipRect(0, 0, this.width, this.height); // clip (cut)
                //画提示文字背景圆角矩形
                p = new Paint();
                p.setStyle(Paint.Style.FILL);
                // The parity of frameCount alternates the tip's colors on each redraw that shows
                // it. Even gives a black box with the season color text, odd gives a white box
                // with blue text, so repeated redraws make the tip blink.
                if(frameCount%2==0){
                    p.setColor(Color.BLACK);
                }else{
                    p.setColor(Color.WHITE);
                }
                p.setAntiAlias(true);
                p.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
                Paint.FontMetrics fm = p.getFontMetrics();
                float textHeight = (float)Math.ceil(fm.descent - fm.top);

                // The box is centered on the chart with 5 px of padding left of the text and 6 px
                // right of it. With width 480 and text 100 px wide, cx is 185 and rx is 296, and
                // the box bottom is 10 px above the chart's bottom.
                float cx = (width/2 - p.measureText(currentSeason.getText())/2f-5);
                float rx = cx + p.measureText(currentSeason.getText())+11;

                float ry = this.height - 10;
                RectF r = new RectF(cx, ry-textHeight, rx, ry);
                myCanvas.drawRoundRect(r, 10, 10, p);

                //画提示文字
                if(frameCount%2==0){
                    p.setColor(currentSeason.getColor());
                }else{
                    p.setColor(0xCC2A72E7);
                }

                // The baseline sits a quarter of the text height above the box bottom.
                myCanvas.drawText(currentSeason.getText(),
                        cx+5,
                        ry - textHeight / 4f,
                        p);
                frameCount++;

                myCanvas.restore(); // set the clip area was reset to the entire
                // area
            }
        } else {
            Log.d("KLineView", "myCanvas=null");
        }
    }

    /**
     * Only stores the list; call redraw afterwards for bands and tip to change.
     */
    public final void setSeasonDays(ArrayList seasonDays){
        this.seasonDays = seasonDays;
    }

    /**
     * Counts the redraws that drew the tip; only its parity is used.
     */
    int frameCount = 0;



    @Override
    protected void onDetachedFromWindow() {
        // Recycling releases the pixels when the view leaves the window; onDraw then keeps
        // invalidating until a new bitmap exists.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The finished frame is copied at the origin; nothing else is drawn directly on the screen
        // canvas.
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
        } else {
            this.invalidate();
        }
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the size is whatever redraw last copied from the model.
        this.setMeasuredDimension(this.width, this.height);
    }
}
