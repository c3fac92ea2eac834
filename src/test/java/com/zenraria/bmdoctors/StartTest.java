package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.activity.Splash;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * S1: the app's start. Also the README's start command: run alone, it writes the screen the
 * launcher leads to into target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest extends AppTest {

    @Test
    public void guestStartsOnDashboardWithTheCategories() throws Exception {
        Splash splash = launch(Splash.class);
        assertTrue(splash.isFinishing());
        Dashboard dashboard = next(splash, Dashboard.class);
        RecyclerView grid = dashboard.findViewById(R.id.rvDashBoardItem);
        waitUntil("categories", () -> grid.getAdapter().getItemCount() == 3);
        layOut(dashboard);
        assertEquals("General Medicine", text(grid.getChildAt(0), R.id.tvCategoryName));
        screenshot(dashboard, "start");
    }

    @Test
    public void storedDoctorStartsOnDoctorDashboard() {
        SharedPrefrence prefrence = SharedPrefrence.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefrence.setBooleanValue("IS_REGISTERED", true);
        prefrence.setValue("user_level", "3");
        Splash splash = launch(Splash.class);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(DoctorDashboard.class.getName(), started.getComponent().getClassName());
    }

    /** Lays the window out again, as the next frame would. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Draws the activity's window into target/screenshots/<name>.png. */
    static void screenshot(Activity activity, String name) throws Exception {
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
