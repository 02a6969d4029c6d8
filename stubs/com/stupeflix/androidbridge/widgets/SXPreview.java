// Stand-in for the video engine's preview player: shows the legend text in its colours.
package com.stupeflix.androidbridge.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;

public class SXPreview extends TextView {

    private boolean paused = true;

    public SXPreview(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public SXPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setProgressAnimation(int animRes) {
        // The text shows at once, so there is no loading to animate.
    }

    public void load(SXDirectorInput input) {
        SXLegendProject project = (SXLegendProject) input.project;
        setText(project.getLegendText());
        for (SXLegendProject.LegendColor c : SXLegendProject.COLORS) {
            if (c.name.equals(project.color)) {
                setTextColor(c.fontColor);
                setBackgroundColor(c.bgColor);
            }
        }
    }

    public void load(SXDirectorInput input, boolean effectChanged) {
        load(input);
    }

    public void start() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void togglePause() {
        paused = !paused;
    }

    public void seekTo(int millis) {
        // A still preview has no position to move.
    }
}
