package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.zenraria.bmdoctors.utils.MainFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM (one server, its state seeded
 * afresh before each test) and Consts.BASE_URL points at it through bmdoctors.base_url. When
 * that property is given from outside, the tests talk to that backend instead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seeded accounts (stubs/server/data/backend/seed.json); every password is "123456". */
    protected static final String PATIENT = "patient@example.com", DOCTOR = "doctor@example.com", PASSWORD = "123456";

    protected static BackendServer backend;

    @Before
    public void backendUp() {
        if (backend == null && System.getProperty("bmdoctors.base_url") == null) {
            backend = BackendServer.start(0);
            System.setProperty("bmdoctors.base_url", "http://127.0.0.1:" + backend.port() + "/api/");
        }
        if (backend != null) {
            backend.reset();
        }
        QBChatService.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper until the condition holds: replies come from background threads. The
     * app's clock moves on with the wait, so delayed work (here and on other loopers) comes due.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no progress dialog is left: every reply asked for has come. */
    protected static void settle() {
        waitUntil("replies", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Holds back the requests asked for from now on (the app's NetworkTasks run one at a time)
     * until the latch is counted down, or for 20 s at most.
     */
    protected static CountDownLatch holdReplies() {
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return gate;
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(String text) {
        waitUntil("toast \"" + text + "\" (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> ShadowToast.showedToast(text));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen an activity started next, started for real. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            return peek != null && type.getName().equals(peek.getComponent().getClassName());
        });
        return launch(type, shadowOf(from).getNextStartedActivity());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps pictureView, picks the gallery on the sheet it opens, hands back a 600x400 photo of one
     * colour from the chooser and crops it as a person would. No folder for a picture file can be
     * made (a file holds its place): the gallery needs none.
     */
    protected static void pickCroppedGalleryPhoto(Activity host, int pictureView, int colour) throws Exception {
        File notAFolder = new File(host.getCacheDir(), "storage");
        assertTrue(notAFolder.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(new File(notAFolder, "sdcard").toPath());
        click(host, pictureView);
        GridView sheet = latestDialog().findViewById(R.id.bottom_sheet_gridview);
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            Object item = sheet.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == R.id.gallery_cards) {
                sheet.performItemClick(null, i, sheet.getAdapter().getItemId(i));
            }
        }
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File photo = new File(host.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        MainFragment cropper = launch(MainFragment.class, crop.intent);
        click(cropper, R.id.cbCrop);
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Logs in through the Login screen and returns the screen it leads to. */
    protected static <T extends Activity> T logIn(String email, String password, Class<T> home) {
        com.zenraria.bmdoctors.activity.Login login = launch(com.zenraria.bmdoctors.activity.Login.class);
        type(login, R.id.etUserName, email);
        type(login, R.id.etPass, password);
        click(login, R.id.cbLogin);
        return next(login, home);
    }

    /** Asks the backend directly (to check what it stored); returns the JSON reply. */
    protected static String post(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bmdoctors.base_url") + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lays the window out again, as the next frame would. */
    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        layOut(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
