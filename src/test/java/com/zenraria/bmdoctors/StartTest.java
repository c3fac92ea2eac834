/*
 * Robolectric tests of which screen the app opens on. A guest launched through Splash reaches
 * Dashboard with three categories, General Medicine first. A stored, registered user whose
 * user_level is "3" is sent to DoctorDashboard.
 */
package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.activity.Splash;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start. Also the README's start command: run alone, it writes the screen the
 * launcher leads to into target/screenshots/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest extends AppTest {

    @Test
    public void guestStartsOnDashboardWithTheCategories() throws Exception {
        Splash splash = launch(Splash.class);
        // By the time launch returns, Splash has already called finish(), so it hands off during
        // its own start-up.
        assertTrue(splash.isFinishing());
        Dashboard dashboard = next(splash, Dashboard.class);
        RecyclerView grid = dashboard.findViewById(R.id.rvDashBoardItem);
        // The grid fills after launch, so the test polls until the adapter holds exactly three
        // categories.
        waitUntil("categories", () -> grid.getAdapter().getItemCount() == 3);
        // An adapter count does not create child views, so a layout pass is needed before
        // getChildAt(0) is not null.
        layOut(dashboard);
        assertEquals("General Medicine", text(grid.getChildAt(0), R.id.tvCategoryName));
        screenshot(dashboard, "start");
    }

    @Test
    public void storedDoctorStartsOnDoctorDashboard() {
        SharedPrefrence prefrence = SharedPrefrence.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // These preferences are set before Splash starts, since Splash reads them to pick the next
        // screen.
        prefrence.setBooleanValue("IS_REGISTERED", true);
        prefrence.setValue("user_level", "3");
        Splash splash = launch(Splash.class);
        // Robolectric records the started activity instead of running it, which is enough to check
        // Splash's choice.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(DoctorDashboard.class.getName(), started.getComponent().getClassName());
    }
}
