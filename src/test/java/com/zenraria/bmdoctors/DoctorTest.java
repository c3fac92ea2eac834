/*
 * Drives the doctor's side of the app end to end under Robolectric. Each test logs in as the
 * seeded doctor, waits for the profile page, then works the bottom-bar tabs, forms and dialogs as
 * a person would. Results are checked twice: on screen, and by posting straight to the backend
 * (edit_user, clinics, appointments). Some tests seed state first, either the same way or by
 * reaching into the backend's store through reflection. The helpers at the end keep the order
 * every test needs: click, idle the main looper, then wait for the reply's progress dialog or list
 * before reading views.
 */
package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.zenraria.bmdoctors.activity.AddNewClinic;
import com.zenraria.bmdoctors.activity.ChangePassDr;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.activity.DrClinic;
import com.zenraria.bmdoctors.activity.Login;
import com.zenraria.bmdoctors.activity.PlanActivity;
import com.zenraria.bmdoctors.adapter.AdapterDrAppointment;
import com.zenraria.bmdoctors.adapter.AdapterViewClinic;
import com.zenraria.bmdoctors.fragment.DoctorProfile;
import com.zenraria.bmdoctors.fragment.DrAppointment;
import com.zenraria.bmdoctors.fragment.More;
import com.zenraria.bmdoctors.fragment.ViewClinic;
import com.zenraria.bmdoctors.holder.ClinicHolder;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The doctor's jobs, and the doctor's side of the profile picture, change password and log out, each run from the app's login
 * as a doctor against the backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DoctorTest extends AppTest {

    /** Spinners tell their listener on layout, as on a device (not at once, as Robolectric's shadow does). */
    @Before
    public void realSpinners() {
        // Set before each test's activities are built, so their spinners read it; cleared
        // afterwards so later test classes get Robolectric's usual spinners.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---- the shell ----

    @Test
    public void bottomBarOpensTheFourTabsAndBackLeadsToTheExitDialog() {
        DoctorDashboard home = home();
        // The profile page is the first one shown after login.
        assertTrue(shown(home) instanceof DoctorProfile);
        assertTrue(tab(home, R.id.tab_clinic) instanceof ViewClinic);
        assertTrue(tab(home, R.id.tab_appointement) instanceof DrAppointment);
        assertTrue(tab(home, R.id.tab_more) instanceof More);
        // Back from another tab returns to the profile instead of leaving the app.
        home.onBackPressed();
        assertTrue(shown(home) instanceof DoctorProfile);
        // The profile is loaded again, so its replies are waited for before the second back.
        profile(home);
        home.onBackPressed();
        // On the profile, back opens the exit dialog; confirming it starts the home screen and
        // finishes the dashboard.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsLeftBeforeTheirRepliesComeLeaveTheAppRunning() throws Exception {
        DoctorDashboard home = home();
        // The gate blocks the serial executor, so the request the next tap queues waits behind it.
        CountDownLatch replies = holdReplies();
        click(home, R.id.tab_clinic); // asks for the clinics
        click(home, R.id.tab_profile); // and is left before they come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page left is gone
        // Released only after the page is gone, so its reply reaches a fragment no longer shown;
        // the checks that follow pass only if the app survives that.
        replies.countDown();
        profile(home);
        replies = holdReplies();
        click(home, R.id.tab_clinic);
        click(home, R.id.tab_profile); // asks for the profile and its lists
        click(home, R.id.tab_clinic); // and is left before they come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        replies.countDown();
        clinics(home, 2);
        // A booking gives the appointments tab something to load while its reply is held.
        book(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        replies = holdReplies();
        click(home, R.id.tab_appointement); // asks for the appointments
        click(home, R.id.tab_clinic); // and is left before they come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        replies.countDown();
        clinics(home, 2);
    }

    // ---- the profile ----

    @Test
    public void profileSavesItsFieldsAndPickersAndShowsThemAgain() throws Exception {
        DoctorDashboard home = home();
        // Returns once the edit_user reply and the three lists are in, so the fields hold the
        // seeded values.
        View p = profile(home);
        assertEquals("Family doctor for all ages.", text(p, R.id.etSpecialization));
        click(home, R.id.tvName);
        type(home, R.id.tvName, "Dr. John Carter Jr");
        type(home, R.id.etFees, "65");
        type(home, R.id.etExperience, "26 years");
        type(home, R.id.etQualification, "MBBS, MD, PhD");
        type(home, R.id.etSpecialization, "Doctor for the whole family.");
        select(home, R.id.spn_category, 1); // Specialists: Cardiologist, Dermatologist
        Spinner sub = home.findViewById(R.id.spn_subCate);
        assertEquals(2, sub.getAdapter().getCount());
        select(home, R.id.spn_subCate, 1);
        specialisation(home, 3).setChecked(true); // Heart Health
        // Scrolls so the spinners appear in the screenshot.
        p.scrollTo(0, home.findViewById(R.id.spn_category).getTop());
        shot(home, "doctor_profile");
        click(home, R.id.cbSave);
        waitForToast("Profile");

        JSONObject d = profileAtServer();
        assertEquals("Dr. John Carter Jr", d.getString("user_name"));
        assertEquals("65", d.getString("user_fees"));
        assertEquals("26 years", d.getString("user_exp"));
        assertEquals("MBBS, MD, PhD", d.getString("user_qual"));
        assertEquals("Doctor for the whole family.", d.getString("user_desc"));
        // Row 1 of the category spinner and row 1 of its subcategories are stored by id, which is
        // 2 and 4 in the seeded lists.
        assertEquals("2", d.getString("user_category"));
        assertEquals("4", d.getString("user_subcategory"));
        assertTrue(d.getJSONArray("user_spec").toString().contains("Heart Health"));

        // Leaving the tab and coming back builds the profile again from the server's reply.
        tab(home, R.id.tab_clinic);
        p = tab(home, R.id.tab_profile).getView();
        assertEquals("26 years", text(p, R.id.etExperience));
        assertEquals("MBBS, MD, PhD", text(p, R.id.etQualification));
        assertEquals("Doctor for the whole family.", text(p, R.id.etSpecialization));
        assertTrue(specialisation(home, 3).isChecked());
        layOut(home); // the second save keeps the saved category and subcategory
        type(home, R.id.etFees, "90");
        click(home, R.id.cbSave);
        // The "Profile" toast has already been shown once, so waitForToast would match at once;
        // the server is polled instead.
        waitUntil("fees saved", () -> profileAtServer().getString("user_fees").equals("90"));
        assertEquals("2", profileAtServer().getString("user_category"));
        assertEquals("4", profileAtServer().getString("user_subcategory"));
    }

    @Test
    public void specialisationsUncheckedAreDroppedAndTheSavedOnesKept() throws Exception {
        DoctorDashboard home = home();
        specialisation(home, 1);
        specialisation(home, 2); // the picker draws its rows again each time it opens
        // selected_special holds the saved choices as a JSON array in picker order, rows 1 and 2
        // here.
        assertEquals("[\"Family Medicine\",\"Diabetes\"]", SharedPrefrence.getInstance(home).getValue("selected_special"));
        specialisation(home, 2).setChecked(false); // Diabetes
        assertFalse(specialisation(home, 2).isChecked());
        specialisation(home, 3).setChecked(true); // Heart Health
        // A box ticked and then unticked is left out, so the save sends only Family Medicine and
        // Heart Health.
        CheckBox skin = specialisation(home, 5);
        skin.setChecked(true);
        skin.setChecked(false);
        click(home, R.id.cbSave);
        waitForToast("Profile");
        assertEquals("[\"Family Medicine\",\"Heart Health\"]", profileAtServer().getJSONArray("user_spec").toString());
    }

    @Test
    public void aDoctorWithNoSpecialisationsSeesTheirNames() throws Exception {
        // With the server's list emptied before login, row 3 of the picker must still show its own
        // name.
        post("update_user", "user_id", "2", "user_spec", "[]");
        DoctorDashboard home = home();
        Spinner special = home.findViewById(R.id.spn_special);
        assertEquals("Heart Health", text(special.getAdapter().getView(3, null, special), R.id.cust_view));
    }

    @Test
    public void profileSavesEveryKindOfCustomFieldAndShowsThemAgain() throws Exception {
        // a second checkbox group, with one option, besides the seeded "languages"
        addCustomField("{label:'Home visits',name:'home_visits',type:'checkbox',options:['Yes']}");
        DoctorDashboard home = home();
        View p = profile(home);
        List<CheckBox> boxes = all(p.findViewById(R.id.llLabel), CheckBox.class);
        assertEquals(4, boxes.size()); // English, French, Spanish; Yes
        // French (box 1) starts ticked; the three clicks untick it and tick Spanish and Yes.
        assertTrue(boxes.get(1).isChecked());
        boxes.get(1).performClick();
        boxes.get(2).performClick();
        boxes.get(3).performClick();
        all(p.findViewById(R.id.llLabel), Spinner.class).get(0).setSelection(1); // Video
        all(p.findViewById(R.id.llLabel), RadioButton.class).get(1).performClick(); // No
        List<CustomEditText> texts = all(p.findViewById(R.id.llLabel), CustomEditText.class);
        // The text is trimmed before comparing, so padding around the stored value does not
        // matter.
        assertEquals("Best family doctor 2020", texts.get(0).getText().toString().trim());
        texts.get(0).setText("Top doctor 2026");
        texts.get(1).setText("carter.example.org");
        click(home, R.id.cbSave);
        waitForToast("Profile");

        JSONObject custom = profileAtServer().getJSONObject("custom");
        // Ticked options are joined by commas without spaces: English stayed, French went and
        // Spanish came.
        assertEquals("English,Spanish", custom.getJSONObject("languages").getString("value"));
        assertEquals("Yes", custom.getJSONObject("home_visits").getString("value"));
        assertEquals("Video", custom.getJSONObject("consultation").getString("value"));
        assertEquals("No", custom.getJSONObject("parking").getString("value"));
        assertEquals("Top doctor 2026", custom.getJSONObject("awards").getString("value"));
        assertEquals("carter.example.org", custom.getJSONObject("website").getString("value"));
        // Saving custom fields leaves the seeded specialisations as they were.
        assertEquals("[\"Family Medicine\",\"Diabetes\"]", profileAtServer().getJSONArray("user_spec").toString());

        // Going to More and back loads the profile again, so the checks below read what the server
        // returned.
        tab(home, R.id.tab_more);
        p = tab(home, R.id.tab_profile).getView();
        boxes = all(p.findViewById(R.id.llLabel), CheckBox.class);
        // English, Spanish and Yes are ticked; French is not.
        assertTrue(boxes.get(0).isChecked() && !boxes.get(1).isChecked() && boxes.get(2).isChecked() && boxes.get(3).isChecked());
        texts = all(p.findViewById(R.id.llLabel), CustomEditText.class);
        assertEquals("Top doctor 2026", texts.get(0).getText().toString().trim());
        assertEquals("carter.example.org", texts.get(1).getText().toString());
        assertEquals("Video", all(p.findViewById(R.id.llLabel), Spinner.class).get(0).getSelectedItem());
        assertTrue(all(p.findViewById(R.id.llLabel), RadioButton.class).get(1).isChecked());
    }

    @Test
    public void profileRefusesAnEmptyRequiredField() throws Exception {
        DoctorDashboard home = home();
        type(home, R.id.etExperience, "");
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(home, R.id.cbSave);
        // The empty field gets an error, and the server keeps the seeded "25 years".
        assertNotNull(error(home, R.id.etExperience));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // a save would show its progress dialog
        assertEquals("25 years", profileAtServer().getString("user_exp"));
    }

    @Test
    public void pictureFromTheGalleryIsCroppedCompressedAndUploaded() throws Exception {
        DoctorDashboard home = home();
        pickCroppedGalleryPhoto(home, R.id.ivDoctorProfile, Color.RED);
        ImageView picture = home.findViewById(R.id.ivDoctorProfile);
        // The picture view shows the cropped bitmap before anything is saved; red() checks its
        // centre pixel.
        waitUntil("the cropped picture shown", () -> red(((BitmapDrawable) picture.getDrawable()).getBitmap()));
        click(home, R.id.cbSave);
        waitForToast("Profile picture updated");

        JSONObject stored = new JSONObject(post("edit_user", "user_id", "2", "user_level", "3"));
        // The stored picture is found at base_url joined with user_pic.
        String url = stored.getString("base_url") + stored.getJSONObject("data").getString("user_pic");
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The upload is square although the picked photo was 600x400, so it is the cropped
            // picture, not the original.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
            assertTrue(red(uploaded));
        }
    }

    // ---- clinics ----

    @Test
    public void clinicsTabListsTheDoctorsClinics() {
        DoctorDashboard home = home();
        // The seeded doctor has two clinics.
        RecyclerView list = clinics(home, 2);
        assertEquals("City Health Clinic", text(row(home, list, 0), R.id.clinicNameTV));
        assertEquals("3 Market Square, Springfield", text(row(home, list, 1), R.id.addressTV));
    }

    @Test
    public void addClinicWithThePlacePickerTimesAndDays() throws Exception {
        DoctorDashboard home = home();
        clinics(home, 2);
        click(home, R.id.lladdChild);
        AddNewClinic form = next(home, AddNewClinic.class);
        fillHarbourClinic(form);
        // 12:30 is shown on the 12-hour clock as "12:30 PM".
        assertEquals("12:30 PM", text(form.getWindow().getDecorView(), R.id.etMorningClose));
        click(form, R.id.cbTuesday);
        click(form, R.id.cbThursday);
        // Scrolls the form so its lower fields appear in the screenshot.
        all(form.getWindow().getDecorView(), ScrollView.class).get(0).scrollTo(0, 300);
        shot(form, "clinic_form");
        click(form, R.id.cbSave);
        waitForToast("Clinic added");
        assertTrue(form.isFinishing());

        JSONObject added = clinicAtServer("Harbour Clinic");
        assertEquals("8 Harbour Road, Springfield", added.getString("cl_address"));
        assertEquals("40.7", added.getString("cl_lat"));
        // Times are stored on the 24-hour clock without a leading zero ("8:30", not "08:30"), and
        // the interval as the spinner's number.
        assertEquals("8:30 12:30 16:00 21:00 30", added.getString("cl_motime") + " " + added.getString("cl_mctime") + " "
                + added.getString("cl_eotime") + " " + added.getString("cl_ectime") + " " + added.getString("cl_time_interval"));
        // Days are stored as three-letter codes, Tuesday before Thursday.
        assertEquals("[\"TUE\",\"THU\"]", added.getJSONArray("cl_open_days").toString());
    }

    /** The form turned (recreated) after the place was picked: the clinic is still added, with the address shown. */
    @Test
    public void addClinicSavesAfterTheFormIsRecreated() throws Exception {
        DoctorDashboard home = home();
        clinics(home, 2);
        click(home, R.id.lladdChild);
        // Waits for the start itself instead of using next(), because next() keeps no controller
        // and so cannot recreate the form.
        waitUntil("the clinic form", () -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<AddNewClinic> controller = Robolectric.buildActivity(AddNewClinic.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AddNewClinic form = controller.get();
        fillHarbourClinic(form);
        click(form, R.id.cbTuesday);
        // recreate() destroys the form and rebuilds it through its saved state; the picked place
        // and the ticked day must survive that.
        form = controller.recreate().get();
        click(form, R.id.cbSave);
        waitForToast("Clinic added");
        assertEquals("8 Harbour Road, Springfield", clinicAtServer("Harbour Clinic").getString("cl_address"));
    }

    @Test
    public void editClinicShowsItsValuesAndTheTimesPickedComeBackTheSame() throws Exception {
        DoctorDashboard home = home();
        RecyclerView list = clinics(home, 2);
        click(row(home, list, 0), R.id.tveditClinic);
        AddNewClinic form = next(home, AddNewClinic.class);
        View f = form.getWindow().getDecorView();
        assertEquals("City Health Clinic", text(f, R.id.etClinicName));
        // The stored 09:00 shows with its leading zero and AM.
        assertEquals("09:00 AM", text(f, R.id.etMorning));
        assertEquals("10:00 PM", text(f, R.id.etEveningClose));
        // The spinner lands on the clinic's 30-minute interval.
        assertEquals("30", ((Spinner) form.findViewById(R.id.spTimeInterval)).getSelectedItem().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.cbFriday)).isChecked());
        type(form, R.id.etClinicName, "City Health Centre");
        pickTime(form, R.id.etMorningClose, 12, 30);
        // Friday was open, so this click closes it.
        click(form, R.id.cbFriday);
        click(form, R.id.cbSave);
        waitForToast("Clinic updated");

        JSONObject edited = clinicAtServer("City Health Centre");
        assertEquals("12:30", edited.getString("cl_mctime"));
        // With Friday gone, the four other days remain in order.
        assertEquals("[\"MON\",\"TUE\",\"WED\",\"THU\"]", edited.getJSONArray("cl_open_days").toString());
        // Leaving and returning loads the clinics again, so the form opens with the server's
        // values.
        tab(home, R.id.tab_more);
        tab(home, R.id.tab_clinic);
        list = clinics(home, 2);
        click(row(home, list, 0), R.id.tveditClinic);
        form = next(home, AddNewClinic.class);
        // The 12:30 picked earlier is shown just as it was picked.
        assertEquals("12:30 PM", text(form.getWindow().getDecorView(), R.id.etMorningClose));
        assertFalse(((CheckBox) form.findViewById(R.id.cbFriday)).isChecked());
    }

    @Test
    public void clinicFormRefusesTimesBeforeAnIntervalAndOutOfOrder() throws Exception {
        DoctorDashboard home = home();
        clinics(home, 2);
        click(home, R.id.lladdChild);
        AddNewClinic form = next(home, AddNewClinic.class);
        // A time tapped before an interval is chosen only shows the val_duration toast.
        click(form, R.id.etMorning);
        assertEquals(form.getString(R.string.val_duration), ShadowToast.getTextOfLatestToast());
        type(form, R.id.etClinicName, "Night Clinic");
        type(form, R.id.etContact, "5550298");
        pickPlace(form, "9 Moon Street");
        ((Spinner) form.findViewById(R.id.spTimeInterval)).setSelection(2); // 15
        // Morning 13:00-14:00 and evening 13:30-20:00, so the two starts can be refused in turn.
        pickTime(form, R.id.etMorning, 13, 0);
        pickTime(form, R.id.etMorningClose, 14, 0);
        pickTime(form, R.id.etEvening, 13, 30);
        pickTime(form, R.id.etEveningClose, 20, 0);
        click(form, R.id.cbMonday);
        click(form, R.id.cbSave);
        // The first refusal is on the morning start, and the form stays open.
        assertEquals(form.getString(R.string.morning_start_time_validation1), error(form, R.id.etMorning));
        pickTime(form, R.id.etMorning, 9, 0);
        click(form, R.id.cbSave);
        // With the morning now 9:00-14:00, the evening start of 13:30 is refused.
        assertEquals(form.getString(R.string.evening_start_time_validation), error(form, R.id.etEvening));
        assertFalse(form.isFinishing());
        // The server still holds the two seeded clinics, so nothing was added.
        assertEquals(2, new JSONObject(post("clinics", "doctor_id", "2", "cl_status", "")).getJSONArray("data").length());
    }

    @Test
    public void deleteClinicAfterTheConfirmDialog() throws Exception {
        DoctorDashboard home = home();
        RecyclerView list = clinics(home, 2);
        // Row 1 is the second clinic; City Health Clinic at row 0 stays.
        click(row(home, list, 1), R.id.tvDeleteClinic);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Clinic deleted");
        // The list's adapter now holds one clinic.
        assertEquals(1, list.getAdapter().getItemCount());
        JSONArray left = new JSONObject(post("clinics", "doctor_id", "2", "cl_status", "")).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("City Health Clinic", left.getJSONObject(0).getString("cl_name"));
    }

    @Test
    public void clinicSwitchHidesTheClinicFromPatientsAndShowsItAgain() {
        DoctorDashboard home = home();
        RecyclerView list = clinics(home, 2);
        SwitchButton visible = row(home, list, 0).findViewById(R.id.switch_button);
        assertTrue(visible.isChecked());
        // The first tap hides the clinic at row 0, so the patient's list shows only the other one.
        tap(visible);
        waitForToast("The clinic is now hidden");
        // patientsClinics opens a new DrClinic each time, so it reads the server's current state.
        assertEquals(1, patientsClinics());
        tap(visible);
        waitForToast("The clinic is now visible");
        assertEquals(2, patientsClinics());
    }

    @Test
    public void clinicSwitchesShowEachClinicsStatusWhenTheirRowsAreDrawnAgain() throws Exception {
        // Clinic 2 is hidden at the server before the doctor logs in.
        post("clinic_status", "user_id", "2", "cl_id", "2", "cl_status", "0");
        DoctorDashboard home = home();
        RecyclerView list = clinics(home, 2);
        AdapterViewClinic adapter = (AdapterViewClinic) list.getAdapter();
        // One holder bound to row 0 and then to row 1 must show row 1's hidden state, as a
        // recycled row would.
        ClinicHolder held = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(held, 0);
        adapter.onBindViewHolder(held, 1);
        assertFalse(held.switchButton.isChecked());
        // a clinic just hidden stays hidden when the list is drawn again after a delete
        tap(row(home, list, 0).findViewById(R.id.switch_button));
        waitForToast("The clinic is now hidden");
        click(row(home, list, 1), R.id.tvDeleteClinic);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Clinic deleted");
        // Lays the window out, lets the switch animation and posted messages run, then waits for
        // any open progress dialog to close.
        layOut(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // Row 0's switch stays off after the redraw; the only clinic left is hidden, so patients
        // see none.
        assertFalse(((SwitchButton) row(home, list, 0).findViewById(R.id.switch_button)).isChecked());
        assertEquals(0, patientsClinics());
    }

    // ---- appointments ----

    @Test
    public void appointmentsShowUpcomingAndPastBookings() throws Exception {
        // next() and previous() never return today, so one booking is always upcoming and the
        // other past.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        LocalDate pastMonday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.MONDAY));
        book(monday);
        book(pastMonday);
        DoctorDashboard home = home();
        RecyclerView[] lists = appointments(home);
        assertEquals(1, lists[0].getAdapter().getItemCount());
        assertEquals(1, lists[1].getAdapter().getItemCount());
        View upcoming = row(home, lists[0], 0);
        // The time column joins the day, in dd-MM-yyyy form, with the slot time.
        assertEquals(day(monday) + " 09:00 AM", text(upcoming, R.id.tvTime));
        assertEquals("Anna Patient", text(upcoming, R.id.tvDrName));
        assertEquals("City Health Clinic", text(upcoming, R.id.tvClinicName));
        assertEquals(day(pastMonday) + " 09:00 AM", text(row(home, lists[1], 0), R.id.tvTime));
        shot(home, "doctor_appointments");
    }

    @Test
    public void cancellingAnAppointmentCancelsItForDoctorAndPatient() throws Exception {
        book(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        DoctorDashboard home = home();
        View upcoming = row(home, appointments(home)[0], 0);
        // The cancelled mark stays hidden until the appointment is cancelled.
        assertEquals(View.GONE, upcoming.findViewById(R.id.ivCancel).getVisibility());
        click(upcoming, R.id.llCancelAppointment);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast("Appointment cancelled");
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.ivCancel).getVisibility());
        // Checks the doctor (user 2, level 3) and the patient (user 1, level 2); both see
        // apo_status "0".
        for (String[] who : new String[][]{{"2", "3"}, {"1", "2"}}) {
            JSONObject a = new JSONObject(post("appointments", "user_id", who[0], "user_level", who[1]))
                    .getJSONObject("data").getJSONArray("upcoming").getJSONObject(0);
            assertEquals("0", a.getString("apo_status"));
        }
    }

    @Test
    public void aRowDrawnAgainForACancelledAppointmentOffersNoCancel() throws Exception {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        book(monday);
        // A second booking at 09:30 on the same day is cancelled at the server before login, so
        // row 1 arrives already cancelled.
        post("book_appointment", "user_id", "1", "cl_id", "1", "date", day(monday), "timing", "09:30 AM");
        String second = new JSONObject(post("appointments", "user_id", "2", "user_level", "3")).getJSONObject("data")
                .getJSONArray("upcoming").getJSONObject(1).getString("apo_id");
        post("cancel_appointment", "user_id", "2", "user_level", "3", "apo_id", second, "apo_status", "0");
        DoctorDashboard home = home();
        // Rows are bound only after the stored language texts are in, so both holders are bound
        // under the same texts.
        waitUntil("language texts", () -> !SharedPrefrence.getInstance(home).getValue("language").isEmpty());
        RecyclerView list = appointments(home)[0];
        AdapterDrAppointment adapter = (AdapterDrAppointment) list.getAdapter();
        // fresh is bound once, to row 1; held is bound to row 0 first and then reused for row 1,
        // as the list does with recycled rows.
        AdapterDrAppointment.AppointmentHolder fresh = adapter.onCreateViewHolder(list, 0);
        AdapterDrAppointment.AppointmentHolder held = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(fresh, 1);
        adapter.onBindViewHolder(held, 0);
        adapter.onBindViewHolder(held, 1);
        // A reused row must show the same text as a fresh one.
        assertEquals(text(fresh.itemView, R.id.tvOne), text(held.itemView, R.id.tvOne));
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(held.itemView, R.id.llCancelAppointment);
        // No confirm dialog opens, because the cancelled row offers no cancel.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // ---- More ----

    @Test
    public void moreShowsTheEntriesTheSettingsAllowAndPricingOpensThePlanPage() throws Exception {
        DoctorDashboard home = home();
        View more = tab(home, R.id.tab_more).getView();
        // The seeded settings show the bill plans entry.
        assertEquals(View.VISIBLE, more.findViewById(R.id.llBillplans).getVisibility());
        click(more, R.id.llpricing);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/pricing"));

        // Changes the backend's settings map in place through reflection; the More page reads the
        // settings again on its next load, which the tab switch below causes.
        Map<String, String> settings = field(field(backend, "store"), "settings");
        settings.put("portal_revenuemodel", "commission");
        settings.put("chat_status", "0");
        tab(home, R.id.tab_profile);
        View again = tab(home, R.id.tab_more).getView();
        assertEquals(View.GONE, again.findViewById(R.id.llChat).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.llBillplans).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.llpricing).getVisibility());
        // With commission revenue and chat off, the chat, bill plans and pricing entries hide,
        // while change password stays.
        assertEquals(View.VISIBLE, again.findViewById(R.id.llChangePass).getVisibility());
    }

    @Test
    public void bookingSwitchStoresTheBookingStatusAtTheServer() throws Exception {
        DoctorDashboard home = home();
        SwitchButton booking = tab(home, R.id.tab_more).getView().findViewById(R.id.switch_button);
        // Bookings start out on for the seeded doctor.
        assertTrue(booking.isChecked());
        tap(booking);
        waitForToast("Bookings are off");
        // The server keeps the booking status as "yes" or "no".
        assertEquals("no", profileAtServer().getString("booking_status"));
        // Loads More again so the switch is set from the server.
        tab(home, R.id.tab_clinic);
        booking = tab(home, R.id.tab_more).getView().findViewById(R.id.switch_button);
        assertFalse(booking.isChecked());
        tap(booking);
        waitForToast("Bookings are on");
        assertEquals("yes", profileAtServer().getString("booking_status"));
    }

    @Test
    public void planActivityListsThePlanAndThePayments() {
        DoctorDashboard home = home();
        tab(home, R.id.tab_more);
        click(home, R.id.llBillplans);
        PlanActivity plans = next(home, PlanActivity.class);
        RecyclerView current = plans.findViewById(R.id.rvCurrentPlan), paid = plans.findViewById(R.id.rvMyPayment);
        // Waits for both lists: the seeded data has one current plan and two payments.
        waitUntil("plans", () -> current.getAdapter().getItemCount() == 1 && paid.getAdapter().getItemCount() == 2);
        layOut(plans);
        assertEquals("Premium", text(current.getChildAt(0), R.id.tvCplan));
        assertEquals("1 Year", text(current.getChildAt(0), R.id.tvCplanduration));
        assertEquals("$100", text(paid.getChildAt(0), R.id.tvCplanAmount));
        assertEquals("PayPal", text(paid.getChildAt(1), R.id.tvPaymentMode));
    }

    @Test
    public void changePasswordRefusesAMismatchThenChangesIt() throws Exception {
        DoctorDashboard home = home();
        // Waits for the stored language texts before the labels are checked.
        waitUntil("language texts", () -> !SharedPrefrence.getInstance(home).getValue("language").isEmpty());
        tab(home, R.id.tab_more);
        click(home, R.id.llChangePass);
        ChangePassDr change = next(home, ChangePassDr.class);
        assertEquals("New Password", text(change.getWindow().getDecorView(), R.id.tvNewPass)); // over cetNewPass
        assertEquals("Confirm Password", text(change.getWindow().getDecorView(), R.id.tvCNewPaas));
        type(change, R.id.cetNewPass, "654321");
        type(change, R.id.cetConformPass, "654322");
        click(change, R.id.cbSubmit);
        // An empty current password is refused first; the mismatched confirmation is refused next.
        assertNotNull(error(change, R.id.cetCurrentPass));
        type(change, R.id.cetCurrentPass, "111111");
        click(change, R.id.cbSubmit);
        assertNotNull(error(change, R.id.cetConformPass));
        type(change, R.id.cetConformPass, "654321");
        click(change, R.id.cbSubmit);
        waitForToast("Current password is wrong");
        type(change, R.id.cetCurrentPass, PASSWORD);
        click(change, R.id.cbSubmit);
        waitForToast("Password changed");
        assertTrue(change.isFinishing());
        assertFalse(post("login", "email", DOCTOR, "password", "654321").contains("\"status\":false"));
        // The new password logs in, and the old one no longer does.
        assertTrue(post("login", "email", DOCTOR, "password", PASSWORD).contains("\"status\":false"));
    }

    @Test
    public void logOutClearsTheStoredDoctorAndOpensLogin() {
        DoctorDashboard home = home();
        tab(home, R.id.tab_more);
        click(home, R.id.llLogout);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login is started with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the dashboard.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The registered flag is cleared from the preferences.
        assertFalse(SharedPrefrence.getInstance(home).getBooleanValue("IS_REGISTERED"));
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    /** A screenshot with drawables at their end state (a box just ticked draws its tick). */
    private static void shot(Activity a, String name) throws Exception {
        a.getWindow().getDecorView().jumpDrawablesToCurrentState();
        screenshot(a, name);
    }

    private static boolean red(Bitmap b) {
        // Reads only the centre pixel; the margins allow for small shifts from compression and
        // scaling.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 230 && Color.green(c) < 30 && Color.blue(c) < 30;
    }

    /** The doctor's dashboard once its profile page has loaded. */
    private static DoctorDashboard home() {
        // Each call logs in again through the Login screen, then waits for the profile page.
        DoctorDashboard home = logIn(DOCTOR, PASSWORD, DoctorDashboard.class);
        profile(home);
        return home;
    }

    /** Fills the clinic form for "Harbour Clinic": place, 30-minute slots, 8:30-12:30 and 16:00-21:00. */
    private static void fillHarbourClinic(AddNewClinic form) {
        type(form, R.id.etClinicName, "Harbour Clinic");
        type(form, R.id.etContact, "5550299");
        // pickPlace hands back the address with the fixed coordinates 40.7 and -74.01.
        pickPlace(form, "8 Harbour Road, Springfield");
        ((Spinner) form.findViewById(R.id.spTimeInterval)).setSelection(4); // 30
        pickTime(form, R.id.etMorning, 8, 30);
        pickTime(form, R.id.etMorningClose, 12, 30);
        pickTime(form, R.id.etEvening, 16, 0);
        pickTime(form, R.id.etEveningClose, 21, 0);
    }

    /** Taps a bottom-bar tab and waits until its page has loaded, as a person would. */
    private static Fragment tab(DoctorDashboard home, int id) {
        click(home, id);
        // The profile page is judged loaded by its fields and lists, the other pages by their
        // progress dialog.
        if (id == R.id.tab_profile) {
            profile(home);
        } else { // the other pages show a progress dialog until their reply
            // Only the latest dialog is looked at, so a page whose request shows no progress
            // dialog counts as loaded at once.
            waitUntil("page loaded", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                    || !ShadowDialog.getLatestDialog().isShowing());
        }
        return shown(home);
    }

    private static Fragment shown(DoctorDashboard home) {
        // Idles first so the tab's fragment transaction has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The profile tab's view once edit_user and the three lists have arrived. */
    private static View profile(DoctorDashboard home) {
        View v = shown(home).getView();
        // All five checks must hold: the edit_user reply fills experience and the custom fields,
        // and each spinner gets its adapter when its list arrives.
        waitUntil("profile loaded", () -> !text(v, R.id.etExperience).isEmpty()
                && ((ViewGroup) v.findViewById(R.id.llLabel)).getChildCount() > 0
                && ((Spinner) v.findViewById(R.id.spn_category)).getAdapter() != null
                && ((Spinner) v.findViewById(R.id.spn_subCate)).getAdapter() != null
                && ((Spinner) v.findViewById(R.id.spn_special)).getAdapter() != null);
        return v;
    }

    private static JSONObject profileAtServer() throws Exception {
        // User 2 at level 3 is the seeded doctor; edit_user returns that doctor's stored profile.
        return new JSONObject(post("edit_user", "user_id", "2", "user_level", "3")).getJSONObject("data");
    }

    /** The tick box of a row of the specialisation picker (row 0 is its placeholder). */
    private static CheckBox specialisation(DoctorDashboard home, int position) {
        Spinner special = home.findViewById(R.id.spn_special);
        // With no view to reuse, getView builds a new row on each call, bound to the adapter's
        // current state.
        return special.getAdapter().getView(position, null, special).findViewById(R.id.cbSpecial);
    }

    /** Picks a spinner row; the listener hears it on the next layout, as on a device. */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // With real spinners on, the listener is only called on layout; idling then runs what the
        // listener posts.
        layOut(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a clinic form's time picker, sets the time and confirms it. */
    private static void pickTime(Activity form, int id, int hour, int minute) {
        click(form, id);
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        // updateTime only sets the dialog's picker; the positive button is what hands the time to
        // the form's listener.
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the address and hands back a place from the place picker. */
    private static void pickPlace(Activity form, String address) {
        click(form, R.id.etAddress);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        // The result carries the place as extras: the address, latitude 40.7 and longitude -74.01.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, address)
                .putExtra(PlacePicker.EXTRA_LATITUDE, 40.7).putExtra(PlacePicker.EXTRA_LONGITUDE, -74.01));
    }

    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Taps a dialog button (the click reaches the listener through a message). */
    private static void press(Dialog dialog, int which) {
        // A dialog may be either the support or the framework AlertDialog, and both have
        // getButton.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the base class's click, this takes any view as root, so rows and pages can be clicked
     * inside; a missing view throws NullPointerException.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a switch: it slides over, then tells its listener. */
    private static void tap(SwitchButton button) {
        // toggle() animates; a second of looper time lets the slide end and the listener run.
        button.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The clinics tab once it lists this many clinics. */
    private static RecyclerView clinics(DoctorDashboard home, int count) {
        RecyclerView list = tab(home, R.id.tab_clinic).getView().findViewById(R.id.lvClinic);
        // The adapter's count is compared, not the laid-out rows, so the rows need not be drawn
        // yet.
        waitUntil(count + " clinics", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The appointments tab's upcoming and past lists, once loaded. */
    private static RecyclerView[] appointments(DoctorDashboard home) {
        View v = tab(home, R.id.tab_appointement).getView();
        RecyclerView up = v.findViewById(R.id.rvUpcoming), past = v.findViewById(R.id.lvpast);
        // The adapters are set only when the reply comes, so null means the lists are not loaded
        // yet.
        waitUntil("appointments", () -> up.getAdapter() != null && past.getAdapter() != null);
        return new RecyclerView[]{up, past};
    }

    private static View row(Activity a, RecyclerView list, int position) {
        // Lays out first: a RecyclerView makes holders only when laid out, and
        // findViewHolderForAdapterPosition returns null for rows it has not made.
        layOut(a);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JSONObject clinicAtServer(String name) throws Exception {
        // Looks up the clinic by name among the doctor's clinics the server returns, and fails
        // with the whole list when it is absent.
        JSONArray all = new JSONObject(post("clinics", "doctor_id", "2", "cl_status", "")).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("cl_name").equals(name)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no clinic " + name + " in " + all);
    }

    /** How many of the doctor's clinics the patient's clinic list (DrClinic) shows. */
    private static int patientsClinics() {
        // A new patient-side DrClinic for subcategory 2 reads the server's current state on each
        // call.
        DrClinic clinics = launch(DrClinic.class, new Intent().putExtra("subcategory_id", "2"));
        RecyclerView list = clinics.findViewById(R.id.lvClinic);
        waitUntil("patient's clinic list", () -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    /** The patient books clinic 1 at 09:00 AM on that day. */
    private static void book(LocalDate day) throws Exception {
        String reply = post("book_appointment", "user_id", "1", "cl_id", "1", "date", day(day), "timing", "09:00 AM");
        // The reply is the failure message, so a refused booking shows why.
        assertFalse(reply, reply.contains("\"status\":false"));
    }

    private static String day(LocalDate day) {
        // Gives a two-digit day, a two-digit month and a four-digit year joined by dashes, the
        // form used for bookings and in the rows' time text.
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks the tree parent first, then each child in order, so the list follows the views'
        // tree order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Adds a custom profile field (JSON of backend.Store.CustomDef) to the stand-in's definitions. */
    private static void addCustomField(String json) throws Exception {
        List<Object> defs = field(field(backend, "store"), "customDefs");
        // Class.forName reaches CustomDef, which is nested in the backend's Store; Gson builds it
        // from the single-quoted JSON given.
        defs.add(new Gson().fromJson(json, Class.forName("backend.Store$CustomDef")));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; setAccessible opens private ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
