/*
 * Shows the date of the selected quote in a small gray rounded label that floats along the chart's
 * date row. It reads the ChartData shared by ClosePriceLineActivity. updatePosition shows or hides
 * the label from selectedIndex and moves it under the selected bar through its RelativeLayout
 * margins. onDraw paints the date with dashes removed. The label starts hidden.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.ClosePriceLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;

public class DateView extends View {
    private String tag = "DateView";
    private float labelWidth = 0;
    private float labelHeight = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private ChartData model;

    private int labelBottomMargin = 0;

    //执行默认初始化构造函数
    public DateView(Context context, AttributeSet attrs) {
        //调用父类构造函数
        super(context, attrs);
        init(context);
    }

    public DateView(Context context) {
        //调用父类构造函数
        super(context);
        init(context);
    }


    private void init(Context context) {
        //获取共享控制信息
        ClosePriceLineActivity controller = (ClosePriceLineActivity) context;

        this.model = controller.getSharedData();


        this.setVisibility(View.INVISIBLE);
        //获得字体高宽数据
        Resources resources = this.getResources();
        int textSize = (int) resources.getDimension(R.dimen.daterow_textsize);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();

        // labelHeight spans from the font's top to its descent. labelWidth below is the width of a
        // sample eight-digit string padded by one space on each side, so a date fits with margins.
        labelHeight = (float) Math.ceil(fm.descent - fm.top);

        // With a 30 px date row and a 20 px label, the bottom margin computed below is 5 px.
        float rowHeight = resources.getDimension(R.dimen.daterow_height);
        // 使标签在日期行内垂直居中
        labelBottomMargin = (int) ((rowHeight - labelHeight) / 2f);

        labelWidth = paint.measureText(" 20180808 ");
    }

    /**
     * 通知显示位置和内容
     *
     */
    public final void updatePosition() {
        if (this.model.selectedIndex >= 0) {
            this.setVisibility(View.VISIBLE);
            invalidate(); // 调用onDraw()显示时间标签

            //调整位置
            float cx = ((this.model.selectedIndex - this.model.startIndex) * this.model.barWidth)
                    + this.model.leftOffset;
            // cx, the selected bar's x, is its offset from startIndex in bars times barWidth plus
            // leftOffset. With selectedIndex 50, startIndex 20, barWidth 6 and leftOffset 10, cx
            // is 190, and an 80 px label starts at tx 149.
            float tx = cx - labelWidth / 2f - 1;

            // The label is kept on screen. A left edge below 0 becomes 0, and a right edge past
            // screenWidth moves the label so it ends 2 px inside it.
            if (tx < 0) {
                tx = 0;
            }

            float gx = cx + labelWidth / 2f + 1;
            if (gx > this.model.screenWidth) {
                tx = this.model.screenWidth - labelWidth - 2;
            }

            // The parent must be a RelativeLayout for this cast.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = (int) tx;
            params.bottomMargin = labelBottomMargin;
            setLayoutParams(params);
        } else {

            this.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 组件脱离窗口时调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 图形更新刷新
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //选中位置无效时隐藏
        if (this.model.quotes == null ||
                this.model.selectedIndex > this.model.quotes.size() - 1 ||
                this.model.selectedIndex < 0) {
            this.setVisibility(View.INVISIBLE);
            return;
        }

        //获得选中的报价
        KLineItem q = (KLineItem) this.model.quotes.get(this.model.selectedIndex);

        String ds = q.getDate();
        // Takes the first ten characters of the date, so a date shorter than ten characters
        // throws; removing the dashes from a yyyy-MM-dd date leaves eight digits.
        ds = ds.substring(0, 10).replace("-", "");

        //画日期标签背景和文字
        RectF r = new RectF(0, 0, this.labelWidth, this.labelHeight);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(r, 8, 8, paint);
        paint.setColor(Color.BLACK);
        // Text starts 3 px from the left, with its baseline 4 px above the label's bottom.
        canvas.drawText(
                ds,
                3,
                labelHeight - 4,
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as the label's width and height plus 2 px each, ignoring the parent's specs.
        this.setMeasuredDimension((int) labelWidth + 2, (int) labelHeight + 2);
    }

}
