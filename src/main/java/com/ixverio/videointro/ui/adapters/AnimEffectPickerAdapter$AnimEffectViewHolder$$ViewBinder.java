/*
 * Butter Knife view binder for an effect row's holder. bind looks up two required views in source
 * and stores them in the holder's fields, casting the image view to its field type. unbind sets
 * both fields back to null. findRequiredView fails, naming the quoted field, when an id is absent
 * from the layout.
 */
package com.ixverio.videointro.ui.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.videointro.intro3d.youtube.R;

public class AnimEffectPickerAdapter$AnimEffectViewHolder$$ViewBinder<T extends AnimEffectPickerAdapter.AnimEffectViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivEffectAnim, "field 'ivEffectAnim'");
    target.ivEffectAnim = finder.castView(view, R.id.ivEffectAnim, "field 'ivEffectAnim'");
    view = finder.findRequiredView(source, R.id.vSelectBorder, "field 'vSelectBorder'");
    target.vSelectBorder = view;
  }

  @Override public void unbind(T target) {
    target.ivEffectAnim = null;
    target.vSelectBorder = null;
  }
}
