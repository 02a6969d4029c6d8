/*
 * Checks the Flickr search screen as MainActivity starts it. Before each test the Flickr server is
 * started, MainActivity is launched, and its search fab is clicked. The intent it started for a
 * result is then kept, so each test can launch VideoMessengerSearchActivity from it, as Android
 * would. That intent also carries the directory and file name the download must use. Search and
 * download run asynchronously, so tests wait on conditions with waitUntil. The activity's result
 * is then read from its shadow, or passed back to main.
 */
package com.ixverio.videointro.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.ixverio.videointro.RoboTest;
import com.ixverio.videointro.models.FlickrPhotoModel;
import com.videointro.intro3d.youtube.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import flickr.FlickrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoMessengerSearchActivityTest extends RoboTest {

    private MainActivity main;
    private Intent request;

    @Before
    public void openSearchFromMain() {
        FlickrServer.start();
        main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        main.findViewById(R.id.btnFabSearch).performClick();
        // The request is kept for both launching the search screen and feeding its result back to
        // main.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private VideoMessengerSearchActivity searchFor(String text) {
        VideoMessengerSearchActivity search = launch(VideoMessengerSearchActivity.class, request).get();
        search.etSearch.setText(text);
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /**
     * Condition for waitUntil: true once any toast has been shown.
     */
    private static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        };
    }

    @Test
    public void searchedPhotoIsDownloadedReturnedAndCropped() throws Exception {
        final VideoMessengerSearchActivity search = searchFor("red car");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A holder at position 0 exists only once results have arrived and been bound.
                return search.rvFlickrPhotos.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertEquals(1, search.rvFlickrPhotos.getAdapter().getItemCount());
        search.rvFlickrPhotos.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        File photo = new File(result.getData().getPath());
        // The photo must be saved at the directory and name that main put into the request.
        assertEquals(new File(request.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_DIR_PATH),
                request.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_NAME)), photo);
        assertTrue(photo.length() > 0);

        // Main's handling of this result must start UCrop on the downloaded file.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(result.getData(), shadowOf(main).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void searchAndDownloadFailuresShowAToast() throws Exception {
        // With the server stopped the search fails. It is restarted in finally so a failed wait
        // still leaves it running for later tests.
        FlickrServer.stop();
        VideoMessengerSearchActivity search;
        try {
            search = searchFor("car");
            waitUntil(toastShown());
        } finally {
            FlickrServer.start();
        }
        assertEquals(search.getString(R.string.flickr_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A photo that can't be downloaded must toast and keep the screen open.
        FlickrPhotoModel missing = new FlickrPhotoModel();
        missing.id = "1";
        missing.server = "1";
        missing.secret = "none";
        search.onPhotoSelected(missing);
        waitUntil(toastShown());
        assertEquals(search.getString(R.string.flickr_error), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    @Test
    public void cancelReturnsNothing() {
        // Cancel finishes with RESULT_CANCELED and no result intent.
        VideoMessengerSearchActivity search = launch(VideoMessengerSearchActivity.class, request).get();
        search.findViewById(R.id.btCancel).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertNull(shadowOf(search).getResultIntent());
    }
}
