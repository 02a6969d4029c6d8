/*
 * Connects the search activity to the views of its inflated layout and wires its cancel button.
 * bind looks up each required view by id in source and stores it in the matching field of target.
 * It then attaches a debounced click listener to the cancel button that calls target.cancel().
 * unbind sets the same six fields back to null so the activity holds no view references
 * afterwards.
 */
package com.ixverio.videointro.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videointro.intro3d.youtube.R;

public class VideoMessengerSearchActivity$$ViewBinder<T extends VideoMessengerSearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvFlickrPhotos, "field 'rvFlickrPhotos'");
    target.rvFlickrPhotos = finder.castView(view, R.id.rvFlickrPhotos, "field 'rvFlickrPhotos'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lSearchBoxContainer, "field 'lSearchBoxContainer'");
    target.lSearchBoxContainer = finder.castView(view, R.id.lSearchBoxContainer, "field 'lSearchBoxContainer'");
    view = finder.findRequiredView(source, R.id.lRoot, "field 'lRoot'");
    target.lRoot = finder.castView(view, R.id.lRoot, "field 'lRoot'");
    // The progress view comes from the platform id android.R.id.progress and is stored as a plain
    // View, so unlike the other fields it needs no cast.
    view = finder.findRequiredView(source, android.R.id.progress, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'cancel'");
    target.btCancel = finder.castView(view, R.id.btCancel, "field 'btCancel'");
    // A DebouncingOnClickListener drops repeated taps that arrive close together, so cancel() is
    // not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
  }

  /**
   * Only clears the fields. The click listener stays on the button view, which the activity no
   * longer reaches after this.
   */
  @Override public void unbind(T target) {
    target.rvFlickrPhotos = null;
    target.etSearch = null;
    target.lSearchBoxContainer = null;
    target.lRoot = null;
    target.progressView = null;
    target.btCancel = null;
  }
}
