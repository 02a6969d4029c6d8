/*
 * Runs the first screen of intro creation: the user edits a legend text, prefilled with a random
 * entry from the quotes array, and can attach an image picked through a chooser, taken with the
 * camera, or returned by the search activity. Every image source ends in onActivityResult, which
 * sends it through a UCrop crop at the exported aspect ratio, and the cropped file's path is
 * stored in the project. The project lives in the inherited sxDirectorInput and also holds the
 * legend text, which is written back on pause and before moving on to the share activity. Views
 * must be bound in onCreate before any other method touches them, and an entry animation plays
 * once, on the first draw.
 */
package com.ixverio.videointro.ui.activities;

import add.a.AdConfig;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.appevents.AppEventsLogger;
import com.ixverio.videointro.LegendConfig;
import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.ixverio.videointro.helpers.RateThisAppHelper;
import com.ixverio.videointro.ui.layouts.SquaredFrameLayout;
import com.ixverio.videointro.ui.layouts.ToolbeltLayout;
import com.ixverio.videointro.utils.CommonUtils;
import com.ixverio.videointro.utils.DeviceUtils;
import com.ixverio.videointro.utils.FileUtils;
import com.ixverio.videointro.utils.IntentUtils;
import com.ixverio.videointro.utils.UiUtils;
import com.squareup.picasso.Picasso;
import com.videointro.intro3d.youtube.R;
import com.yalantis.ucrop.UCrop;

import timber.log.Timber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import wid.pub.Val;

/**
 * Receives the toolbelt's pick, capture, search, delete and start actions through the listener
 * registered in onCreate.
 */
public class MainActivity extends BaseActivity implements ToolbeltLayout.OnToolbeltActionListener {

    public static final int ANIM_START_DELAY = 300;
    public static final int ANIM_START_DELAY_LONG = 700;

    private static final long ANIM_DURATION_TOPBUTTON = 400;
    private static final long ANIM_DURATION_CONTENT = 500;
    private static final long ANIM_DURATION_CONTENT_RESIZE = 400;
    private static final int ANIM_DURATION_FAB = 400;
    /**
     * Request codes routed in onActivityResult next to the search activity's and UCrop's codes, so
     * all four must stay distinct for the switch to compile.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 2453;
    private static final int REQUEST_IMAGE_PICK = 2454;
    private static final int VIDEO_DURATION_LIMIT = 6;
    /**
     * Bundle key that carries photoCaptureURI across activity recreation.
     */
    private static final String EXTRA_PHOTO_CAPTURE_URI = "com.ixverio.videointro.extras.PHOTO_CAPTURE_URI";

    @Bind(R.id.etLegendText)
    EditText etLegendText;

    @Bind(R.id.ivLegendMedia)
    ImageView ivLegendMedia;

    @Bind(R.id.btnStepBack)
    Button btnStepBack;

    @Bind(R.id.btnFeedback)
    Button btnFeedback;

    @Bind(R.id.tvStatusText)
    TextView tvStatusText;

    @Bind(R.id.lLegendSquare)
    SquaredFrameLayout lLegendSquare;

    @Bind(R.id.lRoot)
    RelativeLayout lRoot;

    @Bind(R.id.lMediaToolbelt)
    ToolbeltLayout lToolbelt;

    /**
     * Target file of the latest camera request; the capture branch of onActivityResult reads this
     * instead of the returned Intent.
     */
    private Uri photoCaptureURI;

    protected void starttaiomego() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Val.init(this);

