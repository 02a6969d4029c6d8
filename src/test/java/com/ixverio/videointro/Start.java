/*
 * Boots the app under Robolectric with no device and prints what its first screen shows. The
 * launcher intent is resolved from the package manager, and the activity it names is built and
 * fully set up. The main looper then runs two seconds of pending work, and the view tree under the
 * content root is printed, one line per shown view, indented two more spaces per level.
 */
package com.ixverio.videointro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import java.util.concurrent.TimeUnit;

import flickr.FlickrServer;

/**
 * The start (not a test): Robolectric plays Android, creates the Application, launches the
 * manifest's launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The Flickr server is started before anything launches, so the first screen and whatever
        // it starts already have it running.
        FlickrServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the manifest's MAIN/LAUNCHER activity; its component
        // name is what gets instantiated below.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the activity through create, start, postCreate, resume and visible, so
        // the screen is laid out as a user would first see it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Runs main-looper tasks that are posted up to two seconds ahead, so delayed work has
        // landed before the tree is printed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        System.out.println("Started " + app.getClass().getSimpleName() + ", showing " + activity.getClass().getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Depth-first walk of the tree. A view that isn't shown is skipped along with all its
     * children, because isShown is false whenever the view or any ancestor is not visible.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // Only positive ids are looked up, so NO_ID (-1) and 0 print as an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
