/*
 * Runs Flickr photo searches through a lazily built Retrofit service and publishes the results on
 * FlickrClientBus instead of returning them. doFlickrSearch encodes the text and passes this
 * shared instance as the callback, so success and failure turn each response into a success or
 * failure event for bus subscribers. Every request carries the same static options map with the
 * key, JSON format, license filter, extras and sort order.
 */
package com.ixverio.videointro.clients;

import com.ixverio.videointro.events.FlickrClientBus;
import com.ixverio.videointro.models.FlickrPhotoModel;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public class FlickrClient implements Callback<FlickrClient.FlickrPhotoSearchResponse> {

    private static final String FLICKR_API_KEY = "YOUR_FLICKR_API_KEY";

    /**
     * Read once at class load; setting the flickr.endpoint system property points all requests at
     * another base URL.
     */
    public static final String FLICKR_ENDPOINT = System.getProperty("flickr.endpoint", "https://api.flickr.com/services/rest");
    /**
     * Public and mutable, and shared by every search, so a change here alters all later requests.
     */
    public static Map<String, String> options = new HashMap<String, String>();

    static {
        options.put("api_key", FlickrClient.FLICKR_API_KEY);
        options.put("format", "json");
        options.put("license", "1,2,3,4,5,7");
        options.put("nojsoncallback", "1");
        options.put("extras", "o_dims,media,date_taken,original_format");
        options.put("sort", "interestingness-desc");
    }

    private static FlickrClient instance = null;
    private FlickrService flickrService;

    private FlickrClient() {
    }


    public static FlickrClient getInstance() {
        if (instance == null) {
            instance = new FlickrClient();
        }
        return instance;

    }

    public void doFlickrSearch(String searchText, int page, int pagerLimit) {
        // Encoded here because the service sends the text with encodeValue = false; for example
        // "red fox" goes out as "red+fox" rather than being encoded a second time to "red%2Bfox".
        searchText = urlEncode(searchText);
        getFlickrService().searchPhotos(searchText, page, pagerLimit, options, this);
    }

    @Override
    public void success(FlickrPhotoSearchResponse flickrPhotoSearchResponse, Response response) {
        Timber.d("Flickr Search success url: %s, code: %d", response.getUrl(), response.getStatus());
        FlickrClientBus.getInstance().post(new FlickrClientBus.FlickrSuccessEvent(flickrPhotoSearchResponse));
    }

    @Override
    public void failure(RetrofitError error) {
        Timber.e("Error with flickr search: %s", error);
        FlickrClientBus.getInstance().post(new FlickrClientBus.FlickrFailureEvent(error));
    }

    private String urlEncode(String text) {
        // If UTF-8 were unavailable, the text would be sent unencoded, since the original value is
        // returned unchanged.
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, e.getMessage());
            e.printStackTrace();
        }
        return text;
    }

    public FlickrService getFlickrService() {
        // Builds the adapter on first use and reuses the same service for every later search.
        if (flickrService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(FlickrClient.FLICKR_ENDPOINT)
                    .build();

            flickrService = restAdapter.create(FlickrService.class);
        }
        return flickrService;
    }

    public interface FlickrService {
        /**
         * The API method is fixed in the path. Search text, paging and the shared options are
         * appended as query parameters. The search text comes already encoded by doFlickrSearch.
         */
        @GET("/?method=flickr.photos.search")
        void searchPhotos(@Query(value = "text", encodeValue = false) String searchText, @Query("page") int page, @Query("per_page") int pagerSize, @QueryMap Map<String, String> options, Callback<FlickrClient.FlickrPhotoSearchResponse> cb);
    }


    /**
     * Fields are filled by name from the JSON reply; total arrives as a string while the paging
     * fields are ints.
     */
    public static class FlickrPhotoSearchResponse {
        public FlickrPhotoSearch photos;
        public String stat;
        public static class FlickrPhotoSearch {
            public int page;
            public int pages;
            public int perpage;
            public String total;
            public List<FlickrPhotoModel> photo;
        }

    }

}
