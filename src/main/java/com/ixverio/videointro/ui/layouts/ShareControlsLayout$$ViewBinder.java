/*
 * Wires the three buttons of a ShareControlsLayout. bind looks each button up by id in the source,
 * stores it in the matching field of the target, and attaches a click listener that forwards the
 * click to the target's handler method. unbind clears the three fields again.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videointro.intro3d.youtube.R;

public class ShareControlsLayout$$ViewBinder<T extends ShareControlsLayout> implements ViewBinder<T> {
    @Override public void bind(Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the click method that need this view, so
        // a missing id can be reported by what depended on it.
        view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'generalShare'");
        target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
        // DebouncingOnClickListener ignores a click that arrives before the previous click's frame
        // has been posted, so a fast double tap opens the popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.generalShare(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnShareMessenger, "field 'btnShareMessenger' and method 'fbMessengerShare'");
        target.btnShareMessenger = finder.castView(view, R.id.btnShareMessenger, "field 'btnShareMessenger'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.fbMessengerShare(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btnSaveToFile, "field 'btnSaveToFile' and method 'saveToFile'");
        target.btnSaveToFile = finder.castView(view, R.id.btnSaveToFile, "field 'btnSaveToFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.saveToFile(v);
            }
        });
    }

    /**
     * Only the field references are dropped; the click listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.btnShare = null;
        target.btnShareMessenger = null;
        target.btnSaveToFile = null;
    }
}
