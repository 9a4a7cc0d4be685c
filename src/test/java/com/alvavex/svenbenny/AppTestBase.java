/*
 * Before each test, resets the static state the app keeps between runs, copies
 * src/test/resources/server into a temporary folder and starts a ServicePlusServer on the port of
 * the app's service_plus_url. After each test, it ends the activity and stops the server. Tests
 * launch the app with start, drive it with open, back and idle, and inspect it with screen and
 * find.
 */
package com.alvavex.svenbenny;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.data.DatabaseHelper;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.AppData;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;
import com.alvavex.svenbenny.whitelabelapplication.adapter.IssueListAdapter;

import installation.android.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import serviceplus.ServicePlusServer;

/**
 * Starts the app as its host does, with the service stand-in serving a copy of
 * src/test/resources/server; background tasks run at once and report on the main looper, and
 * idle() waits for the loaders' background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();
    protected File data;
    protected ServicePlusServer server;
    protected ActivityController<WhiteLabelActivity> controller;
    protected WhiteLabelActivity activity;

    @Before
    public void resetApp() throws Exception {
        // AsyncTask work runs on the calling thread as execute is called, so idle only has to run
        // the main looper for the results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These singletons outlive a test, so they are put back to a fresh state; otherwise one
        // test's config, session or products would be seen by the next.
        ServicePlus.sInstance.initialized = false;
        ServicePlus.sInstance.appConfigReceived = false;
        ServicePlus.sInstance.appConfig = null;
        Field fetching = ServicePlus.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        fetching.set(ServicePlus.sInstance, false);
        ServicePlusConfig.instance.library = null;
        ServicePlusConfig.instance.sessionToken = null;
        AppData.getInstance().productStore.products.clear();
        AppComponent.getInstance().featuredContentListeners.clear();
        IssueListAdapter.query = null;
        // Sets DatabaseHelper's private static instance to null, dropping the helper a previous
        // test left behind.
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        data = temp.newFolder("server");
        Path from = Paths.get("src/test/resources/server");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields parents before children, so each folder is created before the
            // files in it. The root maps onto data itself, which already exists and is empty, and
            // REPLACE_EXISTING lets that copy go through.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(from.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        startServer();
    }

    @After
    public void stopApp() {
        if (controller != null) {
            // A test that never called start has no controller, so only the server is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected void startServer() throws IOException {
        // The port comes from the app's own service URL, so the app reaches this server without
        // any change to its config.
        String url = RuntimeEnvironment.getApplication().getString(R.string.service_plus_url);
        server = new ServicePlusServer(Uri.parse(url).getPort(), data);
    }

    /** Edits the app config that the service stand-in serves. */
    protected void editConfig(String from, String to) throws IOException {
        // Every occurrence of from is replaced, and if from does not occur the file stays
        // unchanged without error. Only requests served after the edit see it.
        Path config = new File(data, "v5/appconfig").toPath();
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    protected WhiteLabelActivity start() {
        controller = Robolectric.buildActivity(WhiteLabelActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper until it is idle and no loader works on its background threads. */
    protected static void idle() {
        // Loops because running the main looper can start new loads, and a finished load posts
        // back to the main looper. It ends only when both are quiet at the same check.
        do {
            while (loadersBusy()) {
                Thread.yield();
            }
            shadowOf(getMainLooper()).idle();
        } while (loadersBusy());
    }

    /** Whether the support library's loader threads hold a load that has not ended. */
    private static boolean loadersBusy() {
        try {
            // The executor is found by class and field name, so if the support library lacks
            // either, the test fails with AssertionError.
            Field executor = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor threads = (ThreadPoolExecutor) executor.get(null);
            // The counts differ while any task is queued or running: for example, 3 scheduled and
            // 2 completed means busy.
            return threads.getCompletedTaskCount() != threads.getTaskCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the sliding menu's row of that title, sliding the menu in first where it is out. */
    protected void open(int titleId) {
        View menu = activity.findViewById(R.id.menuFrame);
        // find skips views that are not visible, so the home action is clicked first to bring the
        // menu out.
        if (menu.getVisibility() != View.VISIBLE) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
        }
        ((View) find(menu, activity.getString(titleId)).getParent()).performClick();
        idle();
    }

    /** Back, as the user presses it. */
    protected void back() {
        activity.onBackPressed();
        idle();
    }

    /** The screen on top in the content frame. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** Puts the served issue 12 where the app keeps its issues. */
    protected void keepIssue12() throws IOException {
        // Copies only issue.xml from issue 12's served content. Files.copy throws if the file
        // already exists, so this can run once per test.
        File folder = ServicePlusConfig.instance.getIssueFolder("12");
        folder.mkdirs();
        Files.copy(new File(data, "v5/issues/12/content/issue.xml").toPath(), new File(folder, "issue.xml").toPath());
    }

    /** The shown view below root whose text is the given text, or null. */
    protected static TextView find(View root, String text) {
        // The search is depth first and returns the first match in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
