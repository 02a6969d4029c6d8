/*
 * Checks the share screen that MainActivity's toolbelt opens. openShare starts it from main's
 * started intent and waits until the effects have loaded. Taps go through the window as real touch
 * events, so hit testing and popups behave as on a device. runExport stands in for the host: it
 * takes the service intent the screen started, runs ExportService until it stops itself, and
 * returns that intent so tests can read the export path. Each test then checks what follows: the
 * started activity, the result, notifications, toasts and the last Analytics log line.
 */
package com.ixverio.videointro.ui.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ixverio.videointro.LegendConfig;
import com.ixverio.videointro.RoboTest;
import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.ixverio.videointro.services.ExportService;
import com.stupeflix.androidbridge.models.SXLegendProject;
import com.videointro.intro3d.youtube.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoMessengerShareActivityTest extends RoboTest {

    /**
     * The application context shared by preference, notification and broadcast checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the share screen from the main screen's toolbelt, once the effects have arrived. */
    private VideoMessengerShareActivity openShare(String mainAction) throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(mainAction)).get();
        main.etLegendText.setText("Hello");
        main.findViewById(R.id.btnFabToggleToolbelt).performClick();
        // The first toggle opens the toolbelt. Idling lets that finish before the second toggle
        // starts the share screen.
        idle(1000);
        main.findViewById(R.id.btnFabToggleToolbelt).performClick();
        // Main only records the start, so the share screen is launched here from that intent.
        final VideoMessengerShareActivity share = launch(VideoMessengerShareActivity.class, shadowOf(main).getNextStartedActivity()).get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return share.lShareControls.isEnabled();
            }
        });
        return share;
    }

    /**
     * Needs the item's holder to be bound already at that position.
     */
    private static void clickItem(View recycler, int position) {
        ((android.support.v7.widget.RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** Taps the centre of a view through the window, as a finger does. */
    private static void tap(Activity activity, int id) {
        // Taps the view's centre in window coordinates, e.g. a 200×80 view at (40, 100) is tapped
        // at (140, 140). DOWN then UP are dispatched through the decor view.
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle(100);
    }

    /** Picks an entry of the popup menu that a share control opens. */
    private static void choose(VideoMessengerShareActivity share, int button, int position) {
        tap(share, button);
        // The control's menu is the most recent popup the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        // No item view is needed. The position doubles as the id.
        menu.performItemClick(null, position, position);
        idle(100);
    }

    /** Plays the host: runs the service the app started until it stops itself, then ends it. */
    private static Intent runExport() throws Exception {
        // Needs an export to have been started already, since it takes the next started service
        // intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() then one start command with flags 0 and start id 1, as the system would deliver
        // it.
        final ServiceController<ExportService> service = Robolectric.buildService(ExportService.class, start).create().startCommand(0, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        });
        // destroy() ends the lifecycle once the service has stopped itself.
        service.destroy();
        return start;
    }

    private static String lastAnalyticsLine() {
        // The export's analytics event is expected to be the last line logged under this tag.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        return logs.get(logs.size() - 1).msg;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void shareScreenShowsTheProjectAndItsPickersChangeIt() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        SXLegendProject project = share.sxDirectorInput.project;
        assertEquals("Hello", project.getLegendText());
        // The project's colour must be one of the first seven palette entries.
        int color = Arrays.asList(SXLegendProject.COLORS).indexOf(new SXLegendProject.LegendColor(project.color, 0, 0));
        assertTrue(color >= 0 && color < 7);
        assertEquals(project.color, share.legendColorPickerAdapter.getSelectedItem().name);
        assertEquals(View.GONE, share.pbEffectProgress.getVisibility());
        assertEquals(22, share.effectPickerAdapter.getItemCount());

        // Picks a colour other than the current one: 1 when the current is 0, else 0.
        int other = color == 0 ? 1 : 0;
        clickItem(share.rvLegendColorPicker, other);
        assertEquals(SXLegendProject.COLORS[other].name, project.color);
        assertEquals(SXLegendProject.COLORS[other].bgColor, ((ColorDrawable) share.lPreview.getBackground()).getColor());

        // The text is changed behind the preview's back, so it shows only if picking an effect
        // reloads the preview.
        project.setLegendText("Reloaded");
        clickItem(share.rvEffectPicker, 2);
        assertEquals(2, project.effect);
        assertEquals("Reloaded", share.lPreview.getText().toString());

        // The preview's paused flag is private and is read reflectively. A click must flip it.
        boolean paused = ReflectionHelpers.getField(share.lPreview, "paused");
        share.lPreview.performClick();
        assertEquals(!paused, ReflectionHelpers.getField(share.lPreview, "paused"));
    }

    @Test
    public void tuneSavesTheRatioAndReloadsThePreviewOnlyWhenItChanged() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        tap(share, R.id.btnTune);
        DialogFragment tune = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("tune");
        // Dismissing the dialog without a change must not reload the preview, so this text must
        // not appear.
        share.sxDirectorInput.project.setLegendText("Not reloaded");
        tune.dismiss();
        idle(100);
        assertNotEquals("Not reloaded", share.lPreview.getText().toString());

        share.findViewById(R.id.btnTune).performClick();
        idle(100);
        tune = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("tune");
        // Choosing the large ratio is saved at once. Dismissing then copies it into the parameters
        // and reloads the preview.
        tune.getView().findViewById(R.id.rbRatioLarge).performClick();
        assertEquals("large", new ExportPreferencesHelper(app).getAspectRatio());
        share.sxDirectorInput.project.setLegendText("Reloaded");
        tune.dismiss();
        idle(100);
        assertEquals("large", share.sxDirectorInput.parameters.aspect_ratio);
        assertEquals("Reloaded", share.lPreview.getText().toString());
    }

    @Test
    public void eachExportChoiceStartsItsFormatAndCancelStopsIt() throws Exception {
        // Set before opening so every mp4 export carries the high quality.
        new ExportPreferencesHelper(app).setQuality(ExportPreferencesHelper.QUALITY_HIGH);
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        // Each row is a control, a menu position and the expected format. A position of -1 means
        // the control exports straight away without a menu.
        Object[][] choices = {{R.id.btnShare, 0, "gif"}, {R.id.btnShare, 1, "mp4"},
                {R.id.btnSaveToFile, 0, "gif"}, {R.id.btnSaveToFile, 1, "mp4"}, {R.id.btnShareMessenger, -1, "gif"}};
        for (Object[] choice : choices) {
            if ((Integer) choice[1] < 0) {
                tap(share, (Integer) choice[0]);
            } else {
                choose(share, (Integer) choice[0], (Integer) choice[1]);
            }
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(choice[2], start.getStringExtra(ExportService.EXTRA_EXPORT_FORMAT));
            assertTrue(start.getStringExtra(ExportService.EXTRA_EXPORT_PATH).endsWith("." + choice[2]));
            if ("mp4".equals(choice[2])) {
                // Quality is only sent, and so only checked, for mp4.
                assertEquals(ExportPreferencesHelper.QUALITY_HIGH, start.getIntExtra("com.stupeflix.androidbridge.extras.EXTRA_EXPORT_QUALITY", 0));
            }
            assertEquals(View.VISIBLE, share.lCircularProgress.getVisibility());
            // Cancel must stop the service, hide the progress and re-enable the controls, so the
            // next row can start again.
            tap(share, R.id.btnCancelExport);
            idle(1000);
            assertEquals(ExportService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertEquals(View.GONE, share.lCircularProgress.getVisibility());
            assertTrue(share.findViewById(R.id.btnSaveToFile).isEnabled());
        }
    }

    @Test
    public void sharedExportIsOfferedAsAContentUriAndCopiedOut() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        choose(share, R.id.btnShare, 0);
        String path = runExport().getStringExtra(ExportService.EXTRA_EXPORT_PATH);
        assertEquals(100, ((ProgressBar) share.findViewById(R.id.pbExportProgress)).getProgress());
        assertEquals(View.GONE, share.lCircularProgress.getVisibility());

        // Sharing opens a chooser wrapping ACTION_SEND with the export as a stream.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is the app's content uri for the file name, not the file path.
        assertEquals("content://com.ixverio.videointro.files/legends/" + new File(path).getName(), stream.toString());
        // The export is also copied to the external directory at the same size, and a media-scan
        // broadcast names the copy.
        File copy = new File(LegendConfig.EXTERNAL_DIRECTORY_PATH, new File(path).getName());
        assertEquals(new File(path).length(), copy.length());
        assertEquals(Uri.fromFile(copy), shadowOf((android.app.Application) app).getBroadcastIntents().get(0).getData());
        assertTrue(lastAnalyticsLine().contains("action=Share,"));

        // Sharing the same choice again reuses the finished export: no service starts and the
        // chooser opens at once.
        choose(share, R.id.btnShare, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void savedExportShowsASnackbarWhoseViewOpensIt() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        choose(share, R.id.btnSaveToFile, 1);
        String path = runExport().getStringExtra(ExportService.EXTRA_EXPORT_PATH);
        // The finished notification's tap opens the mp4.
        assertEquals("video/mp4", shadowOf(notification(8220).contentIntent).getSavedIntent().getType());
        // Lets the snackbar appear before its action is clicked.
        idle(1000);
        share.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content://com.ixverio.videointro.files/legends/" + new File(path).getName(), view.getDataString());
        assertTrue(lastAnalyticsLine().contains("action=Save,"));
    }

    @Test
    public void messengerShareStartsMessengerForAResult() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        share.findViewById(R.id.btnShareMessenger).performClick();
        runExport();
        Intent messenger = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals("image/gif", messenger.getType());
        assertTrue(lastAnalyticsLine().contains("action=Share FBM,"));
    }

    @Test
    public void messengerReplyFlowSendsTheGifBackAsTheReply() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_PICK);
        assertEquals(View.INVISIBLE, share.findViewById(R.id.btnShare).getVisibility());
        share.findViewById(R.id.btnShareMessenger).performClick();
        String path = runExport().getStringExtra(ExportService.EXTRA_EXPORT_PATH);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        Intent reply = shadowOf(share).getResultIntent();
        assertEquals("content://com.ixverio.videointro.files/legends/" + new File(path).getName(), reply.getDataString());
        assertEquals("image/gif", reply.getType());
    }

    @Test
    public void exportErrorShowsAToastAndANotificationAndBringsTheControlsBack() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        choose(share, R.id.btnSaveToFile, 0);
        // peek leaves the intent queued for runExport. Its export path is pointed into a folder
        // that doesn't exist so the export fails.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        start.putExtra(ExportService.EXTRA_EXPORT_PATH, new File(share.getCacheDir(), "missing/folder/x.gif").getPath());
        runExport();
        assertEquals(share.getString(R.string.sharer_exporting_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(share.getString(R.string.sharer_exporting_failed), shadowOf(notification(8220)).getContentTitle());
        assertEquals(View.GONE, share.lCircularProgress.getVisibility());
        assertTrue(share.lShareControls.isEnabled());
    }

    @Test
    public void backDuringAnExportCancelsIt() throws Exception {
        VideoMessengerShareActivity share = openShare(Intent.ACTION_MAIN);
        choose(share, R.id.btnShare, 1);
        // The service is only created and never run, so the export is still in progress when back
        // is pressed.
        Robolectric.buildService(ExportService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // Back during an export cancels it and keeps the screen open.
        share.onBackPressed();
        assertFalse(share.isFinishing());
        assertEquals(ExportService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, share.lCircularProgress.getVisibility());
    }
}
