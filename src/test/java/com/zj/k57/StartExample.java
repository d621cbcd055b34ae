package com.zj.k57;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zj.tools.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The program's start: launches MainActivity as Robolectric launches an app, confirms the
 * permission dialog and grants the permission, then makes each page call of the file that
 * -Dcalls names, one `TYPE JSON` a line, printing the log and each toast.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    static ActivityController<MainActivity> launch() {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MaterialDialog dialog() {
        // Null when no dialog has been shown.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's positive button and answers the request with the permission granted. */
    static void confirmAndGrant(MainActivity activity) {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Granted before the result arrives, so permission checks made in the callback see it as
        // granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(8888, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the SDK answers posted to the main looper, such as init and login.
        idle();
    }

    static WebView webView(MainActivity activity) {
        // setContentView made the WebView the only child of content.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Calls the app through the page's JavaScript interface object, as the page does. */
    static void page(MainActivity activity, String type, String data) {
        ((WebViewActivity.JsInterface) shadowOf(webView(activity)).getJavascriptInterface(WebViewActivity.JS_INTERFACE))
                .call(type, data);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        // Sends every log line to stdout as it is written.
        ShadowLog.stream = System.out;
        MainActivity activity = launch().get();
        confirmAndGrant(activity);
        // Without -Dcalls, getProperty gives null and Paths.get throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first space only, since JSON may hold spaces; a bare type sends "",
            // which is dropped as not JSON.
            String[] call = line.trim().split(" ", 2);
            // Counted first, so only a toast raised by this call is printed.
            int toasts = ShadowToast.shownToastCount();
            page(activity, call[0], call.length > 1 ? call[1] : "");
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // After EXIT the process counts as ended, so no further calls are made.
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("the game's process ended");
                return;
            }
        }
    }
}
