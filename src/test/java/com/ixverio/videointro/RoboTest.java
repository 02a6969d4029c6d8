/*
 * The base class for tests that run under Robolectric. Before each test a few static fields are
 * set back to fixed values. launch records each activity controller so that every one is closed
 * after the test. waitUntil and idle run the main looper by hand, so work posted from other
 * threads, such as a download callback, runs inside the test.
 */
package com.ixverio.videointro;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.ixverio.videointro.services.ExportService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the tests: Robolectric plays Android. The app's statics outlive a test in Robolectric's
 * sandbox, so they are reset, and the activities a test starts are destroyed after it (they leave
 * the app's buses).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(LegendConfig.class, "cachePath", null);
        // A true left by a test that ended during an export would make isExportRunning report an
        // export in the next test.
        ExportService.isRunning = false;
        // A click clears this static flag until the main looper runs its re-enable. A test that
        // ends before then would leave later clicks dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // A new map replaces FileProvider's static cache, so entries built for an earlier test's
        // application aren't reused.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // close runs the activity's destroy steps, letting it unregister from the buses.
            controller.close();
        }
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controllers.add(controller);
        // setup takes the activity through create, start and resume before the controller is
        // returned.
        return controller.setup();
    }

    /** Runs the main looper, as Android would, until the condition holds (at most 10 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep each, about 10 s plus looper time. The sleep gives
        // background threads time to work, and the looper then runs what they posted.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets animations and posted work of the given time run. */
    public static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due in that
        // time.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
