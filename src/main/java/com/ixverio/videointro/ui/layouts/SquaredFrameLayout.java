/*
 * A FrameLayout that sizes itself to a width-to-height ratio, 1 by default (square), which
 * setRatio can change. onMeasure works out the missing side when one measure spec is 0. Otherwise
 * it fits the largest rectangle of that ratio inside the offered bounds and measures the children
 * with exact specs.
 */
package com.ixverio.videointro.ui.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquaredFrameLayout extends FrameLayout {

    private double ratio = 1f;

    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The ratio is width divided by height; setRatio(16, 9) gives about 1.78.
     */
    public void setRatio(double w, double h) {
        this.ratio = w / h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 means size 0 with mode UNSPECIFIED. The height is then taken from the width
        // divided by the ratio and reuses the width's mode.
        if (heightMeasureSpec == 0) {
            int newHeight = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) / ratio), View.MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, newHeight);
        } else if (widthMeasureSpec == 0) {
            int newWidth = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(heightMeasureSpec) * ratio), View.MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(newWidth, heightMeasureSpec);
        } else {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int newWidth = width;
            int newHeight = (int) (width * (1.0 / ratio));
            // Example with a ratio of 16:9 and bounds of 1000x500: the height 1000*9/16 = 562
            // exceeds 500, so the width becomes 500*16/9 = 888 and the height becomes 500.
            if (newHeight > height) {
                newWidth = (int) (height * ratio);
                newHeight = height;
            }
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY));
        }
    }
}
