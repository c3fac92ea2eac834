/*
 * Checks how JSONParser decides success, what it writes to SharedPrefrence for login and
 * doctor-profile replies, and how NetworkTask posts form values and hands the reply to its
 * listener. Parser tests build a JSONParser straight from a reply string and then read the
 * preferences back. Network tests drive a NetworkTask against the backend server the base class
 * starts, or against a socket that never answers. All tests share one application context and its
 * preferences instance.
 */
package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.bmdoctors.dto.CategoryDTO;
import com.zenraria.bmdoctors.dto.CustomField;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.jsonparser.JSONParser;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The rules under every job: JSONParser's success rule and stored parses, NetworkTask's form POST. */
public class CoreTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One preferences instance for the application context; every parse below writes into it, so a
     * test reads back what the parse stored.
     */
    private final SharedPrefrence prefs = SharedPrefrence.getInstance(ctx);

    @Test
    public void onlyAStatusOfFalseIsAFailure() {
        JSONParser failed = new JSONParser(ctx, "{\"status\":false,\"message\":\"Invalid email or password\"}");
        assertFalse(failed.RESULT);
        assertEquals("Invalid email or password", failed.MESSAGE);
        // The string "false" counts as a failure, yet "0" does not: only false, as a boolean or a
        // word, fails.
        assertFalse(new JSONParser(ctx, "{\"status\":\"false\"}").RESULT);
        assertTrue(new JSONParser(ctx, "{\"status\":\"0\"}").RESULT);
        // A reply with no status at all counts as a success.
        assertTrue(new JSONParser(ctx, "{\"message\":\"no status\"}").RESULT);
        // A body that is not JSON, such as an HTML error page, fails.
        assertFalse(new JSONParser(ctx, "<html>502</html>").RESULT);
    }

    @Test
    public void loginStoresThePatientOrTheDoctorByLevel() {
        // A level "2" reply is kept as the patient's user DTO, with its id under temp_user_id and
        // its level under user_level.
        new JSONParser(ctx, "{\"status\":true,\"base_url\":\"http://h/u/\",\"data\":{\"user_id\":\"7\",\"user_level\":\"2\","
                + "\"user_name\":\"Ann\"}}").loginResponse();
        assertEquals("Ann", prefs.getUserDTO("user_dto_list").getData().getUser_name());
        assertEquals("7", prefs.getValue("temp_user_id"));
        assertEquals("2", prefs.getValue("user_level"));

        // A level "3" reply is kept as the doctor DTO instead, and here the level lands under
        // temp_user_level.
        new JSONParser(ctx, "{\"status\":true,\"data\":{\"user_id\":\"9\",\"user_level\":\"3\",\"user_name\":\"Dr. Lee\","
                + "\"user_fees\":\"40\"}}").loginResponse();
        assertEquals("40", prefs.getDoctorDTO("doctor_dto_list").getData().getUser_fees());
        assertEquals("9", prefs.getValue("temp_user_id"));
        assertEquals("3", prefs.getValue("temp_user_level"));
    }

    @Test
    public void editUserKeepsSpecialisationsAndCustomFields() {
        // custom arrives as an object keyed "1" and "2"; the stored list is expected in that key
        // order, so the select field comes first.
        new JSONParser(ctx, "{\"status\":true,\"message\":\"ok\",\"base_url\":\"http://h/u/\",\"data\":{\"user_id\":\"9\","
                + "\"user_status\":\"1\",\"user_address\":\"5 Main St\","
                + "\"user_spec\":[\"Diabetes\",\"Heart Health\"],\"custom\":{"
                + "\"1\":{\"label\":\"Consultation\",\"value\":\"Video\",\"name\":\"consultation\",\"type\":\"select\","
                + "\"options\":[\"In person\",\"Video\"]},"
                + "\"2\":{\"label\":\"Website\",\"value\":\"lee.example\",\"name\":\"website\",\"type\":\"text\"}}}}").doctorDashboard();
        EditUserDto.Data data = prefs.getEditProfileDoctorDTO("dr_edit_dashboard").getData();
        assertEquals("[Diabetes, Heart Health]", data.getUser_spec().toString());
        // The DTO is read back from the JSON string stored under dr_edit_dashboard, and that
        // string still holds user_status.
        assertTrue(prefs.getValue("dr_edit_dashboard").contains("\"user_status\":\"1\""));
        ArrayList<CustomField> fields = prefs.getCustomFieldList2("doctor_dashboard");
        assertEquals(2, fields.size());
        assertEquals("select", fields.get(0).getType());
        assertEquals("[In person, Video]", fields.get(0).getOptions().toString());
        assertEquals("lee.example", fields.get(1).getValue());
        // A text field with no options gets an empty list, not null.
        assertTrue(fields.get(1).getOptions().isEmpty());
    }

    @Test
    public void formValuesReachTheBackendEncodedAndItsRepliesComeBackParsed() throws Exception {
        // The characters &, = and % would break a form body unless encoded, and the + in the email
        // would otherwise be read as a space.
        String name = "Ann & Bob = 100% sure?";
        ContentValues values = new ContentValues();
        values.put("registration", "1");
        values.put("fullname", name);
        values.put("email", "ann+bob@example.com");
        values.put("password", "secret 1");
        values.put("level", "2");
        Object[] reply = call("registration", values);
        assertTrue((Boolean) reply[0]);
        assertEquals(name, prefs.getUserDTO("user_dto_list").getData().getUser_name());
        // A direct login shows the server stored the password with its space intact.
        assertTrue(post("login", "email", "ann+bob@example.com", "password", "secret 1").contains("\"status\":true"));

        values = new ContentValues();
        values.put("email", "ann+bob@example.com");
        values.put("password", "wrong");
        reply = call("login", values);
        assertFalse((Boolean) reply[0]);
        assertEquals("Invalid email or password", reply[1]);

        values = new ContentValues();
        values.put("category", "1");
        reply = call("category", values);
        // The seeded data holds three categories.
        assertEquals(3, ((CategoryDTO) reply[2]).getData().size());
    }

    @Test
    public void aPostToAServerThatNeverRepliesEndsAfterTheReadTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request, never answers
            // The task runs on its own thread so the wait can be bounded; 30 s covers the read
            // timeout, and the test expects excutePost to return null when no reply comes.
            FutureTask<String> reply = new FutureTask<>(() -> new NetworkTask("category", new ContentValues(), ctx)
                    .excutePost("http://127.0.0.1:" + silent.getLocalPort() + "/api/category"));
            new Thread(reply).start();
            assertNull(reply.get(30, TimeUnit.SECONDS));
        }
    }

    /** Runs a NetworkTask as the screens do and returns {status, message, dto}. */
    private Object[] call(String endpoint, ContentValues values) {
        Object[] reply = new Object[3];
        NetworkTask task = new NetworkTask(endpoint, values, ctx);
        task.execute("POST");
        // The listener is set after execute: the reply is handed over on the main looper, which
        // only runs inside waitUntil, so the listener is in place first.
        task.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean status, String msg, ProjectDTO projectDTO) {
                reply[0] = status;
                reply[1] = msg;
                reply[2] = projectDTO;
            }
        });
        // reply[0] stays null until the listener runs, so it marks the reply's arrival.
        waitUntil(endpoint + " reply", () -> reply[0] != null);
        return reply;
    }
}
