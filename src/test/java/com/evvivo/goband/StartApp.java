/*
 * Walks the app from launch to a synced dashboard and saves each screen it reaches as a PNG. The
 * single test starts with the activity named by the package's launch intent. It accepts consent,
 * skips login, binds the band from the scan page and then visits the drawer's pages. next follows
 * the activity each screen starts, and both save overloads end in the View version, which lays the
 * view out at a fixed size before drawing it.
 */
package com.evvivo.goband;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way it runs here (README: "Start the app"): the stand-in server on loopback,
 * the stand-in band powered on, the permissions a user grants, and the manifest's launcher activity
 * launched under Robolectric. It then goes through the app as a user does (consent, skip login, the
 * dashboard with the band connected and synced, the drawer's pages) and saves a PNG of each screen
 * it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public Harness h = new Harness();
    /**
     * A relative path, so the PNGs land under the working directory the tests run from; start
     * creates it with mkdirs, which does nothing if it already exists.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Intent launch = h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named, so the
        // test follows whatever the manifest declares; asSubclass throws ClassCastException if the
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = h.launch(launcher, launch);
        // The consent dialog is taken as the latest dialog Robolectric recorded, so it must be the
        // last one shown during launch.
        Dialog consent = ShadowDialog.getLatestDialog();
        save(consent.getWindow().getDecorView(), "01-consent");
        ((CheckBox) consent.findViewById(R.id.checkbox)).setChecked(true);
        h.click(consent.findViewById(R.id.tv_ok));
        // Lets two seconds of scheduled work run so the splash screen can start the login activity
        // that next then reads.
        h.idle(2000);
        Activity login = next(splash, "02-login");
        h.click(login, R.id.tv_skip);
        MainActivity main = (MainActivity) next(login, null);
        save(main, "03-dashboard");
        // Drawer position 4 is opened before the band advertises, so the scan on that page is
        // already running when advertise is called.
        h.drawer(main, 4);
        h.band.advertise();
        h.band.settle();
        save(main, "04-device-scan");
        h.click(((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv)).getChildAt(0));
        h.idle(3000);
        save(main, "05-device-bound");
        // Each index is a drawer position and null skips it: position 1 is opened last for the
        // connected dashboard, and position 4, the scan page, was already saved above.
        String[] pages = {"06-profile", null, null, "07-data", null, "08-settings", "09-about"};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) continue;
            h.drawer(main, i);
            save(main, pages[i]);
        }
        h.drawer(main, 1);
        h.idle(3000);
        save(main, "10-dashboard-connected");
        System.out.println("Screens saved in " + screens.getAbsolutePath());
    }

    private Activity next(Activity from, String screen) throws Exception {
        // getNextStartedActivity returns the intent from the activity's last startActivity call,
        // but Robolectric does not start it, so it is launched here through the harness.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = h.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (screen != null) save(activity, screen);
        return activity;
    }

    private void save(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws Exception {
        // Width is fixed at 720 pixels, which is 360dp at the xhdpi density in @Config. Height is
        // the view's own height if it lies between 1 and 1279, else 1280 (640dp). For example, a
        // dialog already 400 high keeps 400, while a view not yet laid out (height 0) gets 1280.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight() > 0 && view.getHeight() < 1280 ? view.getHeight() : 1280,
                        View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws; an existing PNG with the
        // same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
