/*
 * Keeps Flickr search outcomes on an Otto bus of their own, apart from the export bus;
 * FlickrClient posts a success event with the parsed response or a failure event with the Retrofit
 * error.
 */
package com.ixverio.videointro.events;

import com.ixverio.videointro.clients.FlickrClient;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;

public class FlickrClientBus {
    /**
     * A Bus made with the default constructor requires posting and registering on the main thread.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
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
