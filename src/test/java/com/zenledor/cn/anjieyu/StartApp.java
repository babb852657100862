/*
 * Drives the whole app from the launcher intent and plays the host and user around it. launch
 * resolves an intent to an activity and sets it up, keeping its controller in running; runApp
 * repeats settle and the host's duties (answering permission requests, starting launched
 * activities, ending finished ones, reporting WebView pages as loaded) until a pass changes
 * nothing. find, show and printTexts read the window views WindowManagerGlobal holds, top window
 * last. The sets answered and loaded keep each permission request and each page from being handled
 * twice, and shot numbers the saved pictures.
 */
package com.zenledor.cn.anjieyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android starts it, with the backend's stand-in as its server, and shows each screen it comes to:
 * the launcher activity from the manifest, the first-use consent dialog, and, once the user has agreed, the main screen.
 * It does the host's part (starting the activities the app starts, ending the ones it finishes, the permission dialog,
 * the WebView's page loads) and, as the user, taps 同意 and allows the permissions. Each screen's texts are printed and
 * its picture saved under target/screens/. Run: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    /**
     * Controllers of activities set up and not yet destroyed: launch adds, runApp removes finished
     * ones, show names windows by them.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the same request on every pass, so each request
     * object is answered once.
     */
    private final Set<Object> answered = new HashSet<>();
    /**
     * Keys made of a WebView's identity hash and its URL: a new URL in the same view, or the same
     * URL in another view, is loaded again.
     */
    private final Set<String> loaded = new HashSet<>();
    /**
     * Number of the last screen shown; it starts file names so pictures sort in order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Backend stand-in: 127.0.0.1:" + server.port() + " (the JVM's http and https proxy)");
        System.out.println("Application from the manifest: " + app.getClass().getName());

        // An implicit intent kept to the app's package, which launch resolves through the package
        // manager to the manifest's launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch(launcher);
        // The splash's requests must be answered before its screen is read.
        settle();
        show("the splash asks for consent");

        // find throws if the button is not on screen, ending the test with its resource name.
        View agree = find(R.id.btn_go);
        System.out.println("\nThe user taps " + ((TextView) agree).getText());
        agree.performClick();
        settle();
        show("after the consent");

        runApp();
        show("the app has settled");
    }

    /** Starts the activity an intent names, or the one it resolves to, through its whole start-up. */
    private void launch(Intent intent) throws ClassNotFoundException {
        // Intents the app starts name their activity; the launcher intent has to be resolved
        // first.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        System.out.println("\nAndroid starts " + name);
        // The intent is made explicit, as the host delivers it to the resolved activity.
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup takes the activity through create, start and resume until it is visible.
        running.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
    }

    /** Runs the app, doing the host's part, until nothing more happens. */
    private void runApp() throws ClassNotFoundException {
        // Every pass runs the looper and requests first; the loop ends with the first pass that
        // did nothing.
        for (boolean busy = true; busy; ) {
            settle();
            busy = false;
            // A copy, because launch adds to running and finished activities are removed inside
            // the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                Activity activity = controller.get();
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                // add returns false for a request already answered.
                if (asked != null && answered.add(asked)) {
                    System.out.println("\nAndroid asks for " + Arrays.toString(asked.requestedPermissions) + "; the user allows");
                    // Permissions are granted to the application before the result is delivered,
                    // so checks made inside the callback see them granted.
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] results = new int[asked.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                    busy = true;
                }
                // Drains every intent the activity started; each one keeps the loop going.
                for (Intent next; (next = shadow.getNextStartedActivity()) != null; busy = true) {
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) { // the system's dialog: answered above
                        launch(next);
                    }
                }
                if (activity.isFinishing()) {
                    System.out.println("\nAndroid ends " + activity.getClass().getName());
                    // Taken through pause, stop and destroy and dropped, so later passes and show
                    // skip it.
                    controller.pause().stop().destroy();
                    running.remove(controller);
                    busy = true;
                }
            }
            // Robolectric's WebView loads and draws no page: each page shown is reported loaded, as the WebView would
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                busy |= loadPages(window);
            }
        }
    }

    /**
     * Returns true when some shown page in this view tree was reported for the first time.
     */
    private boolean loadPages(View view) {
        boolean any = false;
        if (view instanceof WebView && view.isShown() && ((WebView) view).getUrl() != null
                && loaded.add(System.identityHashCode(view) + ((WebView) view).getUrl())) {
            WebView web = (WebView) view;
            // The same order a WebView calls back in: page started, page finished, then full
            // progress if a chrome client is set.
            shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
            shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
            if (shadowOf(web).getWebChromeClient() != null) {
                shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            }
            any = true;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                any |= loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
        return any;
    }

    /** The shown view with this id in the topmost window that has one. */
    private View find(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // From the last window in the list to the first, so a dialog over an activity is searched
        // first.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("not on the screen: " + RuntimeEnvironment.getApplication().getResources().getResourceName(id));
    }

    /** Prints the texts of every window on the screen, bottom to top, and saves a picture of the screen. */
    private void show(String step) {
        System.out.println("\n=== Screen " + (++shot) + ": " + step + " ===");
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View window : windows) {
            if (window.isShown()) {
                // A shown window that is no running activity's decor view is labelled dialog.
                String name = "dialog";
                for (ActivityController<? extends Activity> controller : running) {
                    if (controller.get().getWindow().getDecorView() == window) {
                        name = controller.get().getClass().getSimpleName();
                    }
                }
                System.out.println("[" + name + "]");
                printTexts(window);
            }
        }
        // Non-word runs become dashes: screen 2 "after the consent" gives
        // 02-after-the-consent.png.
        File png = new File("target/screens", String.format("%02d-%s.png", shot, step.replaceAll("\\W+", "-")));
        try {
            android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            // Screen size from the @Config qualifiers: 360×640 dp at xhdpi (density 2) gives a
            // 720×1280 px picture.
            Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            for (View window : windows) {
                // Hidden windows and windows not yet laid out are left out of the picture.
                if (!window.isShown() || window.getWidth() == 0) {
                    continue;
                }
                ViewGroup.LayoutParams params = window.getLayoutParams();
                if (params instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A dimming window darkens all drawn so far: dimAmount 0.6 lays black at alpha
                    // 153 over the windows below.
                    canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) params).dimAmount), 0, 0, 0));
                }
                int save = canvas.save();
                // Windows are centred; one at least as tall as the screen sits at the top. A
                // 600×400 px dialog on 720×1280 goes to (60, 440).
                canvas.translate((screen.widthPixels - window.getWidth()) / 2f,
                        window.getHeight() >= screen.heightPixels ? 0 : (screen.heightPixels - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restoreToCount(save);
            }
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png + ")");
        } catch (Exception | LinkageError e) {
            System.out.println("(no picture: " + e + ")");
        }
    }

    private void printTexts(View view) {
        // Robolectric's WebView measures itself 0 x 0: its frame tells whether it is on the screen
        View frame = view instanceof WebView ? (View) view.getParent() : view;
        // A WebView is judged by its parent's visible rectangle, since its own size is zero.
        if (!view.isShown() || !frame.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  [web page " + ((WebView) view).getUrl() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof QMUIQQFaceView && ((QMUIQQFaceView) view).getText() != null) {
            System.out.println("  " + ((QMUIQQFaceView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
