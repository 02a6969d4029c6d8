/*
 * Click listener for the capture-photo button; its debouncing base class drops clicks that come
 * too fast and passes each remaining one to onBtnFabCapturePhoto.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CapturePhotoClickListener extends DebouncingOnClickListener {
  private final ToolbeltLayout$$ViewBinder binder;
  private final ToolbeltLayout layout;

  CapturePhotoClickListener(ToolbeltLayout$$ViewBinder binder, ToolbeltLayout layout) {
    this.binder = binder;
    this.layout = layout;
  }

  @Override public void doClick(View view) {
    layout.onBtnFabCapturePhoto();
  }
}
