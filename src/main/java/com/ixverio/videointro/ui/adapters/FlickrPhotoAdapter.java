/*
 * Lists photos from a list of FlickrPhotoModel objects, loading each row's small-size image by URL
 * with Picasso. A tap on a row looks up its model by adapter position and hands it to the
 * OnPhotoSelected listener. Both the list and the listener come in through setters, and the click
 * path reads both.
 */
package com.ixverio.videointro.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixverio.videointro.models.FlickrPhotoModel;
import com.squareup.picasso.Picasso;
import com.videointro.intro3d.youtube.R;

import java.util.List;

public class FlickrPhotoAdapter extends RecyclerView.Adapter<FlickrPhotoAdapter.FlickrPhotoViewHolder> {

    OnPhotoSelected onPhotoSelectedListener;
    List<FlickrPhotoModel> flickrPhotos;

    @Override
    public FlickrPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flickr_photo, parent, false);
        final FlickrPhotoViewHolder holder = new FlickrPhotoViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener null check here, so setOnPhotoSelectedListener must be called before
                // rows can be clicked. A row being removed or replaced has no position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                FlickrPhotoModel flickrPhotoModel = flickrPhotos.get(holder.getAdapterPosition());
                onPhotoSelectedListener.onPhotoSelected(flickrPhotoModel);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(FlickrPhotoViewHolder holder, int position) {

        // The row's model is read by the same position index that the click handler uses.
        FlickrPhotoModel currentPhoto = flickrPhotos.get(position);
        String photoUrlSmallSize = currentPhoto.getPhotoUrlSmallSize();

        // Picasso loads the image asynchronously into the row's ImageView, and a new load into a
        // recycled holder's view replaces its earlier request.
        Picasso.with(holder.itemView.getContext())
            .load(photoUrlSmallSize)
            .into(holder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter reports zero rows instead of failing.
        return flickrPhotos != null ? flickrPhotos.size() : 0;
    }

    /**
     * Stores the list without notifying, so the caller must tell an attached adapter that its data
     * changed.
     */
    public void setFlickrPhotos(List<FlickrPhotoModel> flickrPhotos) {
        this.flickrPhotos = flickrPhotos;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelected onPhotoSelectedListener) {
        this.onPhotoSelectedListener = onPhotoSelectedListener;
    }

    public static class FlickrPhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivPhoto)
        ImageView ivPhoto;

        public FlickrPhotoViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the model of the tapped row.
     */
    public interface OnPhotoSelected {
        void onPhotoSelected(FlickrPhotoModel flickrPhotoModel);
    }

}
