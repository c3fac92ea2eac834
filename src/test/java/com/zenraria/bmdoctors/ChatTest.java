package com.zenraria.bmdoctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.quickblox.chat.QBChatService;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.chat.activity.ChatActivity;
import com.zenraria.bmdoctors.chat.activity.DialogsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Chat: a patient writes to a doctor from the doctor's profile, the doctor reads the dialog
 * in More → chat and answers. Both people use the app in turn, in this one process, sharing the
 * in-memory chat stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChatTest extends AppTest {

    @Test
    public void patientOpensChatFromTheProfileAndSendsAMessage() {
        doctorOpensChats();
        ChatActivity chat = patientOpensChat();
        assertFalse(latestDialog().isShowing());
        waitUntil("the doctor's name", () -> text(chat.getWindow().getDecorView(), R.id.tvChatName).equals("Dr. John Carter"));
        send(chat, "Hello doctor");
        assertEquals(Arrays.asList("Hello doctor"), messages(chat));
    }

    @Test
    public void doctorReadsTheDialogAndTheAnswerReachesThePatient() throws Exception {
        doctorOpensChats();
        ChatActivity patientChat = patientOpensChat();
        send(patientChat, "Hello doctor");

        DialogsActivity dialogs = doctorOpensChats();
        ListView list = dialogs.findViewById(R.id.lvDialogs);
        waitUntil("the patient's dialog", () -> {
            layOut(dialogs);
            return text(list.getChildAt(0), R.id.tvName).equals("Anna Patient");
        });
        assertEquals(1, list.getChildCount());
        assertEquals("Hello doctor", text(list.getChildAt(0), R.id.tvLastMessage));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity doctorChat = next(dialogs, ChatActivity.class);
        waitUntil("the patient's message", () -> messages(doctorChat).equals(Arrays.asList("Hello doctor")));

        send(doctorChat, "Hello Anna, how can I help?");
        waitUntil("the answer on the patient's screen", () -> messages(patientChat)
                .equals(Arrays.asList("Hello doctor", "Hello Anna, how can I help?")));
        screenshot(patientChat, "chat");
    }

    @Test
    public void noChatOpensWhileTheDoctorHasNoChatAccount() {
        Dashboard dashboard = patientOpensProfile();
        frame(dashboard).findViewById(R.id.llSearchBtn).performClick();
        waitUntil("the progress dialog closed", () -> !latestDialog().isShowing());
        assertEquals(PATIENT, QBChatService.getInstance().getUser().getEmail());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** The doctor logs in and opens More → chat; returns the dialogs screen. */
    private static DialogsActivity doctorOpensChats() {
        DoctorDashboard dashboard = logIn(DOCTOR, PASSWORD, DoctorDashboard.class);
        // the profile tab's last list (specialisations) is in before the tab is left
        waitUntil("profile lists", () -> ((Spinner) dashboard.findViewById(R.id.spn_special)).getAdapter() != null);
        click(dashboard, R.id.tab_more);
        waitUntil("chat row shown", () -> dashboard.findViewById(R.id.llChat).getVisibility() == View.VISIBLE);
        click(dashboard, R.id.llChat);
        return next(dashboard, DialogsActivity.class);
    }

    /** The patient logs in and opens the doctor's profile from the directory. */
    private static Dashboard patientOpensProfile() {
        Dashboard dashboard = logIn(PATIENT, PASSWORD, Dashboard.class);
        tapFirst(dashboard, R.id.rvDashBoardItem, R.id.rlClick);
        tapFirst(dashboard, R.id.lvSubCategory, R.id.llClick);
        tapFirst(dashboard, R.id.rvViewDoctor, R.id.clickCardView);
        waitUntil("the doctor's profile", () -> text(frame(dashboard), R.id.tvEmail).equals(DOCTOR));
        return dashboard;
    }

    /** The patient opens the doctor's profile and taps its Chat label; returns the chat screen. */
    private static ChatActivity patientOpensChat() {
        Dashboard dashboard = patientOpensProfile();
        frame(dashboard).findViewById(R.id.chatTv).performClick();
        return next(dashboard, ChatActivity.class);
    }

    /** The view of the fragment Dashboard shows. */
    private static View frame(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Waits for the list in the shown fragment to fill, then clicks its first row's view. */
    private static void tapFirst(Dashboard dashboard, int list, int target) {
        waitUntil("list " + list, () -> {
            layOut(dashboard);
            return ((ViewGroup) frame(dashboard).findViewById(list)).getChildCount() > 0;
        });
        ((ViewGroup) frame(dashboard).findViewById(list)).getChildAt(0).findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatActivity chat, String message) {
        type(chat, R.id.etMessage, message);
        click(chat, R.id.btnSend);
    }

    /** The message bubbles the chat screen shows, top to bottom. */
    private static List<String> messages(ChatActivity chat) {
        layOut(chat);
        ListView list = chat.findViewById(R.id.lvMessages);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.tvBody));
        }
        return shown;
    }

}
