/*
 * Base for the app's screens that carries one SXDirectorInput project and a reply-flow flag from
 * activity to activity. onCreate restores both values from saved state or the launching intent,
 * then forces the project's aspect ratio from export preferences. onSaveInstanceState writes them
 * back, and startNextActivity passes them to the next screen. In reply flow each screen is started
 * for a result, so a final OK result travels back up the chain and onActivityResult hands it to
 * ReplySender.
 */
package com.ixverio.videointro.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.facebook.c.ReplyHelper;
import com.facebook.c.ReplySender;
import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    protected static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1273;
    /**
     * Used by startNextActivity and onActivityResult to chain results back through every screen in
     * reply flow.
     */
    protected static final int REQUEST_CODE_BACK_TO_FB_MESSENGER = 10;

    protected static final Interpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    protected static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

    protected static final String EXTRA_FB_THREAD_TOKEN = "com.facebook.orca.extra.THREAD_TOKEN";
    protected static final String EXTRA_IS_FB_REPLY_FLOW = "com.facebook.orca.extra.IS_REPLY";
    /**
     * Same key string as ExportService.EXTRA_DIRECTOR_INPUT.
     */
    protected static final String EXTRA_DIRECTOR_INPUT = "com.ixverio.videointro.extras.DIRECTOR_INPUT";

    protected SXDirectorInput<SXLegendProject> sxDirectorInput;
    protected boolean isFBMessengerReplyFlow;

    protected ExportPreferencesHelper exportPrefHelper;

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be created before initSXLegendModel, which reads the aspect ratio from it.
        exportPrefHelper = new ExportPreferencesHelper(this);

        // Saved state takes priority over the intent, so edits made before a configuration change
        // are kept.
        if (savedInstanceState != null) {
            Timber.d("Load saved app data");
            sxDirectorInput = savedInstanceState.getParcelable(EXTRA_DIRECTOR_INPUT);
            isFBMessengerReplyFlow = savedInstanceState.getBoolean(EXTRA_IS_FB_REPLY_FLOW);
        } else {
            Intent intent = getIntent();
            sxDirectorInput = intent.getParcelableExtra(EXTRA_DIRECTOR_INPUT);
            isFBMessengerReplyFlow = intent.getBooleanExtra(EXTRA_IS_FB_REPLY_FLOW, false);
        }
        initSXLegendModel();
    }

    private void initSXLegendModel() {
        // The input is null when a screen is opened without the extra; a fresh, empty project is
        // started then.
        if (sxDirectorInput == null) {
            sxDirectorInput = new SXDirectorInput<>(SXLegendProject.class);
        }
        // The preference overwrites the aspect ratio on every create, including after a restore.
        sxDirectorInput.parameters.aspect_ratio = exportPrefHelper.getAspectRatio();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These two keys are the ones onCreate reads back on recreation.
        outState.putParcelable(EXTRA_DIRECTOR_INPUT, sxDirectorInput);
        outState.putBoolean(EXTRA_IS_FB_REPLY_FLOW, isFBMessengerReplyFlow);
        super.onSaveInstanceState(outState);
    }

    public void startNextActivity(Activity currentActivity, Class<?> nextActivity) {
        Intent intent = new Intent(currentActivity, nextActivity);
        intent.putExtra(EXTRA_DIRECTOR_INPUT, sxDirectorInput);
        intent.putExtra(EXTRA_IS_FB_REPLY_FLOW, isFBMessengerReplyFlow);

        // In reply flow the next screen is started for a result, so its outcome can come back
        // here.
        if (isFBMessengerReplyFlow) {
            currentActivity.startActivityForResult(intent, REQUEST_CODE_BACK_TO_FB_MESSENGER);
        } else {
            currentActivity.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for the reply request code are handled; the returned data's uri and type
        // are passed on to ReplySender.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BACK_TO_FB_MESSENGER) {
            Timber.d("onActivityResult called with REQUEST_CODE_BACK_TO_FB_MESSENGER");
            ReplySender.sendResult(this, ReplyHelper.fromIntent(data.getData(), data.getType()).build());
            // Passing 0 for both animations turns off the transition.
            overridePendingTransition(0, 0);
        }
    }
}
