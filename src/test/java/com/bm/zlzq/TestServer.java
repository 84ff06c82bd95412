/*
 * Shared test helpers around the backend server and the app's static state. start() launches
 * BackendServer at most once and re-points Urls at it on every call, which is how tests undo a
 * redirected host. signIn() resets the cached preferences, store() exposes the server's data,
 * tap() and bindFileDownloader() supply a touch tap and a service binding, and await() pumps the
 * main looper while polling the app's OkHttp dispatcher. Tests that expect server answers wait
 * through await, since the answers reach listeners only when the main looper is run.
 */
package com.bm.zlzq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bm.zlzq.backend.BackendServer;
import com.bm.zlzq.backend.Store;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * For tests: the backend stand-in started once (per test class loader) with Urls.HOST pointed at it,
 * and a wait that runs the main looper until an answer has been delivered.
 */
public final class TestServer {

    /**
     * Base URL of the started server. It is null until the first start() succeeds and is reused
     * from then on.
     */
    private static String url;

    private TestServer() {
    }

    /** Starts the server once and points Urls.HOST at it; returns its base URL. */
    public static synchronized String start() {
        try {
            // A failed start leaves url null, so the next call tries again.
            if (url == null) url = BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set on every call, not only the first, so a test that pointed Urls elsewhere gets the
        // backend back by calling start().
        Urls.setHOST(url);
        return url;
    }

    /**
     * Starts the server and binds UserInfoConstant's prefs (cached statically) to this test's application, cleared;
     * signs in as the user (id), or stays signed out (null).
     */
    public static void signIn(String userId) {
        start();
        try {
            // Nulling the four cached fields makes UserInfoConstant open them again, so
            // cleanShared below acts on the preferences of the current application.
            for (String name : new String[]{"sp", "sp2", "sp3", "footPrintSp"}) {
                java.lang.reflect.Field f = com.bm.zlzq.constant.UserInfoConstant.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.bm.zlzq.constant.UserInfoConstant.cleanShared();
        // A null userId skips this, which leaves the cleared preferences signed out.
        if (userId != null) {
            com.bm.zlzq.constant.UserInfoConstant.putStringValue("userid", userId);
            com.bm.zlzq.constant.UserInfoConstant.putBoolean("islogin", true);
        }
    }

    /** A finger's tap on v, given to its parent as a list's item touch listener sees it, past the double-tap timeout of an earlier one. */
    public static void tap(android.view.View v) {
        // Lets at least a second of looper time pass first, so this tap is not paired with an
        // earlier one as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = android.os.SystemClock.uptimeMillis();
        // The centre of v in the parent's coordinates, since getLeft and getTop are relative to
        // the parent that receives the events.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        android.view.View parent = (android.view.View) v.getParent();
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event at the same point 50 ms after the down makes a short single tap. idle then
        // runs whatever the tap posted.
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds FileDownloader's service as the system would: its connection gets the service's own binder. */
    public static void bindFileDownloader() {
        Class<FileDownloadService.SeparateProcessService> c = FileDownloadService.SeparateProcessService.class;
        // A real service instance is created, so its onBind binder is the one handed to callers of
        // bindService.
        android.os.IBinder binder = Robolectric.buildService(c).create().get().onBind(new android.content.Intent());
        // Registered under the service's component name, so a bindService for that class in this
        // application connects with that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(), c), binder);
    }

    public static Store store() {
        // Starts the server first, since the store belongs to it.
        start();
        return BackendServer.store();
    }

    /**
     * Runs the main looper until done returns true while the app has no request in flight (so no late answer
     * changes what was seen), failing after timeoutMs (at least 30 s: a busy machine is slow).
     */
    public static void await(Callable<Boolean> done, long timeoutMs) {
        // A timeout below 30 s is raised to 30 s, so awaitQuiet's 0 waits up to 30 s. The error
        // message still reports the requested value.
        long end = System.currentTimeMillis() + Math.max(timeoutMs, 30000);
        try {
            // The app's private OkHttpClient is read by reflection to learn how many calls are
            // queued or running.
            java.lang.reflect.Field f = com.bm.zlzq.Http.WebServiceAPI.class.getDeclaredField("mClient");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(com.bm.zlzq.Http.WebServiceAPI.getInstance())).dispatcher();
            while (true) {
                // Quiet is sampled before idling and checked again after it. Idling may deliver an
                // answer whose handler starts a new request, and done only counts when nothing was
                // in flight across the whole pass.
                boolean quiet = d.runningCallsCount() + d.queuedCallsCount() == 0;
                shadowOf(Looper.getMainLooper()).idle();
                if (quiet && d.runningCallsCount() + d.queuedCallsCount() == 0 && done.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("no answer within " + timeoutMs + " ms");
                // The short sleep lets OkHttp's threads make progress between passes.
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the app has no request in flight and every answer has been delivered. */
    public static void awaitQuiet() {
        // done is always true here, so this returns on the first pass that sees no call in flight
        // both before and after idling.
        await(() -> true, 0);
    }
}
