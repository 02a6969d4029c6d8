/*
 * Holds one photo's fields as they come from a search answer and builds its image URLs from them.
 * The default and small sizes differ only in the size letter, z or q, that goes before the
 * extension.
 */
package com.ixverio.videointro.models;

/**
 * A photo of Flickr's search answer. Its files are at
 * {photo host}/{server}/{id}_{secret}_{size}.jpg, the host being "https://farm{farm}.staticflickr.com".
 */
public class FlickrPhotoModel {

    /**
     * Setting a system property with this name replaces the host pattern. The replacement must
     * keep one %d, which receives farm.
     */
    public static final String PHOTO_HOST = System.getProperty("flickr.photos", "https://farm%d.staticflickr.com");

    public String id;
    public String owner;
    public String secret;
    public String server;
    public int farm;
    public String title;

    public String getPhotoUrlDefaultSize() {
        return getPhotoUrl("z");
    }

    public String getPhotoUrlSmallSize() {
        return getPhotoUrl("q");
    }

    private String getPhotoUrl(String size) {
        // For example, farm 5, server "7", id "9", secret "ab" and size "q" give the host with 5
        // in place of %d, followed by "/7/9_ab_q.jpg".
        return String.format(PHOTO_HOST, farm) + "/" + server + "/" + id + "_" + secret + "_" + size + ".jpg";
    }
}
