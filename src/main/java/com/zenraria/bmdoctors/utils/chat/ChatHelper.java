package com.zenraria.bmdoctors.utils.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import java.util.ArrayList;

/**
 * The app's chat account steps: sign up, sign in to chat, create a dialog, name the other party.
 */
public class ChatHelper {

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /** The user signed in to chat, or null. */
    public static QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    /**
     * Signs the user in, then in to chat. No screen signs chat users up, so a user who cannot
     * sign in is signed up first; if that account is taken the password was wrong and the
     * sign-in error is reported.
     */
    public void login(final SharedPrefrence prefrence, final QBUser user, final QBEntityCallback<Void> callback) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                loginToChat(user, qbUser, callback);
            }

            @Override
            public void onError(QBResponseException e) {
                signUp(prefrence, user, callback, e);
            }
        });
    }

    /** Signs the user up (full name from the stored profile if none is set), then logs in. */
    public void signup(SharedPrefrence prefrence, QBUser user, QBEntityCallback<Void> callback) {
        signUp(prefrence, user, callback, null);
    }

    private void signUp(SharedPrefrence prefrence, final QBUser user, final QBEntityCallback<Void> callback,
                        final QBResponseException signInError) {
        if (TextUtils.isEmpty(user.getFullName())) {
            user.setFullName("3".equals(prefrence.getValue("user_level"))
                    ? prefrence.getDoctorDTO("doctor_dto_list").getData().getUser_name()
                    : prefrence.getUserDTO("user_dto_list").getData().getUser_name());
        }
        QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                loginToChat(user, qbUser, callback);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(signInError != null ? signInError : e);
            }
        });
    }

    private void loginToChat(QBUser user, QBUser account, QBEntityCallback<Void> callback) {
        user.setId(account.getId());
        QBChatService.getInstance().login(user, callback);
    }

    /** Creates (or finds) the private dialog of the current user with these users, named after them. */
    public void createDialogWithSelectedUsers(ArrayList<QBUser> users, QBEntityCallback<QBChatDialog> callback) {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (QBUser user : users) {
            ids.add(user.getId());
            names.add(getName(user));
        }
        QBChatDialog dialog = new QBChatDialog();
        dialog.setOccupantsIds(ids);
        dialog.setName(TextUtils.join(", ", names));
        QBRestChatService.createChatDialog(dialog).performAsync(callback);
    }

    /** Looks up the dialog's occupant other than myId and hands over that user's name. */
    public void loadOpponentName(QBChatDialog dialog, Integer myId, final QBEntityCallback<String> callback) {
        for (final Integer id : dialog.getOccupants()) {
            if (!id.equals(myId)) {
                QBUsers.getUser(id).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser user, Bundle bundle) {
                        callback.onSuccess(getName(user), bundle);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        callback.onError(e);
                    }
                });
                return;
            }
        }
    }

    /** The full name, else the email. */
    private static String getName(QBUser user) {
        return TextUtils.isEmpty(user.getFullName()) ? user.getEmail() : user.getFullName();
    }
}
