/*
 * Drives MainActivity under Robolectric through each user path and checks the result on screen and
 * in the SXDirectorInput project it holds. Covered paths include the legend text and counter, the
 * toolbelt, picking, capturing, cropping and deleting an image, feedback and help, the Messenger
 * reply flow and the rate dialog. Each test launches a fresh activity through RoboTest's launch.
 * Preferences, content providers and resolvers must be set up before that launch, or before the
 * click, because the activity reads them at that point. Results of started activities are fed back
 * through shadowOf(...).receiveResult, matched by the intent the activity started.
 */
package com.ixverio.videointro.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixverio.videointro.RoboTest;
import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.ixverio.videointro.utils.DeviceUtils;
import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.videointro.intro3d.youtube.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends RoboTest {

    /**
     * ACTION_MAIN is the normal start. ACTION_PICK starts the Messenger reply flow, which shows
     * the step-back button and flags the share screen as a reply.
     */
    private MainActivity launchMain(String action) {
        return launch(MainActivity.class, new Intent(action)).get();
    }

    /**
     * Clicks, then idles for a second so animations and posted work finish before the caller
     * asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    /**
     * When it starts or drops a photo, the activity fills the legend with one of these quotes.
     */
    private static List<String> quotes(Activity activity) {
        return Arrays.asList(activity.getResources().getStringArray(R.array.quotes));
    }

    /**
     * Expected status text is the characters left: for "Hello there" (11 characters) it is
     * legend_max_length minus 11.
     */
    private static String counter(MainActivity main, String text) {
        return String.valueOf(main.getResources().getInteger(R.integer.legend_max_length) - text.length());
    }

    @Test
    public void startShowsAQuoteItsCounterAndTheFrameRatio() {
        // The ratio preference is written before launch because the frame ratio is fixed when the
        // activity starts.
        new ExportPreferencesHelper(RuntimeEnvironment.getApplication()).setAspectRatio("large");
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        String text = main.etLegendText.getText().toString();
        assertTrue(quotes(main).contains(text));
        assertEquals(text, main.sxDirectorInput.project.getLegendText());
        assertEquals(counter(main, text), main.tvStatusText.getText().toString());
        assertEquals(16.0 / 9.0, (Double) ReflectionHelpers.getField(main.lLegendSquare, "ratio"), 0.001);
        // An exact width of 320 with an UNSPECIFIED (0) height spec gives a height of 320 / (16/9)
        // = 180.
        main.lLegendSquare.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        assertEquals(180, main.lLegendSquare.getMeasuredHeight());
        // The other way round, an exact height of 180 gives a width of 180 × 16/9 = 320.
        main.lLegendSquare.measure(0, View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        assertEquals(320, main.lLegendSquare.getMeasuredWidth());
    }

    @Test
    public void typedTextIsSavedOnPauseButBlankTextIsNot() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = controller.get();
        main.etLegendText.setText("Hello there");
        assertEquals(counter(main, "Hello there"), main.tvStatusText.getText().toString());
        // Pausing copies the typed text into the project.
        controller.pause();
        assertEquals("Hello there", main.sxDirectorInput.project.getLegendText());
        controller.resume();
        // Whitespace-only text must not overwrite the saved legend. The field is also put back to
        // the last saved text, which the last assertion checks.
        main.etLegendText.setText("   ");
        controller.pause();
        assertEquals("Hello there", main.sxDirectorInput.project.getLegendText());
        assertEquals("Hello there", main.etLegendText.getText().toString());
    }

    /**
     * Snapshot of each fab's visibility, alpha and X translation, so the animated and the instant
     * open can be compared as strings.
     */
    private static String fabs(MainActivity main) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.btnFabSearch, R.id.btnFabDeleteMedia, R.id.btnFabPickMedia, R.id.btnFabCapturePhoto}) {
            View fab = main.findViewById(id);
            sb.append(fab.getVisibility()).append(' ').append(fab.getAlpha()).append(' ').append(fab.getTranslationX()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void toolbeltOpensStartsTheShareScreenAndCloses() {
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        click(main, R.id.btnFabToggleToolbelt);
        assertTrue(main.lToolbelt.isOpened());
        String opened = fabs(main);
        // Closing and reopening without animation must leave the fabs exactly as the animated open
        // did.
        main.lToolbelt.closeToolbelt(false);
        main.lToolbelt.openToolbelt(false);
        assertEquals(opened, fabs(main));
        main.etLegendText.setText("Off we go");
        // Toggling while the toolbelt is open starts the share screen with the current project,
        // not a close.
        click(main, R.id.btnFabToggleToolbelt);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoMessengerShareActivity.class.getName(), next.getComponent().getClassName());
        SXDirectorInput<?> input = next.getParcelableExtra(BaseActivity.EXTRA_DIRECTOR_INPUT);
        assertEquals("Off we go", ((com.stupeflix.androidbridge.models.SXLegendProject) input.project).getLegendText());
        // The default here is true, so the check proves the activity set the flag to false itself.
        assertFalse(next.getBooleanExtra(BaseActivity.EXTRA_IS_FB_REPLY_FLOW, true));

        click(main, R.id.lRoot);
        assertFalse(main.lToolbelt.isOpened());
        click(main, R.id.btnFabToggleToolbelt);
        // The first back press only closes the toolbelt. The second, with it closed, finishes the
        // activity.
        main.onBackPressed();
        idle(1000);
        assertFalse(main.lToolbelt.isOpened());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickedImageIsCroppedToTheFrameRatioAndShown() {
        new ExportPreferencesHelper(RuntimeEnvironment.getApplication()).setAspectRatio("large");
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        click(main, R.id.btnFabPickMedia);
        // The pick is started for a result as a chooser that wraps a GET_CONTENT intent for
        // images.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // With the "large" ratio, UCrop is asked for 16:9.
        assertEquals(16f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);

        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // UCrop's reply carries the output uri, and the project's media path becomes that file's
        // path.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals(cropped.getPath(), main.sxDirectorInput.project.getMediaFilePath());
    }

    @Test
    public void missingImageAndCropErrorShowAToast() {
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        click(main, R.id.btnFabPickMedia);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // An OK result with no data uri can't be used, so the activity toasts and starts no crop.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(main.getString(R.string.cant_use_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Clears the earlier toast so the next check sees only the crop error's toast.
        ShadowToast.reset();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad image")));
        assertEquals(main.getString(R.string.cant_use_image), ShadowToast.getTextOfLatestToast());
        // After a crop error no image is attached.
        assertNull(main.sxDirectorInput.project.getMediaFilePath());
    }

    @Test
    public void capturedPhotoGoesToTheMediaStoreAndIsCropped() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = controller.get();
        click(main, R.id.btnFabCapturePhoto);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is asked to write to the uri that MediaProvider.call returns.
        assertEquals(MediaProvider.SCANNED, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Android may recreate the app's screen while the camera is open.
        main = controller.recreate().get();
        // The recreated instance gets only the request code and null data. It must still know the
        // photo's file: it broadcasts a media scan for that file uri and passes the same uri to
        // UCrop.
        shadowOf(main).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file", scan.getData().getScheme());
        assertEquals(scan.getData(), shadowOf(main).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /** Android's media provider, which gives the camera a content uri for the app's file uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The same content uri is returned for every call, so the test can compare against it.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        /**
         * The remaining overrides are required by ContentProvider and do nothing: null results and
         * 0 rows changed.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deletingThePhotoRemovesItsFileAndGoesBackToText() throws Exception {
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        // A real temp file in the cache dir, so the delete can be checked on disk.
        File photo = File.createTempFile("photo", ".jpg", main.getCacheDir());
        main.sxDirectorInput.project.setupLegendForImage(photo.getPath());
        main.etLegendText.setText("my own words");
        // Delete removes the file, clears the media path and swaps the typed text for a quote.
        click(main, R.id.btnFabDeleteMedia);
        assertFalse(photo.exists());
        assertNull(main.sxDirectorInput.project.getMediaFilePath());
        String text = main.etLegendText.getText().toString();
        assertTrue(quotes(main).contains(text));
        assertEquals(text, main.sxDirectorInput.project.getLegendText());
    }

    @Test
    public void feedbackIsMailedWithTheDeviceDetailsOnlyWhenWritten() {
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        click(main, R.id.btnFeedback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.btnFeedback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Love it");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The mail is a chooser wrapping SENDTO with a mailto uri.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(main.getString(R.string.feedback_email), mail.getData().getSchemeSpecificPart());
        assertEquals(main.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Love it"));
        // The device details are appended after the user's words.
        assertTrue(text.indexOf(DeviceUtils.getDeviceName()) > text.indexOf("Love it"));
    }

    @Test
    public void helpOpensOnlyWhenAnAppCan() {
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        click(main, R.id.btnFeedback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());

        Uri help = Uri.parse("http://help.app.example/");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a handler for VIEW on this uri makes the activity's resolve check succeed.
        // The started intent must then carry exactly this uri.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, help), browser);
        click(main, R.id.btnFeedback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertEquals(help, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void messengerReplyGoesBackThroughTheActivityChain() {
        MainActivity main = launchMain(Intent.ACTION_PICK);
        assertEquals(View.VISIBLE, main.btnStepBack.getVisibility());
        // The first toggle opens the toolbelt and the second starts the share screen, for a result
        // because this is the reply flow.
        click(main, R.id.btnFabToggleToolbelt);
        click(main, R.id.btnFabToggleToolbelt);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(next.intent.getBooleanExtra(BaseActivity.EXTRA_IS_FB_REPLY_FLOW, false));

        Intent reply = new Intent().setDataAndType(Uri.parse("content://com.ixverio.videointro.files/legends/a.gif"), "image/gif");
        // The share screen's reply is passed straight back: main finishes with OK and the same
        // data and type.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, reply);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(reply.getData(), shadowOf(main).getResultIntent().getData());
        assertEquals("image/gif", shadowOf(main).getResultIntent().getType());
    }

    @Test
    public void rateDialogShowsOnlyPastTheThreshold() {
        // A first launch shows no rate dialog.
        launchMain(Intent.ACTION_MAIN);
        assertNull(ShadowDialog.getLatestDialog());
        // commit writes synchronously, so a launch count of 6 is stored before the next launch
        // reads it and passes the threshold.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", 0).edit().putInt("launch_times", 6).commit();
        MainActivity main = launchMain(Intent.ACTION_MAIN);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.rate_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
