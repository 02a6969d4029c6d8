/*
 * Lets the user preview an animated legend, pick its color and text effect, and export it as GIF
 * or MP4 to share, save or send to FB Messenger. onCreate wires the views, picks a random color on
 * a fresh start and waits for SXAndroidBridge data installation. That callback runs a Python
 * function whose JSON result fills the effect picker and enables the share controls. Every picker
 * or settings change writes into the shared sxDirectorInput and reloads the preview. Share actions
 * set three flags before starting an export, and the ExportProjectHelper callbacks read those
 * flags to choose between sharing, a snackbar and an analytics action, then clear them.
 */
package com.ixverio.videointro.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixverio.videointro.BuildConfig;
import com.ixverio.videointro.helpers.AnalyticsHelper;
import com.ixverio.videointro.helpers.ExportProjectHelper;
import com.ixverio.videointro.ui.adapters.AnimEffectPickerAdapter;
import com.ixverio.videointro.ui.adapters.LegendColorPickerAdapter;
import com.ixverio.videointro.ui.dialogs.SettingsDialogFragment;
import com.ixverio.videointro.ui.layouts.CircularProgressLayout;
import com.ixverio.videointro.ui.layouts.ShareControlsLayout;
import com.ixverio.videointro.ui.notifications.ExportNotification;
import com.ixverio.videointro.utils.ShareUtils;
import com.stupeflix.androidbridge.SXAndroidBridge;
import com.stupeflix.androidbridge.models.SXLegendProject;
import com.stupeflix.androidbridge.python.SXPythonException;
import com.stupeflix.androidbridge.python.SXPythonInterpreter;
import com.stupeflix.androidbridge.widgets.SXPreview;
import com.videointro.intro3d.youtube.R;

import timber.log.Timber;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import wid.pub.Val;

/**
 * Listens for six interfaces, so bridge installation, export progress, picker selections, dialog
 * dismissal and share-control taps are all handled in this one activity.
 */
