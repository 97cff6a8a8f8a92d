/*
 * Finds the app's launcher activities through the package manager and builds the one whose class
 * name ends in the given screen name, the way the launcher would start it. The test starts the
 * screen named by the "screen" system property, prints its title, subtitle and tab labels, and
 * saves a PNG of its window.
 */
package com.gallatec.testdriller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Starts a launcher entry of the manifest as Android's launcher does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static <T extends Activity> ActivityController<T> launch(String screen) throws Exception {
        // The same main and launcher intent the home screen sends, limited to this package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.gallatec.testdriller");

        // Matches on the simple class name. The intent is then pointed at that class and passed
        // on, so the activity sees a launcher intent.
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0))
            if (entry.activityInfo.name.endsWith("." + screen))
                return Robolectric.buildActivity((Class<T>) Class.forName(entry.activityInfo.name),
                        intent.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup();
        // No launcher entry matched.
        return null;
    }

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) launch(System.getProperty("screen", "SubjectActivity")).get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        View root = activity.getWindow().getDecorView();
        // Native graphics mode gives the laid-out window a real size and pixels to draw into.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);

        System.out.println("Title: " + activity.getTitle() + "\nSubtitle: " + activity.getSupportActionBar().getSubtitle());
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++)
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
