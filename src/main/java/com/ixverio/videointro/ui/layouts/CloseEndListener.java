/*
 * When the close animation ends, puts every action fab back in its hidden start state and clears
 * the closing and opened flags, so the toolbelt can open again.
 */
package com.ixverio.videointro.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CloseEndListener extends AnimatorListenerAdapter {
  final ToolbeltLayout toolbelt;

  CloseEndListener(ToolbeltLayout toolbelt) {
    this.toolbelt = toolbelt;
  }

  @Override public void onAnimationEnd( Animator animation) {
    this.toolbelt.resetFabsInitialState();
    this.toolbelt.isClosing = false;
    this.toolbelt.isOpened = false;
  }
}