        // Binding comes before everything else here because each later step reads the bound views.
        ButterKnife.bind(this);
        checkReplyFromMessengerApp(getIntent());
        setupLegendTextCustomFont();
        // Only a fresh start gets a new quote; after recreation onRestoreInstanceState decides the
        // text instead.
        if (savedInstanceState == null) {
            setLegendTextWithRandomQuote();
        }
        lToolbelt.setOnToolbeltActionListener(this);
        setUpPreDrawBindings();
        rateThisAppSetup();
    }

    private void rateThisAppSetup() {
        RateThisAppHelper.onCreate(this);
        RateThisAppHelper.showRateDialogIfNeeded(this);
    }

    /**
     * A launch with the PICK action marks the inherited reply-flow flag and shows the step-back
     * button; any other action leaves both as they are.
     */
    private void checkReplyFromMessengerApp(Intent intent) {
        final String action = intent.getAction();
        if ("android.intent.action.PICK".equals(action)) {
            Timber.d("Reply from messenger app");
            isFBMessengerReplyFlow = true;
            btnStepBack.setVisibility(View.VISIBLE);
        }
    }

    private void setupLegendTextCustomFont() {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Gibson-SemiBold.ttf");
        etLegendText.setTypeface(typeface);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getParcelable yields null when no capture had been started before the activity was
        // recreated.
        photoCaptureURI = savedInstanceState.getParcelable(EXTRA_PHOTO_CAPTURE_URI);
        String legendText = sxDirectorInput.project.getLegendText();
        // Null, empty, or text exactly equal to one of the quotes gets a fresh random quote, so an
        // untouched quote is replaced on recreation while the user's own text is shown as saved.
        if (legendText == null || legendText.isEmpty() || isRandomQuote(legendText)) {
            setLegendTextWithRandomQuote();
            etLegendText.clearFocus();
        } else {
            etLegendText.setText(legendText);
            etLegendText.clearFocus();
        }

        String mediaFilePath = sxDirectorInput.project.getMediaFilePath();
        if (mediaFilePath != null) {
            // The stored path is turned into a Uri through the File's string form, so the Uri has
            // no scheme.
            Uri imageUri = Uri.parse(String.valueOf(new File(mediaFilePath)));
            ivLegendMedia.setImageURI(imageUri);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The camera may outlive this activity, so the file it writes to has to survive
        // recreation.
        outState.putParcelable(EXTRA_PHOTO_CAPTURE_URI, photoCaptureURI);
        super.onSaveInstanceState(outState);
    }

    @OnTextChanged(value = R.id.etLegendText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        // Remaining characters are the legend_max_length resource minus the current length; with a
        // limit of 60 and 45 typed, the status shows 15.
        int symbolsLeft = getResources().getInteger(R.integer.legend_max_length) - s.length();
        tvStatusText.setText(String.valueOf(symbolsLeft));
    }

    private void setLegendTextWithRandomQuote() {
        String quote = pickRandomQuote();
        // setText fires the binder's text watcher, so the remaining-character count is refreshed
        // as well.
        etLegendText.setText(quote);
        saveLegendText();
    }

    /**
     * Blank or whitespace-only text is never stored: the box is reset to the project's last stored
     * text and the project is left unchanged.
     */
    private void saveLegendText() {
        String legendText = etLegendText.getText().toString();
        if (legendText.trim().isEmpty()) {
            etLegendText.setText(sxDirectorInput.project.getLegendText());
            etLegendText.clearFocus();
        } else {
            Timber.d("Save text in legend model");
            sxDirectorInput.project.setLegendText(legendText);
        }
    }

    /**
     * Picks one entry uniformly at random; nextInt throws if the quotes array is empty.
     */
    private String pickRandomQuote() {
        String[] quotes = getResources().getStringArray(R.array.quotes);
        Random random = new Random();
        int randomId = random.nextInt(quotes.length);
        return quotes[randomId];
    }

    /**
     * Exact, case-sensitive match against the same array pickRandomQuote draws from.
     */
    private boolean isRandomQuote(String quoteToCheck) {
        String[] quotes = getResources().getStringArray(R.array.quotes);
        List<String> quotesList = Arrays.asList(quotes);
        return quotesList.contains(quoteToCheck);
    }

    private void setUpPreDrawBindings() {
        lRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the intro run on the first frame only;
                // returning true lets that frame draw.
                lRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                startIntroAnimation();
                return true;
            }
        });
    }

    /**
     * Each view is first shifted away from its resting place and then animated back to zero
     * translation: the toolbelt from twice its height below, the status text and feedback button
     * from 30dp below, and the legend square and text box from a full screen height below. The
     * 300ms and 700ms start delays stagger their arrival.
     */
    final void startIntroAnimation() {
        // With true, the step-back button starts one button height above and slides down into
        // place.
        toggleTopButton(btnStepBack, true);

        int toolbeltHeight = getResources().getDimensionPixelOffset(R.dimen.toolbelt_height);
        lToolbelt.setTranslationY(2 * toolbeltHeight);
        lToolbelt.animate()
                .translationY(0)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .setStartDelay(ANIM_START_DELAY_LONG)
                .setDuration(ANIM_DURATION_FAB)
                .start();

        tvStatusText.setTranslationY(UiUtils.dpToPx(30));
        tvStatusText.animate().translationY(0).setDuration(ANIM_DURATION_CONTENT_RESIZE).setStartDelay(ANIM_START_DELAY);
        btnFeedback.setTranslationY(UiUtils.dpToPx(30));
        btnFeedback.animate().translationY(0).setDuration(ANIM_DURATION_CONTENT_RESIZE).setStartDelay(ANIM_START_DELAY);

        lLegendSquare.setTranslationY(UiUtils.getScreenHeight(this));
        lLegendSquare.animate()
                .translationY(0)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_CONTENT)
                .setStartDelay(ANIM_START_DELAY_LONG);

        etLegendText.setTranslationY(UiUtils.getScreenHeight(this));
        etLegendText.animate()
                .translationY(0)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_CONTENT)
                .setStartDelay(ANIM_START_DELAY_LONG);
    }

    private void toggleTopButton(View buttonToToggle, boolean hide) {
        // Negative, so the translation points upward by one button height.
        int buttonHeight = -getResources().getDimensionPixelOffset(R.dimen.top_button_height);
        // With hide true the view starts above and animates to 0; with false it starts at 0 and
        // animates up by the button height.
        buttonToToggle.setTranslationY(hide ? buttonHeight : 0);
        buttonToToggle.animate()
                .translationY(hide ? 0 : buttonHeight)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_TOPBUTTON)
                .setStartDelay(ANIM_START_DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // Runs on every resume, so a ratio changed on another screen is applied when the user
        // comes back.
        updateAspectRatioFromPrefs();
    }

    private void updateAspectRatioFromPrefs() {
        float[] ratio;
        // The large setting gives 16:9 and any other value 1:1; beginCrop uses the same rule, so
        // the cropped image matches the preview box.
        if (exportPrefHelper.getAspectRatio().equals(ExportPreferencesHelper.ASPECT_RATIO_LARGE)) {
            ratio = new float[]{16.0F, 9.0F};
        } else {
            ratio = new float[]{1.0F, 1.0F};
        }
        lLegendSquare.setRatio(ratio[0], ratio[1]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        // Saving on pause keeps the project's legend text current whenever this screen is left.
        saveLegendText();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open toolbelt first; only when it is already closed does it reach
        // AdConfig.showExitAds.
        if (lToolbelt.isOpened()) {
            lToolbelt.closeToolbelt(true);
        } else {
            AdConfig.showExitAds(this);
        }
    }

    /**
     * Saving first means the project holds the current text when VideoMessengerShareActivity
     * starts.
     */
    public void onNextStep() {
        saveLegendText();
        startNextActivity(this, VideoMessengerShareActivity.class);
    }

    @OnClick(R.id.lRoot)
    public void rootClick() {
        lToolbelt.closeToolbelt(true);
    }

    @OnClick(R.id.btnStepBack)
    public void backToFbMessenger(View view) {
        // Calls the base back handling directly, skipping this class's toolbelt and exit logic.
        super.onBackPressed();
    }

    @OnClick(R.id.btnFeedback)
    public void sendFeedback(View view) {
        // The Help button opens the help page only if some app can view it. OK emails the typed
        // text followed by device details, and does nothing when the text is empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup dialogInner = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        final EditText etFeedback = (EditText) dialogInner.findViewById(R.id.etFeedback);
        builder.setView(dialogInner);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setNeutralButton(R.string.help, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent helpIntent = IntentUtils.getViewIntent(Uri.parse("http://help.app.example/"), null);
                // resolveActivity returning null means no app can open the link, and skipping
                // startActivity then avoids an ActivityNotFoundException.
                if (helpIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(helpIntent);
                }
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userFeedback = etFeedback.getText().toString();
                if (!userFeedback.isEmpty()) {
                    String subject = getString(R.string.feedback_subject);
                    String preamble = getString(R.string.feedback_preamble);
                    String deviceInfo = getString(R.string.feedback_device_info,
                            DeviceUtils.getDeviceName(),
                            DeviceUtils.getAndroidVersion(),
                            DeviceUtils.getBuildName(),
                            DeviceUtils.getLanguage(),
                            DeviceUtils.getAppVersion());
                    // The preamble goes to sendEmail separately; the body is the user's text with
                    // the formatted device info appended directly after it.
                    String text = userFeedback + deviceInfo;
                    CommonUtils.sendEmail(MainActivity.this, subject, preamble, text);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onPickMediaAction() {
        // Let the user choose an app to pick an image from.
        Intent pickImageIntent = new Intent();
        pickImageIntent.setType("image/*");
        pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(pickImageIntent, getString(R.string.pick_image_title)), REQUEST_IMAGE_PICK);

    }

    @Override
    public void onCapturePhotoAction() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is stored before launching so both onActivityResult and onSaveInstanceState can
        // find the file the camera writes its image to.
        photoCaptureURI = Uri.fromFile(createCaptureImageFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoCaptureURI);
        // With no camera app the request is dropped, and photoCaptureURI keeps pointing at a file
        // path that was never written.
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // Nothing to do
        }
    }

    private File createCaptureImageFile() {
        // The name is JPEG_ plus a yyyyMMdd_HHmmss timestamp in the US locale, so two captures
        // within the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        // Only a path in the public Pictures directory is built; the file itself is not created
        // here.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(storageDir, imageFileName + ".jpg");
    }

    @Override
    public void onSearchAction() {
        Intent videoMessengerSearchIntent = new Intent(this, VideoMessengerSearchActivity.class);
        videoMessengerSearchIntent.putExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_DIR_PATH, LegendConfig.getAppCache(this));
        videoMessengerSearchIntent.putExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_NAME, FileUtils.getDateStringForFileName());
        // The search result is handled together with REQUEST_IMAGE_PICK in onActivityResult.
        startActivityForResult(videoMessengerSearchIntent, VideoMessengerSearchActivity.REQUEST_CODE);
    }

    @Override
    public void onDeleteMediaAction() {
        // Order matters: the old file is deleted while the project still holds its path, then the
        // project switches back to text mode and gets a fresh quote.
        clearPreviousMedia();
        ivLegendMedia.setImageDrawable(null);
        sxDirectorInput.project.setupLegendForText();
        setLegendTextWithRandomQuote();
        etLegendText.clearFocus();
    }


    /**
     * A null path means no media is stored; a failed delete is only logged.
     */
    private void clearPreviousMedia() {
        String mediaFilePath = sxDirectorInput.project.getMediaFilePath();
        if (mediaFilePath != null && !new File(mediaFilePath).delete()) {
            Timber.e("Can't delete %s", mediaFilePath);
        }
    }

    @Override
    public void onStartAction() {
        onNextStep();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult with requestCode %s, resultCode %s, data %s", requestCode, resultCode, data);
        // Only successful results are routed; cancelled picks, searches and captures change
        // nothing.
        if (resultCode == RESULT_OK) {
            Uri sourceImageUri;
            switch (requestCode) {
                case REQUEST_IMAGE_PICK:
                case VideoMessengerSearchActivity.REQUEST_CODE:
                    // The picker and the search activity both return the chosen image as the
                    // Intent's data Uri.
                    sourceImageUri = data.getData();
                    if (sourceImageUri != null) {
                        beginCrop(sourceImageUri);
                    } else {
                        Toast.makeText(this, R.string.cant_use_image, Toast.LENGTH_LONG).show();
                    }
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // The camera result is read from the stored target file and added to the media
                    // store before cropping.
                    sourceImageUri = photoCaptureURI;
                    CommonUtils.addFileToMediaStore(this, sourceImageUri);
                    beginCrop(sourceImageUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCrop(data);
                    break;
            }
        }
        // UCrop reports failure with its own result code instead of RESULT_OK, so errors are
        // checked outside the success branch.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Start a UCrop images crop activity.
     *
     * @param sourceUri Uri of the image needed to be cropped
     */
    private void beginCrop(Uri sourceUri) {
        // Each crop writes to a new file from FileUtils.getRandomCachedFile.
        Uri destinationUri = FileUtils.getRandomCachedFile(this);
        float[] ratio;

        // Same ratio rule as updateAspectRatioFromPrefs, so the crop frame matches the legend
        // square's shape.
        if (exportPrefHelper.getAspectRatio().equals(ExportPreferencesHelper.ASPECT_RATIO_LARGE)) {
            ratio = new float[]{16.0F, 9.0F};
        } else {
            ratio = new float[]{1.0F, 1.0F};
        }
        UCrop.Options options = new UCrop.Options();
        // Hiding the bottom controls keeps the ratio fixed by withAspectRatio and removes UCrop's
        // bottom editing controls.
        options.setHideBottomControls(true);
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.style_color_primary_dark));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.style_color_accent));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.style_color_primary));
        // The crop activity is started for a result, and its outcome returns to onActivityResult
        // under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(ratio[0], ratio[1])
                .withOptions(options)
                .start(this);
    }

    /**
     * Handles the result of the {@link UCrop} crop activity,
     * displays the cropped image on the UI,
     * updates the project.
     *
     * @param result the data returned from the {@link UCrop} crop activity
     */
    private void handleCrop(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The old file is deleted only once a cropped image exists, so a failed crop keeps the
            // previous media.
            clearPreviousMedia();

            // Display the cropped image in the UI.
            Picasso.with(this).load(resultUri).fit().centerCrop().into(ivLegendMedia);

            // Update the project to represent that an image is being used.
            sxDirectorInput.project.setupLegendForImage(resultUri.getPath());
        } else {
            Toast.makeText(this, R.string.cant_use_image, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs and displays information about errors returned by the {@link UCrop} crop activity.
     *
     * @param result the data returned from the {@link UCrop} crop activity
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Timber.e(cropError, cropError.getMessage());
        }
        // The toast is shown even when no Throwable is attached to the result.
        Toast.makeText(this, R.string.cant_use_image, Toast.LENGTH_SHORT).show();
    }

}
