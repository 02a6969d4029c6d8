/*
 * Butter Knife view binder for a color row's holder. bind finds three required views in source:
 * two plain sample views and one text sample. unbind sets all three fields back to null. A missing
 * id makes findRequiredView fail, naming the quoted field.
 */
package com.ixverio.videointro.ui.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.videointro.intro3d.youtube.R;

public class LegendColorPickerAdapter$LegendColorViewHolder$$ViewBinder<T extends LegendColorPickerAdapter.LegendColorViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vForegroundSample, "field 'vForegroundSample'");
    // Stored as a plain View, so no cast is needed; only the text sample below is cast.
    target.vForegroundSample = view;
    view = finder.findRequiredView(source, R.id.vBackgroundSample, "field 'vBackgroundSample'");
    target.vBackgroundSample = view;
    view = finder.findRequiredView(source, R.id.tvTextColorSample, "field 'tvTextColorSample'");
    target.tvTextColorSample = finder.castView(view, R.id.tvTextColorSample, "field 'tvTextColorSample'");
  }

  @Override public void unbind(T target) {
    target.vForegroundSample = null;
    target.vBackgroundSample = null;
    target.tvTextColorSample = null;
  }
}
