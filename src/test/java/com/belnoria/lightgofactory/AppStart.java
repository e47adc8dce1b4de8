/*
 * Launches the app's launcher activity the way a device would, optionally taps agree and moves to
 * the next started activity, then renders the decor view to a PNG. It then walks the view tree,
 * printing visible, non-empty texts. start resolves the launcher through the package manager, open
 * builds each screen from its intent and idles the main looper, and printTexts recurses depth
 * first.
 */
package com.belnoria.lightgofactory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: runs the app under Robolectric from the manifest's launcher, saves
 * a picture of the screen to target/screen.png and prints the screen's texts. With
 * -Dstart.agree=true it agrees to the privacy policy and shows the screen that follows.
 * Its name doesn't end in Test, so `mvn test` leaves it out; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Limiting the query to the app's own package keeps other launchers out; the first match
        // is used.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // setClassName gives the intent a component, which open needs in order to load the class.
        Activity activity = open(launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name));
        // Boolean.getBoolean reads a JVM system property, so only -Dstart.agree=true turns this
        // on.
        if (Boolean.getBoolean("start.agree")) {
            activity.findViewById(R.id.tv_agree).performClick();
            // Idling runs the work the click posted, so a started activity is recorded before it
            // is read; if none was started, the current screen is kept.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = open(next);
            }
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw produce real pixels; the bitmap size comes from the
        // laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under the working directory's target folder.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + ", picture: " + png.getAbsolutePath());
        printTexts(root);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void printTexts(View view) {
        // Skips a hidden view and its whole subtree, since the children of an invisible parent are
        // not on screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
