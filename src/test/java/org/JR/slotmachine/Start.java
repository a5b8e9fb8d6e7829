/*
 * Starts the app's launcher activity under Robolectric, draws its screen to a PNG and prints the
 * text of five views. The launcher intent from the manifest names the activity class, which is
 * loaded by reflection and run through its lifecycle. The main looper is then drained so that
 * posted work is done before the drawing and the reads.
 */
package org.JR.slotmachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does when its icon is tapped: the manifest's launcher intent under
 * Robolectric. Draws the main screen into target/screen.png and prints what it shows.
 * Run it with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Gives null when the manifest declares no launcher activity, and the next statement then
        // fails with a NullPointerException.
        Intent launch = pm.getLaunchIntentForPackage("org.JR.slotmachine");
        // asSubclass throws ClassCastException if the named class is not an Activity; setup() runs
        // create, start, resume and makes the window visible.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the tasks posted during startup, so that layout and deferred view updates are in
        // place before the screen is drawn and read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The relative path resolves against the working directory and fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getClass().getSimpleName());
        // Each id must name a TextView in the activity's layout, or the cast or the getText call
        // throws.
        for (int id : new int[] {R.id.lvl_teksti, R.id.credits_amount, R.id.bet_amount, R.id.lines_amount, R.id.win_amount}) {
            System.out.println(main.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) main.findViewById(id)).getText());
        }
        System.out.println("Screen: target/screen.png");
    }
}
