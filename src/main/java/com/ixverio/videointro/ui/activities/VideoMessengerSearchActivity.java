/*
 * Lets the user search Flickr photos by text, shows the results in a three-column grid, and
 * returns one chosen photo as a downloaded file. An IME search action calls performSearch, which
 * asks the shared FlickrClient for results. The results come back as bus events to flickrSuccess
 * or flickrError. This activity stays registered on the bus from onCreate to onDestroy. Tapping a
 * photo starts a DownloadImageHelper, and its listener callbacks either finish with the file's Uri
 * as RESULT_OK data or show a toast. The cancel button finishes with RESULT_CANCELED.
 */
package com.ixverio.videointro.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixverio.videointro.LegendConfig;
import com.ixverio.videointro.clients.FlickrClient;
import com.ixverio.videointro.events.FlickrClientBus;
import com.ixverio.videointro.helpers.DownloadImageHelper;
import com.ixverio.videointro.models.FlickrPhotoModel;
import com.ixverio.videointro.services.ExportService;
import com.ixverio.videointro.ui.adapters.FlickrPhotoAdapter;
import com.ixverio.videointro.utils.FileUtils;
import com.squareup.otto.Subscribe;
import com.videointro.intro3d.youtube.R;

import timber.log.Timber;

import java.io.File;
import java.util.List;

import wid.pub.Val;

public class VideoMessengerSearchActivity extends AppCompatActivity implements DownloadImageHelper.Listener, FlickrPhotoAdapter.OnPhotoSelected {

    /**
     * These are optional extras giving the target directory and file name for the download. The
     * defaults are the app cache directory and a date-based name. If the intent has no extras
     * bundle at all, both fields stay null and are passed on to the download as null.
     */
    public static final String EXTRA_IMAGE_SAVE_DIR_PATH = "com.ixverio.videointro.extras.IMAGE_SAVE_DIR_PATH";
    public static final String EXTRA_IMAGE_SAVE_NAME = "com.ixverio.videointro.extras.IMAGE_SAVE_NAME";

    public static final int REQUEST_CODE = 348;

    /**
     * This is the number of grid columns. With 42 photos per page, a full page fills 14 rows.
     */
    private static final int COLUMN_COUNT = 3;

