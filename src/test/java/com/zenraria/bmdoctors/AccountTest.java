/*
 * Drives the account screens under Robolectric the way a user would: each test launches an
 * activity, types, clicks, then waits for a toast or for the next activity to start. Results are
 * checked in three places: the views, the SharedPrefrence singleton that the app and the tests
 * share through the application context, and the records read back with post calls such as login
 * or edit_user. Steps inside a test depend on the state left by earlier ones, so logging in must
 * come before opening the profile or settings. Native graphics and the fixed screen qualifier give
 * real pixels for the colour checks and screenshots.
 */
package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zenraria.bmdoctors.activity.BecomeDoctor;
import com.zenraria.bmdoctors.activity.ChangePass;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.activity.EditProfile;
import com.zenraria.bmdoctors.activity.ForgotPass;
import com.zenraria.bmdoctors.activity.Login;
import com.zenraria.bmdoctors.activity.MobileVerification;
import com.zenraria.bmdoctors.activity.SignUp;
import com.zenraria.bmdoctors.activity.Splash;
import com.zenraria.bmdoctors.fragment.Settings;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The account jobs: language texts, log in, sign up, OTP, social login, passwords, profile, picture, log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountTest extends AppTest {

    @Test
    public void loginTakesPatientToDashboardAndDoctorToDoctorDashboard() {
        // The patient's name must reach the drawer header, and the typed password must not be left
        // in preferences.
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        assertEquals("Anna Patient", text(header(dashboard), R.id.tvName));
        assertEquals("", prefs().getValue("password"));
        assertEquals("2", prefs().getValue("user_level"));
        // Logging in again as the doctor replaces the stored level and fills doctor_dto_list,
        // whose user id for this account is "2".
        logIn(DOCTOR, PASSWORD, DoctorDashboard.class);
        assertEquals("3", prefs().getValue("user_level"));
        assertEquals("2", prefs().getDoctorDTO("doctor_dto_list").getData().getUser_id());
    }

    @Test
    public void loginRefusesWrongAndMissingPasswords() {
        Login login = launch(Login.class);
        type(login, R.id.etUserName, PATIENT);
        click(login, R.id.cbLogin);
        // Validation runs in order: an empty password is reported first, then a five-character one
        // fails the six-digit rule, and only a six-digit wrong one reaches the login call.
        assertEquals("Please enter password.", error(login, R.id.etPass));
        type(login, R.id.etPass, "12345");
        click(login, R.id.cbLogin);
        assertEquals("Please enter 6 digit password.", error(login, R.id.etPass));
        type(login, R.id.etPass, "654321");
        click(login, R.id.cbLogin);
        waitForToast("Invalid email or password");
        // A refused login starts no activity, keeps the screen open and leaves the user
        // unregistered.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBooleanValue("IS_REGISTERED"));
    }

    @Test
    public void signUpRegistersAndReturnsToLogin() throws Exception {
        Login login = launch(Login.class);
        click(login, R.id.tvCreateNewAC);
        SignUp signUp = next(login, SignUp.class);
        fillSignUp(signUp, "654321");
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.YEAR, -30);
        // A birth date thirty years back is accepted; the future date in the next test is not.
        pickDate(signUp, dob);
        click(signUp, R.id.cbSingUp);
        // Success returns to Login with the email kept for the next login and no password stored.
        next(signUp, Login.class);
        assertEquals("nina@example.com", prefs().getValue("email"));
        assertEquals("", prefs().getValue("password"));
        JSONObject user = new JSONObject(post("login", "email", "nina@example.com", "password", "654321")).getJSONObject("data");
        assertEquals("Nina New", user.getString("user_name"));
        assertEquals("Female", user.getString("user_gender"));
        assertEquals("5550199", user.getString("user_mobile"));
        // user_dob comes back as epoch milliseconds in a string, so it is turned into a local date
        // in the system zone; Calendar months start at 0, hence the +1 when building the
        // LocalDate.
        assertEquals(LocalDate.of(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DAY_OF_MONTH)),
                Instant.ofEpochMilli(Long.parseLong(user.getString("user_dob"))).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void signUpRefusesMissingGenderMismatchedConfirmationAndFutureBirthDate() throws Exception {
        SignUp signUp = launch(SignUp.class);
        fillSignUp(signUp, "654320");
        click(signUp, R.id.cbFemale); // unticks the only gender
        // With no gender ticked the sign-up is stopped by a toast before any other check.
        click(signUp, R.id.cbSingUp);
        waitForToast(signUp.getString(R.string.gender_required));
        click(signUp, R.id.cbFemale);
        click(signUp, R.id.cbSingUp);
        // Ticking it again lets the check move on to the confirmation, which was typed as 654320
        // and fails against 654321.
        assertEquals(signUp.getString(R.string.confirm_pwd_validation), error(signUp, R.id.etCPass));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(signUp, tomorrow);
        waitForToast(signUp.getString(R.string.signup_correctDate));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // Nothing was registered: logging in with the form's email and password reports status
        // false.
        assertFalse(new JSONObject(post("login", "email", "nina@example.com", "password", "654321")).getBoolean("status"));
    }

    @Test
    public void mobileVerificationChecksTheCodeAndRegisters() throws Exception {
        // what SignUp stores for it: the OTP in onCreate, the form in getParam (sendOTP's request); the password comes in the Intent
        String[] stored = {"otp", "4821", "fullname", "Otto Code", "email", "otto@example.com",
                "gender", "Male", "mobile", "5550142", "dob", "631152000000", "city", "Springfield"};
        // The array holds key and value pairs, so the index steps by two: "otp" becomes 4821, and
        // so on.
        for (int i = 0; i < stored.length; i += 2) {
            prefs().setValue(stored[i], stored[i + 1]);
        }
        MobileVerification verify = launch(MobileVerification.class, new Intent().putExtra("password", "654321"));
        // A message with only two digits must leave the first box empty.
        verify.messageReceived("Your code is 12");
        assertEquals("", text(verify.getWindow().getDecorView(), R.id.etOne));
        // A four-digit message fills the boxes, here ending with 2 in the fourth; 4812 is not the
        // stored 4821, so submitting it is refused below.
        verify.messageReceived("Your code is 4812");
        assertEquals("2", text(verify.getWindow().getDecorView(), R.id.etFour));
        click(verify, R.id.cbSubmit);
        waitForToast(verify.getString(R.string.correct_otp_msg));
        assertNull(shadowOf(verify).getNextStartedActivity());
        // Typing the stored code by hand is what lets the submission through.
        typeCode(verify, "4821");
        click(verify, R.id.cbSubmit);
        Dashboard dashboard = next(verify, Dashboard.class);
        assertEquals("Otto Code", text(header(dashboard), R.id.tvName));
        JSONObject user = new JSONObject(post("login", "email", "otto@example.com", "password", "654321")).getJSONObject("data");
        assertEquals("Springfield", user.getString("user_city"));
        // Only the end is compared, since the saved mobile may carry more before the number
        // itself.
        assertTrue(user.getString("user_mobile").endsWith("5550142"));
    }

    @Test
    public void googleAndFacebookLogInAPatient() {
        Login login = launch(Login.class);
        // Opening Login must not start anything on its own, even though a silent sign-in is
        // attempted.
        assertNull("silent sign-in does nothing", shadowOf(login).getNextStartedActivity());
        click(login, R.id.ivGoogle);
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // Google sign-in is started for result with request code 7; the result carries the display
        // name and email back into Login.
        assertEquals(7, google.requestCode);
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Greta Google").putExtra(GoogleSignInApi.EXTRA_EMAIL, "greta@example.com"));
        assertEquals("Greta Google", text(header(next(login, Dashboard.class)), R.id.tvName));
        assertEquals("2", prefs().getValue("user_level"));

        // Clearing preferences and the Facebook session makes the second half start with no user.
        prefs().clearAllPreferences();
        LoginManager.getInstance().logOut();
        SignUp signUp = launch(SignUp.class);
        click(signUp, R.id.ivFacebook);
        ShadowActivity.IntentForResult facebook = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(LoginButton.REQUEST_CODE, facebook.requestCode);
        shadowOf(signUp).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginButton.EXTRA_ID, "1001").putExtra(LoginButton.EXTRA_FIRST_NAME, "Fred"));
        Dashboard dashboard = next(signUp, Dashboard.class);
        assertEquals("Fred", text(header(dashboard), R.id.tvName));
        // The Facebook id sent back in the result is what the header shows in its city line.
        assertEquals("1001", text(header(dashboard), R.id.tvCity));
        // The Facebook session is a static singleton, so it is closed again before the next test.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        ForgotPass forgot = launch(ForgotPass.class);
        type(forgot, R.id.etValue, "nobody@example.com");
        click(forgot, R.id.btnDone);
        // The server's own wording is shown as the toast, for an unknown email as for a known one.
        waitForToast("This email is not registered");
        type(forgot, R.id.etValue, PATIENT);
        click(forgot, R.id.btnDone);
        waitForToast("Password reset instructions have been sent to " + PATIENT);
        // A valid entry leaves no field error behind.
        assertNull(error(forgot, R.id.etValue));
        // A mobile number is accepted in the same field as an email.
        type(forgot, R.id.etValue, "5550100");
        click(forgot, R.id.btnDone);
        waitForToast("Password reset instructions have been sent to 5550100");
    }

    @Test
    public void editProfileSavesFieldsAndCustomFields() throws Exception {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        EditProfile edit = openProfile(dashboard);
        assertEquals("Anna Patient", text(edit.getWindow().getDecorView(), R.id.tvName));
        assertEquals("12 Elm Street", text(edit.getWindow().getDecorView(), R.id.etAddress));
        assertTrue(((CheckBox) edit.findViewById(R.id.cbFemale)).isChecked());
        // The first spinner, radio and check boxes under the custom-fields area belong to
        // consultation, parking and languages; the test relies on that order.
        Spinner select = views(edit, Spinner.class).get(0);
        assertEquals("Video", select.getSelectedItem());
        assertEquals("No", checked(edit));
        assertEquals("[English]", ticked(edit));
        List<EditText> texts = views(edit, EditText.class);
        // The last two text boxes under the custom fields are, in order, awards and website.
        EditText awards = texts.get(texts.size() - 2), website = texts.get(texts.size() - 1);
        assertEquals("", website.getText().toString());

        type(edit, R.id.tvName, "Anna Smith");
        type(edit, R.id.etAddress, "3 Oak Road");
        // Position 1 of the consultation spinner is "In person", position 0 being the stored
        // "Video".
        select.setSelection(1);
        assertEquals("In person", select.getSelectedItem());
        radio(edit, "Yes").performClick();
        box(edit, "French").performClick();
        awards.setText("Kind doctor award");
        website.setText("anna.example.com");
        click(edit, R.id.cbSave);
        waitForToast("Profile updated");
        // is_update turns true only once the profile has been fetched again after the save.
        waitUntil("profile reloaded", () -> prefs().getBooleanValue("is_update"));

        JSONObject data = new JSONObject(post("edit_user", "user_id", "1", "user_level", "2")).getJSONObject("data");
        assertEquals("Anna Smith", data.getString("user_name"));
        assertEquals("3 Oak Road", data.getString("user_address"));
        JSONObject custom = data.getJSONObject("custom");
        assertEquals("In person", custom.getJSONObject("consultation").getString("value"));
        assertEquals("Yes", custom.getJSONObject("parking").getString("value"));
        // Ticked languages are saved comma-joined with no spaces, unlike the bracketed list
        // ticked() returns.
        assertEquals("English,French", custom.getJSONObject("languages").getString("value"));
        assertEquals("Kind doctor award", custom.getJSONObject("awards").getString("value"));
        assertEquals("anna.example.com", custom.getJSONObject("website").getString("value"));
        // The save also rewrites the stored patient, so later screens read the new name without a
        // fresh login.
        assertEquals("the stored user is the saved one", "Anna Smith",
                prefs().getUserDTO("user_dto_list").getData().getUser_name());

        edit.finish();
        // A fresh Dashboard and EditProfile must show the saved values, proving they came back
        // from the server and not from the old views.
        Dashboard again = launch(Dashboard.class);
        assertEquals("Anna Smith", text(header(again), R.id.tvName));
        EditProfile reopened = openProfile(again);
        assertEquals("In person", views(reopened, Spinner.class).get(0).getSelectedItem());
        assertEquals("Yes", checked(reopened));
        assertEquals("[English, French]", ticked(reopened));
        texts = views(reopened, EditText.class);
        assertEquals("anna.example.com", texts.get(texts.size() - 1).getText().toString());
        screenshot(reopened, "edit-profile");
    }

    /** A radio field never set (its stored value matches no option) shows none checked, and the profile still saves. */
    @Test
    public void editProfileSavesWithARadioFieldLeftUnset() throws Exception {
        // Setting parking to an empty string before login leaves a value that matches none of its
        // options.
        post("update_user", "user_id", "1", "user_level", "2", "parking", "");
        EditProfile edit = openProfile(logIn(PATIENT, PASSWORD, Dashboard.class));
        // Null from checked() means no radio is checked.
        assertNull(checked(edit));
        click(edit, R.id.cbSave);
        waitForToast("Profile updated");
        JSONObject custom = new JSONObject(post("edit_user", "user_id", "1", "user_level", "2")).getJSONObject("data")
                .getJSONObject("custom");
        assertEquals("", custom.getJSONObject("parking").getString("value"));
        // The untouched consultation keeps its stored "Video", so saving with the empty radio
        // changed nothing else.
        assertEquals("Video", custom.getJSONObject("consultation").getString("value"));
    }

    /** Save and become-doctor tapped before the profile has come say so and send nothing; once it has come they work. */
    @Test
    public void editProfileSaveAndBecomeDoctorWaitForTheProfile() throws Exception {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask started from here is added to the list instead of run, so edit_user's
        // reply never arrives while the buttons are tried.
        ShadowPausedAsyncTask.overrideExecutor(held::add); // the profile's request waits
        header(dashboard).findViewById(R.id.llProfileClick).performClick();
        EditProfile edit = next(dashboard, EditProfile.class);
        type(edit, R.id.tvName, "Anna Smith");
        type(edit, R.id.etAddress, "3 Oak Road");
        click(edit, R.id.cbSave);
        // Save with no profile only shows this toast.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.cbmakeDoc);
        // Become-doctor likewise starts nothing.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The default executor comes back before the held tasks are released, so later tasks run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        ExecutorService background = Executors.newSingleThreadExecutor();
        // The held requests run on their own thread, off the main looper that waitUntil keeps
        // turning.
        held.forEach(background::execute);
        waitUntil("the profile", () -> edit.editUserDto != null);
        // Shutting down lets the thread end once the held tasks are done.
        background.shutdown();
        // The server still has the old name, proving the early save sent nothing.
        assertEquals("Anna Patient", new JSONObject(post("edit_user", "user_id", "1", "user_level", "2"))
                .getJSONObject("data").getString("user_name"));
        click(edit, R.id.cbmakeDoc);
        next(edit, BecomeDoctor.class);
    }

    @Test
    public void pictureFromTheGalleryIsCroppedCompressedUploadedAndShown() throws Exception {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        EditProfile edit = openProfile(dashboard);
        // The gallery picture is solid blue, so any later picture can be recognised by its colour
        // alone.
        pickCroppedGalleryPhoto(edit, R.id.ivEditProfile, Color.BLUE);
        ImageView picture = edit.findViewById(R.id.ivEditProfile);
        waitUntil("the compressed picture shown", () -> isBlue(picture.getDrawable()));

        click(edit, R.id.cbSave);
        waitForToast("Profile picture updated");
        waitUntil("profile reloaded", () -> prefs().getBooleanValue("is_update"));
        JSONObject reply = new JSONObject(post("edit_user", "user_id", "1", "user_level", "2"));
        // The picture's address is built from base_url followed by the user_pic path.
        String url = reply.getString("base_url") + reply.getJSONObject("data").getString("user_pic");
        try (InputStream in = new URL(url).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // Equal sides show the picture was cropped square before upload.
            assertEquals(stored.getWidth(), stored.getHeight());
            assertTrue(isBlue(new BitmapDrawable(edit.getResources(), stored)));
        }
        Dashboard again = launch(Dashboard.class);
        ImageView headerPicture = header(again).findViewById(R.id.img_profile);
        // The header loads the picture by its address, so a fresh Dashboard shows it only after
        // that download.
        waitUntil("the header shows " + url, () -> isBlue(headerPicture.getDrawable()));
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation so the screenshot shows the header with the
        // picture.
        screenshot(again, "dashboard-picture");
    }

    @Test
    public void becomeDoctorNeedsTheTermsAndLeadsToADoctorLogin() {
        EditProfile edit = openProfile(logIn(PATIENT, PASSWORD, Dashboard.class));
        click(edit, R.id.cbmakeDoc);
        BecomeDoctor become = next(edit, BecomeDoctor.class);
        click(become, R.id.cbContinue);
        // The toast text, trailing space included, is matched exactly.
        waitForToast("Accept term and Condition ");
        click(become, R.id.cbCondition);
        click(become, R.id.cbContinue);
        Login login = next(become, Login.class);
        // Becoming a doctor logs the patient out and pre-fills their username on Login.
        assertFalse(prefs().getBooleanValue("IS_REGISTERED"));
        assertEquals(PATIENT, text(login.getWindow().getDecorView(), R.id.etUserName));
        type(login, R.id.etPass, PASSWORD);
        click(login, R.id.cbLogin);
        // The same email and password now lead to DoctorDashboard, showing the account was made a
        // doctor.
        next(login, DoctorDashboard.class);
    }

    @Test
    public void changePasswordFromSettingsReplacesTheOldOne() {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        openSettings(dashboard).getView().findViewById(R.id.llChangePass).performClick();
        ChangePass change = next(dashboard, ChangePass.class);
        type(change, R.id.cetNewPass, "654321");
        type(change, R.id.cetConformPass, "654321");
        click(change, R.id.cbSubmit);
        // Checks run in order: a missing current password is reported first, then a mismatched
        // confirmation, then a wrong current password, which only the server can detect.
        assertNotNull(error(change, R.id.cetCurrentPass));
        type(change, R.id.cetCurrentPass, PASSWORD);
        type(change, R.id.cetConformPass, "654320");
        click(change, R.id.cbSubmit);
        assertNotNull(error(change, R.id.cetConformPass));
        type(change, R.id.cetConformPass, "654321");
        type(change, R.id.cetCurrentPass, "111111");
        click(change, R.id.cbSubmit);
        waitForToast("Current password is wrong");
        type(change, R.id.cetCurrentPass, PASSWORD);
        click(change, R.id.cbSubmit);
        waitForToast("Password changed");
        // A successful change closes the screen.
        assertTrue(change.isFinishing());

        Login login = launch(Login.class);
        type(login, R.id.etUserName, PATIENT);
        type(login, R.id.etPass, PASSWORD);
        click(login, R.id.cbLogin);
        // After the change the old password is refused and the new one logs in.
        waitForToast("Invalid email or password");
        logIn(PATIENT, "654321", Dashboard.class);
    }

    @Test
    public void logOutFromSettingsClearsTheUserAndShowsLogin() {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        openSettings(dashboard).getView().findViewById(R.id.llLogout).performClick();
        // The logout is confirmed through the dialog's positive button; press idles the looper
        // because dialog buttons post their click.
        press(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is a single bit, so the mask is non-zero only when it is set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
        assertFalse(prefs().getBooleanValue("IS_REGISTERED"));
        // The stored user is emptied to "", not removed.
        assertEquals("", prefs().getValue("user_dto_list"));

        Dashboard guest = next(launch(Splash.class), Dashboard.class);
        // Splash now sends a guest to Dashboard, whose header no longer shows the patient.
        assertNotEquals("Anna Patient", text(header(guest), R.id.tvName));
        ((NavigationView) guest.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        // A guest choosing favourites is sent to Login.
        next(guest, Login.class);
    }

    @Test
    public void loginDashboardAndDoctorDashboardFetchTheLanguageTexts() {
        Login login = launch(Login.class);
        // Login's labels are replaced by the fetched texts once they arrive.
        waitUntil("Login's texts", () -> text(login.getWindow().getDecorView(), R.id.tvCreateNewAC).equals("Sign Up"));

        // With no stored texts, the first Dashboard fetches and stores them, and the second shows
        // them on Home's header.
        prefs().clearPreferences("language");
        launch(Dashboard.class);
        waitUntil("Dashboard stores the texts", () -> !prefs().getValue("language").isEmpty());
        Dashboard dashboard = launch(Dashboard.class);
        waitUntil("Home's header", () -> text(dashboard.getWindow().getDecorView(), R.id.headerNameTV).equals("Find a Doctor"));

        logIn(DOCTOR, PASSWORD, DoctorDashboard.class);
        prefs().clearPreferences("language");
        DoctorDashboard first = launch(DoctorDashboard.class);
        // Before any texts are stored the doctor's tab reads "Clinics"; once stored, a later
        // launch reads "My Clinics".
        assertEquals("Clinics", text(first.getWindow().getDecorView(), R.id.tab_clinic));
        waitUntil("DoctorDashboard stores the texts", () -> !prefs().getValue("language").isEmpty());
        DoctorDashboard doctor = launch(DoctorDashboard.class);
        assertEquals("My Clinics", text(doctor.getWindow().getDecorView(), R.id.tab_clinic));
        assertEquals("Settings", text(doctor.getWindow().getDecorView(), R.id.tab_more));
    }

    // ---- helpers ----

    private static SharedPrefrence prefs() {
        // Uses the application context, the same one the app's screens use, so tests and app share
        // one store.
        return SharedPrefrence.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Clicks a view and lets the main looper run what the click posted (dialog buttons post theirs). */
    private static void press(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View header(Dashboard dashboard) {
        // The drawer has one header view, at index 0.
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // A missing error comes back as null, so assertNull can tell a clean field from an error.
        return e == null ? null : e.toString();
    }

    /** Opens EditProfile from the drawer header and waits for edit_user's profile. */
    private static EditProfile openProfile(Dashboard dashboard) {
        header(dashboard).findViewById(R.id.llProfileClick).performClick();
        EditProfile edit = next(dashboard, EditProfile.class);
        waitUntil("the profile", () -> edit.editUserDto != null);
        return edit;
    }

    private static Settings openSettings(Dashboard dashboard) {
        // Pending work settles first, then choosing the settings item swaps Settings into
        // R.id.frame; the fragment is read back from that container.
        settle();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        waitUntil("Settings", () -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Settings);
        return (Settings) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * The confirmation is a parameter so one test can pass a mismatch; Female gets ticked, so
     * clicking it again unticks it.
     */
    private static void fillSignUp(SignUp signUp, String confirmation) {
        type(signUp, R.id.etName, "Nina New");
        type(signUp, R.id.etEmail, "nina@example.com");
        type(signUp, R.id.etPass, "654321");
        type(signUp, R.id.etCPass, confirmation);
        type(signUp, R.id.etMobile, "5550199");
        type(signUp, R.id.etCity, "Springfield");
        click(signUp, R.id.cbFemale);
    }

    private static void pickDate(SignUp signUp, Calendar day) {
        // Clicking the date field opens the picker; updateDate takes Calendar's 0-based month, so
        // the Calendar fields go in as they are.
        click(signUp, R.id.etDob);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void typeCode(MobileVerification verify, String code) {
        // One digit per box, so a code shorter than four characters throws from substring.
        int[] boxes = {R.id.etOne, R.id.etTwo, R.id.etThree, R.id.etFour};
        for (int i = 0; i < 4; i++) {
            type(verify, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Every view of this type under the custom fields, in order. */
    private static <T extends View> List<T> views(EditProfile edit, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searching from llLabel keeps the search inside the custom-fields area.
        collect(edit.findViewById(R.id.llLabel), type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        // Depth-first, parents before children, so views come back in layout order; the instanceof
        // check in the loop condition stops at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    private static RadioButton radio(EditProfile edit, String text) {
        for (RadioButton b : views(edit, RadioButton.class)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        // Failing with the missing text names the option in the test report.
        throw new AssertionError("no option " + text);
    }

    private static CheckBox box(EditProfile edit, String text) {
        for (CheckBox b : views(edit, CheckBox.class)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no box " + text);
    }

    /**
     * Returns the first checked radio's text, or null when none is checked.
     */
    private static String checked(EditProfile edit) {
        for (RadioButton b : views(edit, RadioButton.class)) {
            if (b.isChecked()) {
                return b.getText().toString();
            }
        }
        return null;
    }

    private static String ticked(EditProfile edit) {
        List<String> l = new ArrayList<>();
        for (CheckBox b : views(edit, CheckBox.class)) {
            if (b.isChecked()) {
                l.add(b.getText().toString());
            }
        }
        // List.toString gives forms such as "[English, French]", which the tests compare directly.
        return l.toString();
    }

    /** A picture whose centre is the blue of the test's gallery picture. */
    private static boolean isBlue(Drawable drawable) {
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is read, for example (50, 50) in a 100 by 100 picture, away from
        // any edge effects of cropping.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Pure blue is (0, 0, 255); the limits allow for colour drift after compression while
        // still rejecting other colours.
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }
}
