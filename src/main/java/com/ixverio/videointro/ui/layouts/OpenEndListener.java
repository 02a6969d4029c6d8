/*
 * When the open animation ends, marks the toolbelt opened and no longer opening; only from then
 * does closeToolbelt's guard let a close start.
 */
package com.ixverio.videointro.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OpenEndListener extends AnimatorListenerAdapter {
  final ToolbeltLayout toolbelt;

  OpenEndListener(ToolbeltLayout toolbelt) {
    this.toolbelt = toolbelt;
  }

  @Override public void onAnimationEnd( Animator animation) {
    this.toolbelt.isOpened = true;
    this.toolbelt.isOpening = false;
  }
}
