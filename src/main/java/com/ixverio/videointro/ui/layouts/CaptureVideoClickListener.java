package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards btnFabSearch clicks to onBtnFabCaptureVideo. The debouncing base drops a repeat click
 * before the first is handled.
 */
class CaptureVideoClickListener extends DebouncingOnClickListener {
  private final ToolbeltLayout$$ViewBinder binder;
  private final ToolbeltLayout layout;

  CaptureVideoClickListener(ToolbeltLayout$$ViewBinder binder, ToolbeltLayout layout) {
    this.binder = binder;
    this.layout = layout;
  }

  @Override public void doClick(View view) {
    layout.onBtnFabCaptureVideo();
  }
}
