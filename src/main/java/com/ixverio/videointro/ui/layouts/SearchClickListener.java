/*
 * Holds the binder and the layout it was built with. Each click that gets through calls
 * onBtnFabSearch on that layout. The reference is fixed at construction, so one listener serves
 * one ToolbeltLayout.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards search button clicks to onBtnFabSearch. The debouncing base drops a repeat click
 * before the first is handled.
 */
class SearchClickListener extends DebouncingOnClickListener {
  private final ToolbeltLayout$$ViewBinder binder;
  private final ToolbeltLayout layout;

  SearchClickListener(ToolbeltLayout$$ViewBinder binder, ToolbeltLayout layout) {
    this.binder = binder;
    this.layout = layout;
  }

  @Override public void doClick(View view) {
    layout.onBtnFabSearch();
  }
}
