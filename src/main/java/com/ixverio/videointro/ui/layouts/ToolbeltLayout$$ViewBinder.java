/*
 * Connects a ToolbeltLayout to the buttons in its inflated content. bind looks up the five buttons
 * by id, stores each in the layout's package-private field and gives it a debounced click listener
 * that calls the matching onBtnFab method. The layout runs this through ButterKnife.bind(this)
 * right after inflating, so the views must already exist; unbind clears the five fields again.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.ButterKnife;

import com.videointro.intro3d.youtube.R;

public class ToolbeltLayout$$ViewBinder<T extends ToolbeltLayout> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, using the description string in its message,
    // so a layout missing any of these buttons fails here instead of later through a null field.
    view = finder.findRequiredView(source, R.id.btnFabToggleToolbelt, "field 'btnFabToggleToolbelt' and method 'onBtnFabToggleToolbelt'");
    target.btnFabToggleToolbelt = finder.castView(view, R.id.btnFabToggleToolbelt, "field 'btnFabToggleToolbelt'");
    view.setOnClickListener(new ToggleToolbeltClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btnFabCapturePhoto, "field 'btnFabCapturePhoto' and method 'onBtnFabCapturePhoto'");
    target.btnFabCapturePhoto = finder.castView(view, R.id.btnFabCapturePhoto, "field 'btnFabCapturePhoto'");
    view.setOnClickListener(new CapturePhotoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btnFabSearch, "field 'btnFabSearch' and method 'onBtnFabSearch'");
    target.btnFabSearch = finder.castView(view, R.id.btnFabSearch, "field 'btnFabSearch'");
    view.setOnClickListener(new SearchClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btnFabPickMedia, "field 'btnFabPickMedia' and method 'onBtnFabPickMedia'");
    target.btnFabPickMedia = finder.castView(view, R.id.btnFabPickMedia, "field 'btnFabPickMedia'");
    view.setOnClickListener(new PickMediaClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btnFabDeleteMedia, "field 'btnFabDeleteMedia' and method 'onBtnFabDeleteMedia'");
    target.btnFabDeleteMedia = finder.castView(view, R.id.btnFabDeleteMedia, "field 'btnFabDeleteMedia'");
    view.setOnClickListener(new DeleteMediaClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Drops the five button references; ToolbeltLayout methods that use the buttons, such as
    // setEnabled or the animations, need bind to have run first.
    target.btnFabToggleToolbelt = null;
    target.btnFabCapturePhoto = null;
    target.btnFabSearch = null;
    target.btnFabPickMedia = null;
    target.btnFabDeleteMedia = null;
  }
}
