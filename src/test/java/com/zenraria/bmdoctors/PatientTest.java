/*
 * Drives the patient screens of the Dashboard activity under Robolectric. Each test opens
 * Dashboard as a guest or as the logged-in patient, then taps through drawer items, category
 * tiles, directories, profiles, clinics and slot pickers, asserting on views, dialogs, toasts and
 * started intents. Some tests first call AppTest's post helper to add doctors, bookings or clinic
 * changes, and later call it again to read back what the app stored. The private helpers at the
 * bottom feed each other: subcategories feeds doctors, which feeds profile and clinics. Each
 * helper waits for its reply before returning, so later steps act on loaded views.
 */
package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.danilomendes.progressbar.InvertedTextProgressbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quickblox.core.server.InMemoryServer;
import com.zenraria.bmdoctors.activity.AppoitmentNew;
import com.zenraria.bmdoctors.activity.BookAppointment;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.DrClinic;
import com.zenraria.bmdoctors.activity.Login;
import com.zenraria.bmdoctors.activity.WriteReview;
import com.zenraria.bmdoctors.adapter.AdapterDrClinic;
import com.zenraria.bmdoctors.adapter.AdapterMyAppointment;
import com.zenraria.bmdoctors.dto.MyAppointmentDTO;
import com.zenraria.bmdoctors.fragment.Directory;
import com.zenraria.bmdoctors.fragment.Favourite;
import com.zenraria.bmdoctors.fragment.Home;
import com.zenraria.bmdoctors.fragment.MyAppointment;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.fragment.Search;
import com.zenraria.bmdoctors.fragment.Settings;
import com.zenraria.bmdoctors.jsonparser.JSONParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The patient's jobs, each run from Dashboard as a person uses it, against the backend stand-in.
 * The launcher is StartTest's; Settings' change password and log out are AccountTest's, reached
 * here from the drawer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PatientTest extends AppTest {

    /** Home's tiles: General Medicine (General Practitioner, Paediatrician), Specialists (Cardiologist, ...). */
    private static final int MEDICINE = 0, SPECIALISTS = 1;

    @Test
    public void drawerOpensEveryPageAndBackReturnsHomeThenAsksToExit() {
        // The patient is logged in and Home's three tiles have loaded, so the drawer header
        // already shows the account's name in tvName and its email in tvCity.
        Dashboard d = patient();
        assertEquals("Anna Patient", d.tvName.getText().toString());
        assertEquals("patient@example.com", d.tvCity.getText().toString());
        // items and pages are parallel arrays: the i-th drawer item must put the i-th fragment
        // class into Dashboard's frame.
        int[] items = {R.id.nav_doctor, R.id.nav_fav, R.id.nav_appoitment, R.id.nav_setting};
        Class<?>[] pages = {Search.class, Favourite.class, MyAppointment.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(pages[i], drawer(d, items[i]).getClass());
            settle();
            // Back from any drawer page returns to Home instead of closing the activity.
            d.onBackPressed();
            assertEquals(Home.class, page(d).getClass());
            settle();
        }
        // Choosing Home while on Home keeps Home in the frame.
        assertEquals(Home.class, drawer(d, R.id.nav_home).getClass());
        settle();
        // Only from Home does Back ask to exit; confirming finishes Dashboard and starts an intent
        // in CATEGORY_HOME, which is the launcher.
        d.onBackPressed();
        confirm();
        assertTrue(d.isFinishing());
        assertTrue(shadowOf(d).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void guestIsSentToLoginForFavouritesAppointmentsAndSettings() {
        // Launched without logging in, so no account is known.
        Dashboard d = guest();
        // For a guest, Favourites and My Appointments leave Home in the frame and start Login
        // instead.
        for (int item : new int[]{R.id.nav_fav, R.id.nav_appoitment}) {
            assertEquals(Home.class, drawer(d, item).getClass());
            settle();
            assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings itself opens for a guest; only its change-password row redirects to Login.
        assertEquals(Settings.class, drawer(d, R.id.nav_setting).getClass());
        click(d, R.id.llChangePass);
        assertEquals(Login.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTileListsItsSubcategories() throws Exception {
        Dashboard d = guest();
        screenshot(d, "home");
        // SPECIALISTS is index 1, the second tile in the laid-out grid.
        ListView subs = subcategories(d, SPECIALISTS);
        assertEquals("Specialists", shown(d, R.id.tvNameHead));
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals("Cardiologist", text(subs.getChildAt(0), R.id.tvSubCatName));
        // Each row's total is the doctor count followed by the subcategory name: one cardiologist,
        // zero dermatologists.
        assertEquals("1 Cardiologist", text(subs.getChildAt(0), R.id.tvTotal));
        assertEquals("0 Dermatologist", text(subs.getChildAt(1), R.id.tvTotal));
        // A subcategory with no doctors shows a SweetAlertDialog and stays on the list rather than
        // opening an empty Directory.
        subs.getChildAt(1).findViewById(R.id.llClick).performClick();
        assertEquals("Doctors not available", ((SweetAlertDialog) latestDialog()).getTitleText());
        subs.getChildAt(0).findViewById(R.id.llClick).performClick();
        // A subcategory with doctors replaces the frame with Directory, headed by that
        // subcategory's name.
        assertEquals(Directory.class, page(d).getClass());
        assertEquals("Cardiologist", shown(d, R.id.tvNameHead));
    }

    @Test
    public void directoryLoadsTheNextPageOnScrollIncludingAShortLastPage() throws Exception {
        // Adds 12 doctors to subcategory 1 with a fee of 30. The order matters: registration
        // returns the new user_id, become_doctor promotes it, and update_user then assigns the
        // subcategory and fee.
        for (int i = 0; i < 12; i++) {
            String id = new JSONObject(post("registration", "email", "gp" + i + "@example.com", "password", PASSWORD,
                    "fullname", "Dr. Extra " + i)).getJSONObject("data").getString("user_id");
            post("become_doctor", "user_id", id);
            post("update_user", "user_id", id, "user_subcategory", "1", "user_fees", "30");
        }
        Dashboard d = guest();
        RecyclerView list = doctors(d, MEDICINE, 0);
        // The subcategory now holds 13 doctors. The first page shows 10 of them, so the second
        // page has only 3.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Dr. John Carter", text(list.getChildAt(0), R.id.tvName));
        assertEquals("Fees 50", text(list.getChildAt(0), R.id.tvFees));
        // Scrolling far past the end triggers the next page. Idling the main looper for a second
        // lets the posted scroll callbacks run.
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 10 from the first page plus 3 from the short last page makes 13.
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 13);
        layOut(d);
        list.scrollBy(0, 10000);
        layOut(d);
        // Adapter position 12 is the last row: the extra doctor with index 11, the twelfth one
        // added.
        TextView last = list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.tvName);
        assertEquals("Dr. Extra 11", last.getText().toString());
        // to the dialer and back: the first page again, and it pages
        list.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.tvCall).performClick();
        // The call button starts ACTION_DIAL, and the activity is then paused and resumed as if
        // returning from the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(d).getNextStartedActivity().getAction());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        // Resuming fetches again, so the list drops back to the first 10 rows instead of keeping
        // 13.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        layOut(d);
        assertEquals("Dr. John Carter", text(list.getChildAt(0), R.id.tvName));
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Paging works again after the reset, so resuming restarts the page count rather than
        // asking for a page past the end.
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void searchFindsDoctorsByNameAndSubcategory() {
        Dashboard d = guest();
        drawer(d, R.id.nav_doctor);
        RecyclerView found = d.findViewById(R.id.rvSearch);
        search(d, "carter");
        // The lowercase keyword still finds the doctor whose name holds it.
        waitUntil("Carter found", () -> found.getAdapter().getItemCount() == 1);
        layOut(d);
        assertEquals("Dr. John Carter", text(found.getChildAt(0), R.id.tvName));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        found.getChildAt(0).findViewById(R.id.tvCall).performClick();
        assertEquals("tel:5550101", shadowOf(d).getNextStartedActivity().getData().toString()); // dialling needs no permission
        // A keyword matching a subcategory name finds that subcategory's doctor, and tvPost shows
        // the subcategory.
        search(d, "cardio");
        waitUntil("the cardiologist found", () -> text(found.getChildAt(0), R.id.tvName).equals("Dr. Sara Heart"));
        assertEquals("Cardiologist", text(found.getChildAt(0), R.id.tvPost));
        // With no match, a toast appears and the list is left with no adapter at all rather than
        // an empty one.
        search(d, "nobody");
        waitForToast("No doctor found");
        assertNull(found.getAdapter());
    }

    /** At a phone's density: the custom-field rows are padded in pixels (24 each side). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileShowsRatingsCustomFieldsReviewsAndCalls() throws Exception {
        Dashboard d = guest();
        profile(d, doctors(d, MEDICINE, 0), 0, "Dr. John Carter");
        assertEquals("5550101", shown(d, R.id.tvContactNO));
        assertEquals("doctor@example.com", shown(d, R.id.tvEmail));
        // The doctor has a single five-star review, so the average is 5.0 and the total is 1.
        assertEquals("5.0", shown(d, R.id.tvAvrageReview));
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("1", shown(d, R.id.tvTotalRating));
        // Each star bar shows its count as text: one review on pbFive, none on pbOne.
        assertEquals("1", ((InvertedTextProgressbar) d.findViewById(R.id.pbFive)).getText());
        assertEquals("0", ((InvertedTextProgressbar) d.findViewById(R.id.pbOne)).getText());
        ViewGroup labels = d.findViewById(R.id.llLabel), values = d.findViewById(R.id.llValue);
        // Custom fields are built as parallel label and value rows, so child 3 of llLabel pairs
        // with child 3 of llValue.
        assertEquals(5, labels.getChildCount());
        assertEquals("Awards", ((TextView) labels.getChildAt(3)).getText().toString());
        assertEquals("Best family doctor 2020", ((TextView) values.getChildAt(3)).getText().toString());
        View review = review(d, 0);
        assertEquals("Anna Patient", text(review, R.id.tvName));
        assertEquals("Very kind and thorough.", text(review, R.id.tvReview));
        screenshot(d, "profile");
        // The contact row dials the doctor's number both before and after CALL_PHONE is denied.
        click(d, R.id.llContact);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getData().toString());
        shadowOf(d.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE); // the dialer needs none
        click(d, R.id.llContact);
        assertEquals(Intent.ACTION_DIAL, shadowOf(d).getNextStartedActivity().getAction());
        // a reply with an empty star count: its bar shows 0
        new JSONParser(d, post("doctor", "doctor_id", "2", "user_id", "").replace("\"totalThree\":\"0\"", "\"totalThree\":\"\""))
                .doctorProfileResponse();
        ((ProfileView) page(d)).showData();
        // The emptied three-star count is shown as 0 instead of failing the parse, and the other
        // bars keep their counts.
        assertEquals("0", ((InvertedTextProgressbar) d.findViewById(R.id.pbThree)).getText());
        assertEquals("1", ((InvertedTextProgressbar) d.findViewById(R.id.pbFive)).getText());
    }

    @Test
    public void favouriteIsAddedOnTheProfileListedAndRemoved() throws Exception {
        Dashboard d = patient();
        profile(d, doctors(d, SPECIALISTS, 0), 0, "Dr. Sara Heart");
        // The favourite toggle's label flips once the server confirms the add.
        click(d, R.id.llFav);
        waitForToast("Added to favourites");
        assertEquals("Remove from favourites", shown(d, R.id.fav));
        drawer(d, R.id.nav_fav);
        ListView favourites = d.findViewById(R.id.lvFavourites);
        // The favourites list is filled by a reply, so the test waits for its single row.
        waitUntil("the favourite listed", () -> favourites.getAdapter().getCount() == 1);
        layOut(d);
        assertEquals("Dr. Sara Heart", text(favourites.getChildAt(0), R.id.tvName));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        favourites.getChildAt(0).findViewById(R.id.tvCall).performClick();
        assertEquals("tel:5550102", shadowOf(d).getNextStartedActivity().getData().toString()); // dialling needs no permission
        // ivNext reopens the profile, whose label already reads remove because the server holds
        // the favourite.
        favourites.getChildAt(0).findViewById(R.id.ivNext).performClick();
        waitUntil("the profile", () -> shown(d, R.id.fav).equals("Remove from favourites"));
        assertEquals(1, InMemoryServer.dialogListeners.size()); // the first profile's chat listener left with it
        click(d, R.id.llFav);
        waitForToast("Removed from favourites");
        assertEquals("Add to favourites", shown(d, R.id.fav));
        // User 1 is the logged-in patient; after removal, their favourites list on the server is
        // empty.
        assertEquals(0, new JSONObject(post("my_favourite", "user_id", "1")).getJSONArray("data").length());
    }

    @Test
    public void reviewIsPostedAndTheProfileShowsIt() {
        Dashboard d = patient();
        // MEDICINE's second subcategory, first doctor, who has no reviews yet.
        profile(d, doctors(d, MEDICINE, 1), 0, "Dr. Mia Kidd");
        assertEquals("0", shown(d, R.id.tvTotalRating));
        click(d, R.id.llWriteReview);
        WriteReview w = next(d, WriteReview.class);
        // Submitting without a rating shows the required-rating toast and leaves WriteReview open.
        click(w, R.id.cbSubmit);
        assertEquals(w.getString(R.string.review_rating_required), ShadowToast.getTextOfLatestToast());
        ((RatingBar) w.findViewById(R.id.ratingBar)).setRating(4);
        type(w, R.id.etComment, "Gentle with children.");
        click(w, R.id.cbSubmit);
        waitForToast("Thank you for your review");
        assertTrue(w.isFinishing());
        // Pausing and resuming Dashboard reloads the profile, which is how the new review reaches
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        waitUntil("the review", () -> shown(d, R.id.tvTotalRating).equals("1"));
        // Reloading keeps five custom-field rows, so rows are not appended twice.
        assertEquals(5, d.<ViewGroup>findViewById(R.id.llLabel).getChildCount());
        // A single four-star review gives an average of 4.0 and a count of 1 on pbFour.
        assertEquals("4.0", shown(d, R.id.tvAvrageReview));
        assertEquals("1", ((InvertedTextProgressbar) d.findViewById(R.id.pbFour)).getText());
        assertEquals("Gentle with children.", text(review(d, 0), R.id.tvReview));
    }

    @Test
    public void clinicsShowTheirDaysAndBothTimeRanges() {
        DrClinic c = clinics(patient());
        View first = c.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(0);
        View second = c.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(1);
        assertEquals("City Health Clinic", text(first, R.id.tvClinicName));
        // tvTime joins the clinic's morning and evening ranges with a bar.
        assertEquals("9:00 to 13:00|17:00 to 22:00", text(first, R.id.tvTime));
        assertEquals("10:00 to 12:00|14:00 to 16:00", text(second, R.id.tvTime));
        // Open days are drawn in textColor_header. The first clinic is open Monday and closed
        // Saturday; the second is open Saturday.
        int open = c.getResources().getColor(R.color.textColor_header);
        assertEquals(open, ((TextView) first.findViewById(R.id.tvMon)).getCurrentTextColor());
        assertFalse(open == ((TextView) first.findViewById(R.id.tvSat)).getCurrentTextColor());
        assertEquals(open, ((TextView) second.findViewById(R.id.tvSat)).getCurrentTextColor());
        RecyclerView list = c.findViewById(R.id.lvClinic);
        AdapterDrClinic adapter = (AdapterDrClinic) list.getAdapter();
        // A single holder is bound to row 0 and then row 1, the way RecyclerView reuses rows.
        // Monday must switch to the closed color, the same as the first clinic's Saturday. That
        // only works if each bind sets the closed state too, not just the open one.
        AdapterDrClinic.DrClinicHolder held = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(held, 0);
        adapter.onBindViewHolder(held, 1); // a row drawn again for the weekend clinic
        assertEquals(((TextView) first.findViewById(R.id.tvSat)).getCurrentTextColor(), held.tvMon.getCurrentTextColor());
    }

    @Test
    public void freeSlotIsBookedAndNoLongerOfferedAndAClosedDayHasNone() throws Exception {
        DrClinic c = clinics(patient());
        c.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(0).findViewById(R.id.cardview).performClick();
        AppoitmentNew a = next(c, AppoitmentNew.class);
        // TemporalAdjusters.next gives the Monday strictly after today, so the day is always in
        // the future.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        RecyclerView morning = pick(a, monday, 6);
        // The clinic's two ranges are split into four sections: here 6 morning, 2 afternoon, 8
        // evening and 2 night slots.
        assertEquals(2, a.<RecyclerView>findViewById(R.id.rvAfternoon).getAdapter().getItemCount());
        assertEquals(8, a.<RecyclerView>findViewById(R.id.rvEvening).getAdapter().getItemCount());
        assertEquals(2, a.<RecyclerView>findViewById(R.id.rvNight).getAdapter().getItemCount());
        // Index 2 of the morning is 10:00 AM.
        assertEquals("10:00 AM", text(morning.getChildAt(2), R.id.tvTime));
        screenshot(a, "slots");
        // Tapping a slot asks for confirmation. The toast then names the date as dd-MM-yyyy
        // followed by the time.
        morning.getChildAt(2).findViewById(R.id.llTime).performClick();
        confirm();
        waitForToast("Appointment booked for " + monday.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 10:00 AM");
        // After booking there are 5 morning slots, and index 2 moves on to 10:30 AM, so the booked
        // slot is removed rather than greyed out.
        morning = pick(a, monday, 5);
        assertEquals("10:30 AM", text(morning.getChildAt(2), R.id.tvTime));
        // The first clinic is closed on Saturday. A count of 0 makes pick wait for the morning
        // section to hide, and then all four sections must be GONE.
        pick(a, monday.with(TemporalAdjusters.next(DayOfWeek.SATURDAY)), 0);
        for (int id : new int[]{R.id.llMoring, R.id.llAfternoon, R.id.llEvening, R.id.llNight}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
    }

    /**
     * The slot screen opens on the clinic's first open day when it is closed today, and on today
     * (with no slots) when the clinic names no open day.
     */
    @Test
    public void slotsOpenOnTheFirstOpenDayOrOnTodayWhenTheClinicHasNone() throws Exception {
        // Whichever clinic is closed today is opened, so the screen must move past today.
        LocalDate today = LocalDate.now();
        boolean weekend = today.getDayOfWeek() == DayOfWeek.SATURDAY || today.getDayOfWeek() == DayOfWeek.SUNDAY;
        int closedToday = weekend ? 0 : 1; // City Health Clinic opens Monday to Friday, Weekend Care Saturday and Sunday
        DrClinic c = clinics(patient());
        c.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(closedToday).findViewById(R.id.cardview).performClick();
        AppoitmentNew a = next(c, AppoitmentNew.class);
        // Today is closed for the chosen clinic, so its first open day is strictly after today:
        // next Monday from a weekend day, otherwise next Saturday.
        LocalDate open = today.with(TemporalAdjusters.next(weekend ? DayOfWeek.MONDAY : DayOfWeek.SATURDAY));
        assertEquals(open.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), shown(a, R.id.tvDate));
        waitUntil("the open day's slots", () -> a.<RecyclerView>findViewById(R.id.rvMorning).getAdapter() != null);

        // Clinic ids follow list order (1 and 2) and belong to doctor user 2. An open-days value
        // of "[]" leaves the clinic with no open day.
        post("update_clinics", "user_id", "2", "cl_id", String.valueOf(closedToday + 1), "cl_name", "No Days Clinic",
                "cl_contact", "5550202", "cl_address", "2 Side Street", "cl_lat", "", "cl_long", "", "cl_time_interval", "30",
                "cl_motime", "10:00 AM", "cl_mctime", "12:00 PM", "cl_eotime", "02:00 PM", "cl_ectime", "04:00 PM", "cl_open_days", "[]");
        DrClinic again = clinics(patient());
        again.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(closedToday).findViewById(R.id.cardview).performClick();
        // Wrapped in within, so if opening a clinic with no open day never returns, the test fails
        // after a minute instead of hanging.
        AppoitmentNew none = within(() -> next(again, AppoitmentNew.class));
        // With no open day, the screen falls back to today and shows no slots.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), shown(none, R.id.tvDate));
        waitUntil("no slots", () -> none.findViewById(R.id.llMoring).getVisibility() == View.GONE);
    }

    @Test
    public void bookAppointmentBooksWithItsExtras() throws Exception {
        DrClinic c = clinics(patient());
        c.<RecyclerView>findViewById(R.id.lvClinic).getChildAt(0).findViewById(R.id.cardview).performClick();
        LocalDate tuesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        // Copies the extras of the intent DrClinic started into a BookAppointment intent.
        // selected_date is the Tuesday's local midnight in epoch milliseconds. selected_time is
        // minutes since midnight: 10 * 60 + 30 = 630, which is 10:30 AM.
        Intent extras = new Intent(c, BookAppointment.class).putExtras(shadowOf(c).getNextStartedActivity())
                .putExtra("selected_date", tuesday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                .putExtra("selected_time", 10 * 60 + 30);
        BookAppointment b = launch(BookAppointment.class, extras);
        // The shown date ends with the formatted time, and the request parameters carry the same
        // timing string.
        assertTrue(shown(b, R.id.tvDate).endsWith("-10:30 AM"));
        assertEquals("10:30 AM", b.getParam().getAsString("timing"));
        type(b, R.id.etName, "Anna Patient");
        type(b, R.id.etEmail, PATIENT);
        type(b, R.id.etMobile, "5550100");
        click(b, R.id.cbBook);
        // The activity finishing is the sign that the booking reply came back.
        waitUntil("booked", b::isFinishing);
        // Asking as user 1 with user_level 2 lists the patient's upcoming bookings. The stored
        // date is dd-MM-yyyy followed by the time.
        JSONObject booked = new JSONObject(post("appointments", "user_id", "1", "user_level", "2"))
                .getJSONObject("data").getJSONArray("upcoming").getJSONObject(0);
        assertEquals(tuesday.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 10:30 AM", booked.getString("apo_date"));
        assertEquals("City Health Clinic", booked.getString("apo_clinic"));
    }

    @Test
    public void pagesLeftBeforeTheirRepliesComeLeaveTheAppRunning() throws Exception {
        String monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // A booking is added first so the appointments reply that arrives late is not empty.
        post("book_appointment", "cl_id", "1", "date", monday, "timing", "10:00 AM", "user_id", "1");
        Dashboard d = patient();
        // Replies are held until the latch is counted down, so pages can be left while their
        // requests are still pending.
        CountDownLatch replies = holdReplies();
        drawer(d, R.id.nav_appoitment); // asks for the appointments
        drawer(d, R.id.nav_home); // and is left before they come
        letGo(replies);
        // Home still loads after the late appointments reply has landed on a page that was already
        // left.
        withCategories(d);
        replies = holdReplies();
        drawer(d, R.id.nav_fav); // asks for the favourites
        drawer(d, R.id.nav_home); // asks for the categories
        drawer(d, R.id.nav_setting); // and both pages are left before their replies come
        letGo(replies);
        drawer(d, R.id.nav_home);
        withCategories(d);
        // The last round holds the profile request, then backs out twice: past the doctors, who
        // are fetched again, to the subcategories.
        RecyclerView list = doctors(d, MEDICINE, 0);
        replies = holdReplies();
        list.getChildAt(0).findViewById(R.id.clickCardView).performClick(); // asks for the doctor
        shadowOf(Looper.getMainLooper()).idle();
        click(d, R.id.ivBack); // left for the doctors, who are asked for again
        click(d, R.id.ivBack); // and left for the subcategories
        letGo(replies);
        // The subcategory list filling after all held replies arrive shows that the activity kept
        // running.
        waitUntil("subcategories", () -> d.<ListView>findViewById(R.id.lvSubCategory).getAdapter() != null);
    }

    @Test
    public void myAppointmentsListTheBookingAndCancelItAfterConfirming() throws Exception {
        String monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        post("book_appointment", "cl_id", "1", "date", monday, "timing", "10:00 AM", "user_id", "1");
        Dashboard d = patient();
        drawer(d, R.id.nav_appoitment);
        RecyclerView upcoming = d.findViewById(R.id.rvUpcoming);
        // The booking added above is the only upcoming appointment for this patient.
        waitUntil("the appointment", () -> upcoming.getAdapter().getItemCount() == 1);
        layOut(d);
        View row = upcoming.getChildAt(0);
        assertEquals(monday + " 10:00 AM", text(row, R.id.tvTime));
        assertEquals("Dr. John Carter", text(row, R.id.tvDrName));
        assertEquals("City Health Clinic", text(row, R.id.tvClinicName));
        // Cancelling asks for confirmation first; only the positive button sends the cancel.
        row.findViewById(R.id.llCancelAppointment).performClick();
        confirm();
        waitForToast("Appointment cancelled");
        // The cancelled row stays in the list, with ivCancel made visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivCancel).getVisibility());
        // The server records the cancellation as apo_status "0".
        assertEquals("0", new JSONObject(post("appointments", "user_id", "1", "user_level", "2"))
                .getJSONObject("data").getJSONArray("upcoming").getJSONObject(0).getString("apo_status"));
    }

    @Test
    public void anInactiveAppointmentDrawnOverALiveOneShowsItsDoctorAndNoCancel() {
        Dashboard d = guest();
        // Gson parses the single-quoted, unquoted-key JSON leniently into two rows: one live
        // (status true) and one inactive (status false).
        ArrayList<MyAppointmentDTO.Data> rows = new Gson().fromJson("[{doctor:'Dr. John Carter',clinic_name:'city health clinic',"
                + "status:true},{doctor:'Dr. Sara Heart',clinic_name:'heart centre',status:false}]",
                new TypeToken<ArrayList<MyAppointmentDTO.Data>>() {}.getType());
        AdapterMyAppointment adapter = new AdapterMyAppointment(d, rows);
        // A single holder is bound to the live row and then to the inactive one, as RecyclerView
        // reuse would do.
        AdapterMyAppointment.AppointmentHolder held = adapter.onCreateViewHolder(new FrameLayout(d), 0);
        adapter.onBindViewHolder(held, 0);
        adapter.onBindViewHolder(held, 1);
        assertEquals("Dr. Sara Heart", text(held.itemView, R.id.tvDrName));
        // Counting shown dialogs before the tap shows that cancel on the inactive row opens no
        // confirmation.
        int dialogs = ShadowDialog.getShownDialogs().size();
        held.llCancelAppointment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- the way there ----

    /** Runs a step that must end: one still running after a minute is stopped, failing the test instead of hanging it. */
    @SuppressWarnings("deprecation")
    private static <T> T within(Callable<T> step) throws Exception {
        // The test thread is captured here so the watchdog thread can stop it.
        Thread test = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                // Waits 60000 ms, one minute. Thread.stop, deprecated and hence the suppressed
                // warning, then throws in the test thread, ending the step with a failure.
                Thread.sleep(60000);
                test.stop();
            } catch (InterruptedException ended) {
                // the step ended in time
            }
        });
        watchdog.start();
        try {
            return step.call();
        } finally {
            // Runs whether the step returns or throws, and wakes the watchdog's sleep so it exits
            // without stopping anything.
            watchdog.interrupt();
        }
    }

    private static Dashboard guest() {
        // Opens Dashboard with no login, then waits for Home's categories.
        return withCategories(launch(Dashboard.class));
    }

    private static Dashboard patient() {
        // Logs in with the patient account from AppTest and lands on Dashboard.
        return withCategories(logIn(PATIENT, PASSWORD, Dashboard.class));
    }

    private static Dashboard withCategories(Dashboard d) {
        RecyclerView grid = d.findViewById(R.id.rvDashBoardItem);
        // Home has three category tiles; tests tap them by index, so the grid must be filled and
        // laid out first.
        waitUntil("categories", () -> grid.getAdapter().getItemCount() == 3);
        settle();
        layOut(d);
        return d;
    }

    /** The page in Dashboard's frame. */
    private static Fragment page(Dashboard d) {
        // Idling the main looper first commits pending fragment transactions, so the lookup sees
        // the current page.
        shadowOf(Looper.getMainLooper()).idle();
        return d.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps a drawer item. */
    private static Fragment drawer(Dashboard d, int item) {
        // performIdentifierAction runs the navigation listener as a tap on that menu item would.
        d.navigationView.getMenu().performIdentifierAction(item, 0);
        return page(d);
    }

    /** Lets the pages left go (their fade-out ends), then the replies held back come. */
    private static void letGo(CountDownLatch replies) {
        // Idling a second lets the left pages finish their fade-out and detach before the held
        // replies are released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        replies.countDown();
    }

    /** Taps the latest dialog's positive button. */
    private static void confirm() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button's click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home's category tile → SubCategory, once its list has come. */
    private static ListView subcategories(Dashboard d, int category) {
        // Tiles are taken by child index, which assumes the grid is laid out in category order.
        d.<RecyclerView>findViewById(R.id.rvDashBoardItem).getChildAt(category).findViewById(R.id.rlClick).performClick();
        waitUntil("subcategories", () -> d.<ListView>findViewById(R.id.lvSubCategory).getAdapter() != null);
        layOut(d);
        return d.findViewById(R.id.lvSubCategory);
    }

    /** → the subcategory's Directory, once its doctors have come. */
    private static RecyclerView doctors(Dashboard d, int category, int sub) {
        subcategories(d, category).getChildAt(sub).findViewById(R.id.llClick).performClick();
        // Waits for at least one doctor; an empty subcategory never opens a Directory.
        waitUntil("doctors", () -> d.<RecyclerView>findViewById(R.id.rvViewDoctor).getAdapter().getItemCount() > 0);
        settle();
        layOut(d);
        return d.findViewById(R.id.rvViewDoctor);
    }

    /** A Directory row's card → ProfileView, once the doctor has come. */
    private static void profile(Dashboard d, RecyclerView doctors, int row, String name) {
        doctors.getChildAt(row).findViewById(R.id.clickCardView).performClick();
        // Waits for both the page type and the doctor's name, so the wait cannot end on Directory
        // or before the reply fills the profile.
        waitUntil("the profile", () -> page(d) instanceof ProfileView && shown(d, R.id.tvName).equals(name));
        layOut(d);
    }

    private static View review(Dashboard d, int row) {
        layOut(d);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the layout
        // pass comes first.
        return d.<RecyclerView>findViewById(R.id.rvReview).findViewHolderForAdapterPosition(row).itemView;
    }

    /** General Practitioner's first doctor (Dr. John Carter) → View clinic → DrClinic with his clinics. */
    private static DrClinic clinics(Dashboard d) {
        // The first general practitioner's View clinic button opens DrClinic.
        doctors(d, MEDICINE, 0).getChildAt(0).findViewById(R.id.tvViewClinic).performClick();
        DrClinic c = next(d, DrClinic.class);
        // This doctor has two clinics: a weekday one and a weekend one.
        waitUntil("clinics", () -> c.<RecyclerView>findViewById(R.id.lvClinic).getAdapter().getItemCount() == 2);
        layOut(c);
        return c;
    }

    private static void search(Dashboard d, String keyword) {
        // Types the keyword, then taps the search button.
        type(d, R.id.etSearch, keyword);
        click(d, R.id.cbSearch);
    }

    /** Picks the day in AppoitmentNew's date picker (once the shown day's slots have come); returns the morning slots once `morning` of them show. */
    private static RecyclerView pick(AppoitmentNew a, LocalDate day, int morning) {
        // Waits first for the initially shown day's slots, either loaded or hidden, so the new
        // pick doesn't race that first load.
        waitUntil("the shown day's slots", () -> a.findViewById(R.id.llMoring).getVisibility() == View.GONE
                || a.<RecyclerView>findViewById(R.id.rvMorning).getAdapter() != null);
        click(a, R.id.llSelectDate);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based, so the month value is reduced by 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 0 means the morning section is hidden rather than holding an empty adapter.
        waitUntil(morning + " morning slots", () -> morning == 0
                ? a.findViewById(R.id.llMoring).getVisibility() == View.GONE
                : a.<RecyclerView>findViewById(R.id.rvMorning).getAdapter().getItemCount() == morning);
        layOut(a);
        return a.findViewById(R.id.rvMorning);
    }
}
