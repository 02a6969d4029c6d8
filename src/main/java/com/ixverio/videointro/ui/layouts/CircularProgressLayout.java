/*
 * Inflates its own progress bar and text into itself and offers setters for them plus a show and
 * hide switch. Both constructors share init, so a layout built in code ends up the same as one
 * inflated from XML. It starts GONE, and clearExportProgress resets only the bar, leaving the text
 * and visibility as they were.
 */
package com.ixverio.videointro.ui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.videointro.intro3d.youtube.R;

/**
 * A circular export progress with its text and the btnCancelExport button, which the activity
 * binds. Hidden until an export runs.
 */
public class CircularProgressLayout extends FrameLayout {

    private ProgressBar pbExportProgress;
    private TextView tvExportProgress;

    public CircularProgressLayout(Context context) {
        super(context);
        init();
    }

    public CircularProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot true makes the inflated views children of this FrameLayout, so findViewById
        // below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_circular_progress, this, true);
        pbExportProgress = (ProgressBar) findViewById(R.id.pbExportProgress);
        tvExportProgress = (TextView) findViewById(R.id.tvExportProgress);
        setVisibility(GONE);
    }

    public void clearExportProgress() {
        setProgress(0);
    }

    public void updateExportProgressText(String text) {
        tvExportProgress.setText(text);
    }

    public void setProgress(int progress) {
        pbExportProgress.setProgress(progress);
    }

    public void showExportProgressControls(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