public class VideoMessengerShareActivity extends BaseActivity implements
        SXAndroidBridge.InstallationCallback, ExportProjectHelper.Listener,
        AnimEffectPickerAdapter.OnEffectSelectedListener, LegendColorPickerAdapter.OnColorSelectedListener,
        SettingsDialogFragment.SettingsDialogListener, ShareControlsLayout.OnShareActionListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.lRoot)
    LinearLayout lRoot;
    @Bind(R.id.rvLegendColorPicker)
    RecyclerView rvLegendColorPicker;

    @Bind(R.id.rvEffectPicker)
    RecyclerView rvEffectPicker;

    @Bind(R.id.lPreview)
    SXPreview lPreview;
    @Bind(R.id.lCircularProgress)
    CircularProgressLayout lCircularProgress;
    @Bind(R.id.lShareControls)
    ShareControlsLayout lShareControls;
    @Bind(R.id.pbEffectProgress)
    ProgressBar pbEffectProgress;

    /**
     * Both adapters are created in onCreate but attached to their RecyclerViews only in the first
     * pre-draw pass.
     */
    LegendColorPickerAdapter legendColorPickerAdapter;
    AnimEffectPickerAdapter effectPickerAdapter;

    /**
     * exportEffect and exportAspectRatio are captured in exportStarted, so later picker or
     * settings changes do not alter what dispatchExportToAnalytics reports.
     */
    private String exportEffect; //used for analytics
    protected void starttaiomego(){};
    private ExportProjectHelper exportProjectHelper;
    /**
     * Holds the id returned by executeFunction so onDestroy can cancel the call; it stays null if
     * installation never completes.
     */
    private String pyCallIdentifier;
    /**
     * Set by the share actions, read in exportStarted, exportFinished and the share helpers, and
     * cleared by resetActionFlags after finish, error or cancel.
     */
    private boolean shareSelected, saveToFileSelected, fbMessengerShareSelected;
    private String exportAspectRatio;

    public static final String ANALYTICS_ACTION_SHARE = "Share";
    public static final String ANALYTICS_ACTION_SAVE = "Save";
    public static final String ANALYTICS_ACTION_SHARE_FBM = "Share FBM";


    private static final long ANIM_DURATION = 400;
    public static final int ANIM_START_DELAY = 500;
    /**
     * Passed straight to Snackbar.make as a custom duration in milliseconds.
     */
    public static final int FINISHED_EXPORT_SNACKBAR_DURATION = 7000; // millis
    public static final int PREMIUM_MESSAGE_DURATION = 10000; // millis

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created first so it exists before exportProjectHelper.bind and before any
        // export callback can arrive.
        setupExportProjectHelper();

        setContentView(R.layout.activity_share);
        Val.loadAds("load_ads_finished_export", this);
        ButterKnife.bind(this);
        exportProjectHelper.bind();

        // This runs only on a fresh start. A random index from 0 to 6 picks an entry of
        // SXLegendProject.COLORS, and a recreated activity leaves the color unchanged.
        if (savedInstanceState == null) {
            sxDirectorInput.project.color = SXLegendProject.COLORS[new Random().nextInt(7)].name;
        }
        setupEffectPicker();
        setupLegendColorPicker();
        setUpPreDrawBindings();
        setupShareControls();
        // Leads to onSXDataInstalled, which fetches the effect names that finally enable the share
        // controls.
        SXAndroidBridge.notifyWhenInstalled(this);
        startScene();
    }

    private void setupShareControls() {
        lShareControls.setEnabled(false); // Disable until the effect list is retrieved
        lShareControls.setOnShareActionListener(this);
        // In the FB Messenger reply flow the controls are switched to offer only the Messenger
        // option.
        if (isFBMessengerReplyFlow) {
            lShareControls.setFbMessengerOnlyMode();
        }
    }

    private void setupExportProjectHelper() {
        exportProjectHelper = new ExportProjectHelper();
        exportProjectHelper.registerListener(this);
    }

    private void setupEffectPicker() {
        effectPickerAdapter = new AnimEffectPickerAdapter();
        // The selection comes from the project's current effect even though the effect names
        // arrive later from onThemeEffectsRetrieved.
        effectPickerAdapter.setSelection(sxDirectorInput.project.effect);
        effectPickerAdapter.setOnEffectSelectedListener(this);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false);
        rvEffectPicker.setLayoutManager(layoutManager);
        rvEffectPicker.setHasFixedSize(true);
        // With no item animator, adapter updates such as a selection change apply without item
        // animations.
        rvEffectPicker.setItemAnimator(null);
    }

    private void setupLegendColorPicker() {
        List<SXLegendProject.LegendColor> colorList =
                Arrays.asList(SXLegendProject.COLORS);
        legendColorPickerAdapter =
                new LegendColorPickerAdapter(colorList);
        legendColorPickerAdapter.setSelection(sxDirectorInput.project.color);
        legendColorPickerAdapter.setOnColorSelectedListener(this);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false);
        rvLegendColorPicker.setLayoutManager(layoutManager);
        rvLegendColorPicker.setHasFixedSize(true);
        rvLegendColorPicker.setItemAnimator(null);
    }

    private void setUpPreDrawBindings() {
        // A pre-draw listener fires after layout but before the first frame, so the intro
        // animation and list population start together with the first draw.
        lRoot.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //remove the listener so this only fires once
                        lRoot.getViewTreeObserver().removeOnPreDrawListener(this);

                        //begin the entrance animation
                        startIntroAnimation();

                        // Initialize ui element adapters
                        rvLegendColorPicker.setAdapter(legendColorPickerAdapter);
                        rvEffectPicker.setAdapter(effectPickerAdapter);

                        // Returning true lets this first draw proceed instead of being skipped.
                        return true;
                    }
                });
    }

    /**
     * Fades the preview in from fully transparent. With a 500 ms start delay and a 400 ms
     * duration, it is fully opaque about 900 ms after this call.
     */
    final void startIntroAnimation() {
        lPreview.setAlpha(0.0f);
        lPreview.animate()
                .alpha(1.0f)
                .setStartDelay(ANIM_START_DELAY)
                .setDuration(ANIM_DURATION)
                .setInterpolator(
                        DECCELERATE_INTERPOLATOR);
    }

    @Override
    public void onSXDataInstalled() {
        // The same serialized input is reused in the error report below.
        final String inputData = sxDirectorInput.toJson();
        pyCallIdentifier = SXPythonInterpreter.executeFunction("get_text_effect_names",
                "director.api.mobile",
                new String[]{inputData},
                new SXPythonInterpreter.Listener() {
                    @Override
                    public void onSuccess(final String identifier, final String result) {
                        // runOnUiThread posts the view updates to the main thread, where view
                        // changes must run.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onThemeEffectsRetrieved(result);
                            }
                        });
                    }

                    @Override
                    public void onError(String identifier, String error) {
                        // The error text is split into lines for the exception. On this path the
                        // share controls stay disabled and the effect progress bar stays visible.
                        Timber.e(new SXPythonException(inputData, error.split("\n")),
                                "Error during get_text_effect_names");
                    }
                });
    }

    /**
     * Gson turns the result into an array of effect names. Filling the picker is what
     * finally allows exporting.
     */
    final void onThemeEffectsRetrieved(String result) {
        Gson gson = new Gson();
        // A result such as ["A","B"] becomes a two-element array that replaces the picker's effect
        // list.
        String[] effectNames = gson.fromJson(result, String[].class);
        effectPickerAdapter.setEffects(effectNames);
        pbEffectProgress.setVisibility(View.GONE);
        lShareControls.setEnabled(true);
    }

    private void startScene() {
        lPreview.setProgressAnimation(R.anim.spinner_rotation);
        lPreview.load(sxDirectorInput);
    }

    @Override
    public void onColorSelected(SXLegendProject.LegendColor color) {
        Timber.d("Color \"%s\" selected", color.name);
        sxDirectorInput.project.color = color.name;
        // A color change passes false and an effect change passes true, which is the flag
        // reloadPreview forwards to the preview's load.
        reloadPreview(false);
    }

    @Override
    public void onEffectSelected(int effectIndex) {
        Timber.d("Effect \"%d\" selected", effectIndex);
        sxDirectorInput.project.effect = effectIndex;
        reloadPreview(true);
    }

    private void reloadPreview(boolean effectChanged) {
        lPreview.load(sxDirectorInput, effectChanged);
        // The helper's saved path is reset after every change to the project.
        exportProjectHelper.resetSavedPath();
    }

    @Override
    public void onBackPressed() {
        // Back during an export cancels that export instead of leaving the activity.
        if (exportProjectHelper.isExportRunning()) {
            onCancelExportAction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lPreview.start();
        // Restores the UI without animation to match whether an export is still running, for
        // example after returning from another app.
        setExportingUI(exportProjectHelper.isExportRunning(), false);
    }

    @Override
    protected void onPause() {
        lPreview.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending get_text_effect_names call, if any, is cancelled so its result does not
        // reach a destroyed activity.
        SXPythonInterpreter.cancelCall(pyCallIdentifier);
        exportProjectHelper.unbind();
        if (exportProjectHelper != null) {
            exportProjectHelper.clearListener();
            exportProjectHelper = null;
        }
    }

    ///////////////////
    // UI ACTIONS
    //////////////

    @OnClick(R.id.lPreview)
    public void onPreviewClick(View v) {
        lPreview.togglePause();
    }

    @OnClick(R.id.btnTune)
    public void onTuneAction() {
        // The preview is paused while the dialog is open, and onSettingsDialogDismissed restarts
        // it.
        SettingsDialogFragment fragment = new SettingsDialogFragment();
        fragment.show(getSupportFragmentManager(), "tune");
        lPreview.pause();
    }

    @Override
    public void onSettingsDialogDismissed(SettingsDialogFragment fragment) {
        lPreview.start();
        // The aspect ratio is always copied back, but the preview reloads only when the dialog
        // reports a change.
        sxDirectorInput.parameters.aspect_ratio = fragment.getSelectedAspectRatio();
        if(fragment.didChangeAspectRatio()){
            reloadPreview(false);
        }
    }

    @Override
    public void onFbMessengerShareAction() {
        // Both flags are set, so exportFinished takes the share path and shareGIF routes the file
        // to Messenger. Messenger sharing always exports a GIF.
        shareSelected = true;
        fbMessengerShareSelected = true;
        exportProjectHelper.startGIFExport(this, sxDirectorInput);
    }

    @Override
    public void onSaveAsGifAction(){
        saveToFileSelected = true;
        exportProjectHelper.startGIFExport(this,sxDirectorInput);
    }

    @Override
    public void onSaveAsMp4Action(){
        saveToFileSelected = true;
        // Only MP4 exports pass a quality setting, read from exportPrefHelper.
        exportProjectHelper.startMP4Export(this,sxDirectorInput,exportPrefHelper.getQuality());
    }

    @Override
    public void onShareAsGifAction(){
        shareSelected = true;
        exportProjectHelper.startGIFExport(this,sxDirectorInput);
    }

    @Override
    public void onShareAsMp4Action(){
        shareSelected = true;
        exportProjectHelper.startMP4Export(this,sxDirectorInput,exportPrefHelper.getQuality());
    }

    @OnClick(R.id.btnCancelExport)
    public void onCancelExportAction() {
        // Clearing the flags means a late finish callback neither shares nor reports analytics.
        exportProjectHelper.cancelExport(this);
        setExportingUI(false);
        resetActionFlags();
    }

    @Override
    public void exportStarted(String extension, int fps) {
        // Old progress is cleared before showing the new export's label, which is built from the
        // file extension and fps.
        lCircularProgress.clearExportProgress();
        lCircularProgress.updateExportProgressText(
                getString(R.string.sharer_exporting_video,
                        extension,
                        fps));
        setExportingUI(true);
        // A save-to-file export gives 0; every other export gives 1.
        ExportNotification.exportFor = saveToFileSelected ? 0 : 1;
        exportAspectRatio = sxDirectorInput.parameters.aspect_ratio;
        exportEffect = effectPickerAdapter.getCurrentMarketingEffectName();
    }

    @Override
    public void exportProgress(int progress) {
        lCircularProgress.setProgress(progress);
    }

    @Override
    public void exportFinished(String path, final String format, final int duration) {
        Val.showAds("load_ads_finished_export", this);
        setExportingUI(false);
        // Share takes precedence over save. If neither flag is set, the export only restores the
        // UI.
        if (shareSelected) {
            shareContent(path, format);
        } else if (saveToFileSelected) {
            showFinishedSnackBar(path, format, duration);
        }
        // Analytics must run before resetActionFlags, because they are chosen from the same flags.
        dispatchExportToAnalytics(format, duration);
        resetActionFlags();
    }

    @Override
    public void exportError() {
        Toast.makeText(
                this,
                getString(R.string.sharer_exporting_failed),
                Toast.LENGTH_LONG)
                .show();
        setExportingUI(false);
        resetActionFlags();
    }

    private void dispatchExportToAnalytics(String format, int duration) {
        String action = null;
        // Share plus Messenger gives "Share FBM", share alone gives "Share", save alone gives
        // "Save", and no flag sends no event.
        if (shareSelected && fbMessengerShareSelected) {
            action = ANALYTICS_ACTION_SHARE_FBM;
        } else if (shareSelected) {
            action = ANALYTICS_ACTION_SHARE;
        } else if (saveToFileSelected) {
            action = ANALYTICS_ACTION_SAVE;
        }
        if (action != null) {
            AnalyticsHelper.sendExportEvent(
                    action,
                    format,
                    exportAspectRatio,
                    exportEffect,
                    String.valueOf(duration));
        }
    }

    private void resetActionFlags() {
        saveToFileSelected = false;
        shareSelected = false;
        fbMessengerShareSelected = false;
    }

    private void setExportingUI(boolean exporting) {
        setExportingUI(exporting, true);
    }

    /**
     * While exporting, the share controls are hidden and the preview is moved to position 4000 and
     * frozen. Otherwise the controls return and playback resumes.
     */
    private void setExportingUI(boolean exporting, boolean animate) {
        lCircularProgress.showExportProgressControls(exporting);
        if (exporting) {
            lShareControls.hideControls(animate);
            lPreview.seekTo(4000);
            lPreview.pause();
        } else {
            lShareControls.showControls(animate);
            lPreview.start();
        }
    }

    private void shareContent(String path, String format) {
        // The result notification is cancelled before the share sheet opens.
        ExportNotification.cancel(this, ExportNotification.ID_RESULT);
        // Formats other than "gif" and "mp4" are ignored, so nothing is shared for them.
        switch (format) {
            case "gif":
                shareGIF(path);
                break;
            case "mp4":
                shareMP4(path);
                break;
        }
    }

    //////////////////////////////
    // SHARE ACTIONS
    /////////////////////////////

    private void shareGIF(String path) {
        File file = new File(path);
        // FileProvider turns the file path into a content URI under the app's authority.
        // getUriForFile throws IllegalArgumentException if the path is outside the provider's
        // configured directories.
        Uri imageUri =
                FileProvider.getUriForFile(this,
                        BuildConfig.FILE_AUTHORITY,
                        file);
        if (fbMessengerShareSelected) {
            startShareIntentForFBMessenger(imageUri, "image/gif");
        } else {
            ShareUtils.startShareIntent(
                    this,
                    imageUri,
                    "image/gif",
                    getString(R.string.share_legend));

        }
    }

    private void startShareIntentForFBMessenger(Uri imgUri, String mimeType) {
        Timber.d("Share a %s at %s to FB Messenger", mimeType, imgUri);
        // The request code and reply-flow flag are passed on, so the Messenger share can return a
        // result and reply in the ongoing thread.
        ShareUtils.shareToFBMessenger(this, imgUri, mimeType, REQUEST_CODE_SHARE_TO_MESSENGER,
                isFBMessengerReplyFlow);
    }

    private void shareMP4(String path) {
        File file = new File(path);
        Uri videoUri =
                FileProvider.getUriForFile(this,
                        BuildConfig.FILE_AUTHORITY,
                        file

                );
        ShareUtils.startShareIntent(
                this,
                videoUri,
                "video/mp4",
                getString(R.string.share_legend));
    }

    private void showFinishedSnackBar(final String path, final String format, int duration) {
        String message = getString(R.string.sharer_saved_alert,
                format,
                duration);
        // The View action cancels the result notification and opens the saved file with a view
        // intent that matches its format.
        Snackbar.make(lRoot, message, FINISHED_EXPORT_SNACKBAR_DURATION)
                .setAction(R.string.view, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExportNotification.cancel(VideoMessengerShareActivity.this, ExportNotification.ID_RESULT);
                        switch (format) {
                            case "gif":
                                viewGIF(path);
                                break;
                            case "mp4":
                                viewMP4(path);
                                break;
                        }
                    }
                })
                .show();
    }

    ////////////////////////////////////////////
    // VIEW ACTION
    //////////////////////////////////////////

    final void viewGIF(String path) {
        File file = new File(path);
        Uri imageUri =
                FileProvider.getUriForFile(this,
                        BuildConfig.FILE_AUTHORITY,
                        file);
        // Opens the GIF through the same content-URI conversion used for sharing, with a view
        // intent instead of a share intent.
        ShareUtils.startViewIntent(this, imageUri, "image/gif");
    }

    final void viewMP4(String path) {
        File file = new File(path);
        Uri videoUri =
                FileProvider.getUriForFile(this,
                        BuildConfig.FILE_AUTHORITY,
                        file
                );
        // Opens the MP4 through a content URI, the same way viewGIF opens a GIF.
        ShareUtils.startViewIntent(this, videoUri, "video/mp4");
    }

}
