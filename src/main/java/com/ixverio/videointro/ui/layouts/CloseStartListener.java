/*
 * At the start of the toggle button's close rotation, swaps the button's image resource, so the
 * new icon shows while the button turns back to zero degrees.
 */
package com.ixverio.videointro.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.videointro.intro3d.youtube.R;

class CloseStartListener extends AnimatorListenerAdapter {
  final ToolbeltLayout toolbelt;

  CloseStartListener(ToolbeltLayout toolbelt) {
    this.toolbelt = toolbelt;
  }

  @Override public void onAnimationStart( Animator animation) {
    this.toolbelt.btnFabToggleToolbelt.setImageResource( R.drawable.ic_check_black_24dp );
  }
}
