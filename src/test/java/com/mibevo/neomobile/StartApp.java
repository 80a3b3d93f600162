/*
 * Boots the app inside Robolectric and finds the launcher activity through the package manager. It
 * builds that activity through its full setup lifecycle, then walks the resulting view tree. For
 * each visible TextView it prints the text, and for each bundled asset page a WebView has loaded
 * it prints the readable text. It runs either as a JUnit test or alone through main.
 */
package com.mibevo.neomobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (the manifest's application, then its launcher
 * activity) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Lets a script run the check outside a test runner: failures go to stderr, and the exit code
     * is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        // setup drives create, start, postCreate, resume and visible, so the window's views are
        // attached and isShown can be true when they are printed.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) throws Exception {
        if (view instanceof WebView) {
            // Robolectric's WebView loads nothing: report the page as loaded, as a device would.
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            if (url != null && shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageFinished(web, url);
            }
            if (url != null && url.startsWith("file:///android_asset/") && web.isShown()) {
                try (InputStream in = web.getContext().getAssets().open(url.substring(22))) {
                    // With \A as the delimiter, next() returns the whole stream as one token; an
                    // empty file makes it throw.
                    String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    System.out.println("[page " + url + "]");
                    // Removes the head block, then every tag, then the leading whitespace of each
                    // line, leaving the page's visible text.
                    System.out.println(html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", "")
                            .replaceAll("(?m)^\\s+", "").trim());
                }
            }
        } else if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("[" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        // Recurses into children in index order, so output follows a depth-first walk of the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
