/*
 * Wires MainActivity's views and listeners together. bind looks up each required view in the
 * source by resource id, stores the cast view in the matching activity field, and attaches text or
 * click listeners that call back into the activity. unbind clears the same eight fields. Binding
 * must run before the activity touches any of these fields. The listeners capture the final
 * target, so they keep calling the activity for as long as the views hold them.
 */
package com.ixverio.videointro.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.videointro.intro3d.youtube.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent, so
    // every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.etLegendText, "field 'etLegendText' and method 'onTextChanged'");
    target.etLegendText = finder.castView(view, R.id.etLegendText, "field 'etLegendText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLegendMedia, "field 'ivLegendMedia'");
    target.ivLegendMedia = finder.castView(view, R.id.ivLegendMedia, "field 'ivLegendMedia'");
    view = finder.findRequiredView(source, R.id.btnStepBack, "field 'btnStepBack' and method 'backToFbMessenger'");
    target.btnStepBack = finder.castView(view, R.id.btnStepBack, "field 'btnStepBack'");
    // The debouncing listener filters rapid repeated clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToFbMessenger(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFeedback, "field 'btnFeedback' and method 'sendFeedback'");
    target.btnFeedback = finder.castView(view, R.id.btnFeedback, "field 'btnFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedback(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvStatusText, "field 'tvStatusText'");
    target.tvStatusText = finder.castView(view, R.id.tvStatusText, "field 'tvStatusText'");
    view = finder.findRequiredView(source, R.id.lLegendSquare, "field 'lLegendSquare'");
    target.lLegendSquare = finder.castView(view, R.id.lLegendSquare, "field 'lLegendSquare'");
    // The root layout is both stored and made clickable, so a tap on empty screen space reaches
    // rootClick.
    view = finder.findRequiredView(source, R.id.lRoot, "field 'lRoot' and method 'rootClick'");
    target.lRoot = finder.castView(view, R.id.lRoot, "field 'lRoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rootClick();
      }
    });
    // The layout id lMediaToolbelt is stored in the field named lToolbelt.
    view = finder.findRequiredView(source, R.id.lMediaToolbelt, "field 'lToolbelt'");
    target.lToolbelt = finder.castView(view, R.id.lMediaToolbelt, "field 'lToolbelt'");
  }

  /**
   * Only the fields are nulled; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etLegendText = null;
    target.ivLegendMedia = null;
    target.btnStepBack = null;
    target.btnFeedback = null;
    target.tvStatusText = null;
    target.lLegendSquare = null;
    target.lRoot = null;
    target.lToolbelt = null;
  }
}
