/*
 * Butter Knife view binder for a photo row's holder. bind finds the required photo view in source,
 * casts it and stores it in the holder. unbind sets the field back to null so the holder keeps no
 * reference to the view.
 */
package com.ixverio.videointro.ui.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.videointro.intro3d.youtube.R;

public class FlickrPhotoAdapter$FlickrPhotoViewHolder$$ViewBinder<T extends FlickrPhotoAdapter.FlickrPhotoViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.ivPhoto, "field 'ivPhoto'");
  }

  @Override public void unbind(T target) {
    target.ivPhoto = null;
  }
}
