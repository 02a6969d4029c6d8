/*
 * Debounced click listener on the toggle button; each click that gets through calls
 * onBtnFabToggleToolbelt, which either opens the toolbelt or reports the start action.
 */
package com.ixverio.videointro.ui.layouts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToggleToolbeltClickListener extends DebouncingOnClickListener {
  private final ToolbeltLayout$$ViewBinder binder;
  private final ToolbeltLayout layout;

  ToggleToolbeltClickListener(ToolbeltLayout$$ViewBinder binder, ToolbeltLayout layout) {
    this.binder = binder;
    this.layout = layout;
  }

  @Override public void doClick(View view) {
    layout.onBtnFabToggleToolbelt();
  }
}
