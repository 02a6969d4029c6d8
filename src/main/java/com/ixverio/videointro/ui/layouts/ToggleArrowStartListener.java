/*
 * At the start of the toggle button's open rotation, swaps the button's image resource, so the new
 * icon turns from minus 180 degrees to rest while the fabs spread out.
 */
package com.ixverio.videointro.ui.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.videointro.intro3d.youtube.R;

class ToggleArrowStartListener extends AnimatorListenerAdapter {
  final ToolbeltLayout toolbelt;

  ToggleArrowStartListener(ToolbeltLayout toolbelt) {
    this.toolbelt = toolbelt;
  }

  @Override public void onAnimationStart( Animator animation) {
    this.toolbelt.btnFabToggleToolbelt.setImageResource( R.drawable.ic_play_arrow_black_24dp);
  }
}
