/*
 * Starts the app the way the launcher would and points its update and upload URLs at the backend
 * named by a system property. It then waits up to about five seconds for an alert dialog and
 * prints the screen's title and any dialog's title, message and positive button. Finally it draws
 * the dialog's window, or else the activity's, into a PNG.
 */
package com.raltalor.znh.zhgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raltalor.znh.zhgd.base.AppConstant;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does (SiteApplication, then the launcher activity) against the backend
 * named by -Dzhgd.server, prints what the screen shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String server = System.getProperty("zhgd.server", "http://127.0.0.1:8080/yl-app/");
        // Both fields are set before the activity is built, so anything that reads them during
        // startup sees this backend.
        AppConstant.UpdateUrl = server;
        AppConstant.UploadUrl = server + "api/rccd/special/work/file/upload";
        SiteApplication app = (SiteApplication) RuntimeEnvironment.getApplication();
        // This is the intent a home-screen tap would send; it is null when the package declares no
        // launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Polls at most 50 times, 100 ms apart, which is about 5 s. Sleeping lets background work
        // finish, and idling the main looper runs what that work posted, which is where a dialog
        // would be shown.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("SCREEN " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = activity.getWindow().getDecorView();
        if (dialog != null) {
            // Expects a standard dialog; one without a message view or a positive button would
            // throw here.
            System.out.println("DIALOG " + shadowOf(dialog).getTitle() + ": "
                    + ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            // A dialog has its own window, so it is drawn instead of the activity underneath.
            view = dialog.getWindow().getDecorView();
        }
        // The size comes from layout, and a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
