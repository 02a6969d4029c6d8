/*
 * Connects a VideoMessengerShareActivity to its inflated layout. bind looks up each required view
 * by resource id in the source and casts it into the matching activity field. It also attaches
 * debounced click listeners that forward taps on the preview, tune and cancel-export views to the
 * activity's handlers. unbind clears the same seven view fields, so bind must run before the
 * activity reads any of them.
 */
package com.ixverio.videointro.ui.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videointro.intro3d.youtube.R;

/**
 * The bound type is generic, so the same binder also fills these fields on any subclass of the
 * activity.
 */
public class VideoMessengerShareActivity$$ViewBinder<T extends VideoMessengerShareActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the source.
        // The description string names the field or method for that failure message.
        view = finder.findRequiredView(source, R.id.lRoot, "field 'lRoot'");
        target.lRoot = finder.castView(view, R.id.lRoot, "field 'lRoot'");
        view = finder.findRequiredView(source, R.id.rvLegendColorPicker, "field 'rvLegendColorPicker'");
        target.rvLegendColorPicker = finder.castView(view, R.id.rvLegendColorPicker, "field 'rvLegendColorPicker'");
        view = finder.findRequiredView(source, R.id.rvEffectPicker, "field 'rvEffectPicker'");
        target.rvEffectPicker = finder.castView(view, R.id.rvEffectPicker, "field 'rvEffectPicker'");
        // lPreview is both a field and a click target, so the one looked-up view is cast into the
        // field and also receives the listener.
        view = finder.findRequiredView(source, R.id.lPreview, "field 'lPreview' and method 'onPreviewClick'");
        target.lPreview = finder.castView(view, R.id.lPreview, "field 'lPreview'");
        // The debouncing listener drops clicks that fire in quick succession, so a rapid double
        // tap reaches onPreviewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onPreviewClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.lCircularProgress, "field 'lCircularProgress'");
        target.lCircularProgress = finder.castView(view, R.id.lCircularProgress, "field 'lCircularProgress'");
        view = finder.findRequiredView(source, R.id.lShareControls, "field 'lShareControls'");
        target.lShareControls = finder.castView(view, R.id.lShareControls, "field 'lShareControls'");
        view = finder.findRequiredView(source, R.id.pbEffectProgress, "field 'pbEffectProgress'");
        target.pbEffectProgress = finder.castView(view, R.id.pbEffectProgress, "field 'pbEffectProgress'");
        // btnTune and btnCancelExport are not kept in fields; they are looked up only to attach
        // their listeners.
        view = finder.findRequiredView(source, R.id.btnTune, "method 'onTuneAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onTuneAction();
            }
        });
        view = finder.findRequiredView(source, R.id.btnCancelExport, "method 'onCancelExportAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCancelExportAction();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay attached to the views.
        target.lRoot = null;
        target.rvLegendColorPicker = null;
        target.rvEffectPicker = null;
        target.lPreview = null;
        target.lCircularProgress = null;
        target.lShareControls = null;
        target.pbEffectProgress = null;
    }
}
