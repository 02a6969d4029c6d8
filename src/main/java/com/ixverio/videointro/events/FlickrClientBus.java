package com.ixverio.videointro.events;

import com.ixverio.videointro.clients.FlickrClient;

import com.squareup.a.b;

import retrofit.RetrofitError;

/**
 * A single bus for FlickrClient results. A success event carries the parsed response and a failure
 * event carries the RetrofitError.
 */
public class FlickrClientBus {
    private static final b BUS = new b();

    public static b getInstance() {
        return BUS;
    }

    private FlickrClientBus() {}


    public static class FlickrSuccessEvent {
        public final FlickrClient.FlickrPhotoSearchResponse flickrPhotoSearchResponse;

        public FlickrSuccessEvent(FlickrClient.FlickrPhotoSearchResponse flickrPhotoSearchResponse) {
            this.flickrPhotoSearchResponse = flickrPhotoSearchResponse;
        }
    }


    public static class FlickrFailureEvent {
        public final RetrofitError error;

        public FlickrFailureEvent(RetrofitError error) {
            this.error = error;
        }
    }
}