    @Bind(R.id.rvFlickrPhotos)
    RecyclerView rvFlickrPhotos;
    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.lSearchBoxContainer)
    LinearLayout lSearchBoxContainer;
    @Bind(R.id.lRoot)
    RelativeLayout lRoot;

    @Bind(android.R.id.progress)
    View progressView;
    @Bind(R.id.btCancel)
    Button btCancel;

    private FlickrPhotoAdapter flickrPhotoAdapter;
    private ProgressDialog progressDialog;
    /**
     * A new helper is created for each selected photo. The dialog's cancel listener reads this
     * field, so it must refer to the current download's helper.
     */
    DownloadImageHelper downloadImageHelper;

    private String dirPath;
    private String filename;
    private Animation progressAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flickr_search);
        Val.loadAndShow("load_and_show_search_flickr", this);
        // This must run before setUpFlickrPhotosList and setUpSearchBox, because both use bound
        // views that are null until binding.
        ButterKnife.bind(this);
        // Registered until onDestroy, so a search that ends while the screen is paused still
        // updates it.
        FlickrClientBus.getInstance().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dirPath = bundle.getString(EXTRA_IMAGE_SAVE_DIR_PATH,
                    LegendConfig.getAppCache(VideoMessengerSearchActivity.this));
            filename = bundle.getString(EXTRA_IMAGE_SAVE_NAME, FileUtils.getDateStringForFileName());
        }

        // The animation is loaded once here and reused by every showProgress call.
        progressAnimation = AnimationUtils.loadAnimation(this, R.anim.spinner_rotation);

        setUpFlickrPhotosList();
        setUpSearchBox();
    }

    private void setUpFlickrPhotosList() {
        // The final true argument is reverseLayout, so the grid fills from the bottom: item 0 sits
        // in the bottom row rather than the top.
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_COUNT, GridLayoutManager.VERTICAL, true);
        rvFlickrPhotos.setLayoutManager(layoutManager);
        rvFlickrPhotos.setHasFixedSize(true);
        flickrPhotoAdapter = new FlickrPhotoAdapter();
        flickrPhotoAdapter.setOnPhotoSelectedListener(this);
        rvFlickrPhotos.setAdapter(flickrPhotoAdapter);
    }

    private void setUpSearchBox() {
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false means the
                // event is not reported as consumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(etSearch.getText().toString());
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("ExportService running: %s", ExportService.isRunning);
    }

    @Override
    protected void onDestroy() {
        FlickrClientBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog through cancel also runs its cancel listener. That listener calls
        // clearListener on the current helper whenever the screen stops during a download.
        cancelDownloadProgress();
    }

    final void performSearch(final String textToSearch) {
        // The spinner is hidden again by whichever bus event arrives: success or failure.
        showProgress();
        // Each search asks only for the first page of 42 photos, so a new query replaces the shown
        // grid rather than appending to it.
        int page = 1;
        int photosPerPage = 42;
        final FlickrClient flickrClient = FlickrClient.getInstance();
        flickrClient.doFlickrSearch(textToSearch, page, photosPerPage);
    }

    @Subscribe
    public void flickrSuccess(FlickrClientBus.FlickrSuccessEvent event) {
        hideProgress();
        final List<FlickrPhotoModel> photoList = event.flickrPhotoSearchResponse.photos.photo;
        // If the photo list is null, the earlier results stay on screen unchanged.
        if (null != photoList) {
            Timber.d("Successfully get flickr photos list");
            updateFlickrData(photoList);
        }
    }

    @Subscribe
    public void flickrError(FlickrClientBus.FlickrFailureEvent event) {
        hideProgress();
        Timber.e("Flickr client error: %s", event.error.getMessage());
        Toast.makeText(VideoMessengerSearchActivity.this, getString(R.string.flickr_error), Toast.LENGTH_LONG).show();
    }

    private void updateFlickrData(List<FlickrPhotoModel> data) {
        // The whole list is replaced, so notifyDataSetChanged redraws every cell instead of
        // animating single items.
        flickrPhotoAdapter.setFlickrPhotos(data);
        flickrPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoSelected(FlickrPhotoModel flickrPhotoModel) {
        String photoUrl = flickrPhotoModel.getPhotoUrlDefaultSize();
        Timber.d("Photo selected, url: %s", photoUrl);
        startImageDownload(photoUrl);
    }

    private void startImageDownload(String photoUrl) {
        // The dialog is shown before the download starts, so the user can cancel it at any point
        // during the download.
        showDownloadProgress();
        downloadImageHelper = new DownloadImageHelper();
        downloadImageHelper.registerListener(this);
        // Every download is saved under the same dirPath and filename taken in onCreate.
        downloadImageHelper.downloadImageAndSave(VideoMessengerSearchActivity.this, photoUrl, dirPath, filename);
    }

    @Override
    public void onDLImageSuccess(File downloadedImageFile) {
        // This dismisses the dialog through cancel, which also runs its cancel listener, before
        // the result is set.
        cancelDownloadProgress();
        setResultAndFinish(downloadedImageFile);
    }

    @Override
    public void onDLImageError(String errorMessage) {
        cancelDownloadProgress();
        Timber.e(errorMessage);
        Toast.makeText(VideoMessengerSearchActivity.this, R.string.flickr_error, Toast.LENGTH_LONG).show();
    }

    private void setResultAndFinish(File downloadedFile) {
        Intent intent = new Intent();
        // The caller receives a file-scheme Uri that points at the saved image.
        Uri uri = Uri.fromFile(downloadedFile);
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDownloadProgress() {
        // The two true arguments make the dialog indeterminate and cancelable. A back press
        // therefore cancels it, and the listener then calls clearListener on the helper.
        progressDialog = ProgressDialog.show(VideoMessengerSearchActivity.this, null, getString(R.string.downloading_image), true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadImageHelper.clearListener();
            }
        });

    }

    /**
     * Nulling the field means a second call, such as onStop after a finished download, does
     * nothing.
     */
    private void cancelDownloadProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void showProgress() {
        // The null checks cover calls that arrive after unbinding or before the views are bound.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(progressAnimation);
        }
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.clearAnimation();
            progressView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btCancel)
    public void cancel() {
        // No data intent is attached, so the caller sees only RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void starttaiomego() {}
}
