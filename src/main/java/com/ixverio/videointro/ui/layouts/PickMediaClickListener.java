/*
 * Click listener for the pick-media button; its debouncing base class drops clicks that come too
 * fast and passes each remaining one to onBtnFabPickMedia.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PickMediaClickListener extends DebouncingOnClickListener {
  private final ToolbeltLayout$$ViewBinder binder;
  private final ToolbeltLayout layout;

  PickMediaClickListener(ToolbeltLayout$$ViewBinder binder, ToolbeltLayout layout) {
    this.binder = binder;
    this.layout = layout;
  }

  @Override public void doClick(View view) {
    layout.onBtnFabPickMedia();
  }
}
