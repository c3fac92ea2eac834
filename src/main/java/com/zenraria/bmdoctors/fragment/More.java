/*
 * The doctor's settings screen offers logout, password change, chat, billing plans, a pricing page
 * and a booking-status switch. When the view is created it adjusts the host dashboard's bars,
 * requests app settings from the server, binds the rows, then applies localized labels from a
 * stored language JSON. The settings reply decides whether the plan, pricing and chat rows appear,
 * and the stored settings object is later read by the pricing row. Toggling the switch posts the
 * new status and saves it locally on success, while confirmed logout clears all preferences and
 * restarts at Login.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.ChangePassDr;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.activity.Login;
import com.zenraria.bmdoctors.activity.PlanActivity;
import com.zenraria.bmdoctors.chat.activity.DialogsActivity;
import com.zenraria.bmdoctors.chat.utils.SharedPrefsHelper;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.SettingsDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.suke.widget.SwitchButton;

import org.json.JSONObject;

public class More extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout llLogout, llChangePass, llChat, llBillplans, llpricing, llStatus;
    private Context mContext;
    private DoctorLoginDTO doctorLoginDTO;
    private SharedPrefrence prefrence;
    /**
     * Assigned in onAttach, which runs before onCreateView, so onCreateView and initLanguage can
     * use it directly.
     */
    private DoctorDashboard doctorDashboard;
    private NetworkTask networkTask;
    /**
     * Both stay empty when the language JSON fails to parse or lacks their keys, and the logout
     * dialog then shows an empty message.
     */
    private String tempError = "", msgLogout = "";
    /**
     * Assigned only when the settings request succeeds; the pricing row reads its plan page URL
     * from it.
     */
    private SettingsDTO settingsDTO;
    private SwitchButton switchButton;
    /**
     * Kept as a field so the chat login success callback saves the same user object that was sent.
     */
    QBUser user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        doctorLoginDTO = prefrence.getDoctorDTO("doctor_dto_list");
        mContext = getActivity();
        // Hides the dashboard's add-child area and shows its main card while this screen is
        // active.
        doctorDashboard.lladdChild.setVisibility(View.INVISIBLE);
        doctorDashboard.card_main.setVisibility(View.VISIBLE);
        // The settings callback sets the visibility of llBillplans, llpricing and llChat, so init
        // must have bound those rows by the time the reply is handled.
        getAppSettings();
        init(view);
        initLanguage();

        return view;
    }

    /**
     * Posts an empty parameter set to the "settings" endpoint behind a progress dialog. The
     * callback first closes the dialog, then either toggles rows from the reply or shows an error
     * toast.
     */
    private void getAppSettings() {
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("settings", getSettingsParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO singleTon) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    settingsDTO = (SettingsDTO) singleTon;
                    // Comparison ignores case, so "plan" or "Plan" shows both billing rows, and
                    // any other revenue model hides them.
                    if (!settingsDTO.getData().getPortal_revenuemodel().equalsIgnoreCase("plan")) {
                        llBillplans.setVisibility(View.GONE);
                        llpricing.setVisibility(View.GONE);
                    } else {
                        llBillplans.setVisibility(View.VISIBLE);
                        llpricing.setVisibility(View.VISIBLE);
                    }
                    // A chat status of exactly "0" hides the chat row; any other value, such as
                    // "1", shows it.
                    if (settingsDTO.getData().getChat_status().equalsIgnoreCase("0")) {
                        llChat.setVisibility(View.GONE);
                    } else {
                        llChat.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty server message falls back to the server_error string
                    // resource.
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    private ContentValues getSettingsParam() {
        return new ContentValues();
    }

    /**
     * Expects the "language" preference to hold a JSON object with a "data" object. It sets the
     * header to its "setting" text, fills each row label, and keeps the error and logout-warning
     * texts for later dialogs and toasts.
     */
    private void initLanguage() {
        CustomTextView tvPlan, tvLogout, tvChatWindow, tvBookinStatus, tvChangePassword;


        tvPlan = (CustomTextView) view.findViewById(R.id.tvPlan);
        tvLogout = (CustomTextView) view.findViewById(R.id.tvLogout);
        tvChatWindow = (CustomTextView) view.findViewById(R.id.tvChatWindow);
        tvBookinStatus = (CustomTextView) view.findViewById(R.id.tvBookinStatus);
        tvChangePassword = (CustomTextView) view.findViewById(R.id.tvChangePassword);

        // The first missing key or parse error stops the block and is ignored, so labels set
        // before it keep their new text and the rest keep the layout's defaults.
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");

            doctorDashboard.headerNameTV.setText(jsonObjectData.getString("setting"));
            tvPlan.setText(jsonObjectData.getString("bills_plans"));
            tvLogout.setText(jsonObjectData.getString("logout"));
            tvChatWindow.setText(jsonObjectData.getString("chats"));
            tvBookinStatus.setText(jsonObjectData.getString("booking_status"));
            tvChangePassword.setText(jsonObjectData.getString("change_pass"));
            tempError = jsonObjectData.getString("somethingwentwrong");
            msgLogout = jsonObjectData.getString("logout_warn");
        } catch (Exception e) {

        }
    }

    /**
     * Binds the rows and the switch, sets the switch from the saved booking status, and routes
     * every row's clicks to onClick.
     */
    public void init(View view) {
        llLogout = (LinearLayout) view.findViewById(R.id.llLogout);
        llChangePass = (LinearLayout) view.findViewById(R.id.llChangePass);
        llChat = (LinearLayout) view.findViewById(R.id.llChat);
        llStatus = (LinearLayout) view.findViewById(R.id.llStatus);
        llBillplans = (LinearLayout) view.findViewById(R.id.llBillplans);
        llpricing = (LinearLayout) view.findViewById(R.id.llpricing);
        switchButton = (SwitchButton) view.findViewById(R.id.switch_button);

        // A saved value of "yes" in any case checks the switch; anything else, including another
        // value, leaves it unchecked.
        if (prefrence.getValue("booking_status").equalsIgnoreCase("yes")) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state
        // cannot trigger a status request.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // myStatus reads the switch's new checked state through getParam.
                myStatus();
            }
        });

        llLogout.setOnClickListener(this);
        llChangePass.setOnClickListener(this);
        llChat.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        llBillplans.setOnClickListener(this);
        llpricing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLogout:
                clickDone();
                break;
            case R.id.llChangePass:
                Intent ichangePass = new Intent(getActivity(), ChangePassDr.class);
                startActivity(ichangePass);
                break;
            case R.id.llChat:
                // Chat opens only after a chat-service login succeeds.
                loginchats();

                break;
            case R.id.llBillplans:
                Intent iplan = new Intent(getActivity(), PlanActivity.class);
                startActivity(iplan);
                break;
            case R.id.llpricing:
                // ACTION_VIEW hands the settings' plan page URL to whatever app handles it,
                // usually a browser.
                Intent browserIntentplan = new Intent(Intent.ACTION_VIEW, Uri.parse(settingsDTO.getData().getPlan_page()));
                startActivity(browserIntentplan);
                break;
            // The status row has no click action; the status changes only through the switch.
            case R.id.llStatus:
                break;
        }
    }

    /**
     * The host activity must be a DoctorDashboard, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        doctorDashboard = (DoctorDashboard) activity;
    }

    /**
     * Posts user_id and the switch's status to "booking_status". On success, it stores the status
     * that was sent, so the next init restores the switch to match. On failure, it toasts the
     * server message or the localized error text.
     */
    private void myStatus() {
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        final ContentValues values = getParam();
        networkTask = new NetworkTask("booking_status", values, mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO singleTon) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    // values is final so the callback saves exactly the status that was posted.
                    prefrence.setValue("booking_status", values.getAsString("status"));
                    ProjectUtils.showToast(mContext, message);
                } else {
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, tempError);
                    }
                }
            }
        });
    }

    private ContentValues getParam() {
        ContentValues values = new ContentValues();
        // The user id is read fresh from the stored doctor record, not from the doctorLoginDTO
        // field.
        values.put("user_id", prefrence.getDoctorDTO("doctor_dto_list").getData().getUser_id());
        // Checked maps to "yes" and unchecked to "no", the same values init compares against.
        if (switchButton.isChecked()) {
            values.put("status", "yes");
        } else {
            values.put("status", "no");
        }
        return values;
    }

    /**
     * Asks for confirmation with the localized logout warning before logging out.
     */
    public void clickDone() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage(msgLogout)
                .setPositiveButton(getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears every preference, including the booking status, language JSON and
                        // stored doctor record.
                        prefrence.clearAllPreferences();
                        Intent intent = new Intent(getActivity(), Login.class);
                        // CLEAR_TASK together with NEW_TASK replaces the whole task, so Login
                        // becomes its root and Back cannot return to the dashboard.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(getString(R.string.no_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds a chat user whose login and email both come from the stored email, logs in through
     * ChatHelper, and opens the dialogs list on success.
     */
    private void loginchats() {
        user = new QBUser();
        user.setLogin(prefrence.getValue("email"));
        user.setEmail(prefrence.getValue("email"));
        user.setPassword("12345678");
        ProjectUtils.showProgressDialog(getActivity(), false, "Please wait...");
        ChatHelper.getInstance().login(prefrence, user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                ProjectUtils.pauseProgressDialog();
                // The user is saved even if the fragment has already been detached; only the
                // screen launch is skipped.
                SharedPrefsHelper.getInstance().saveQbUser(user);
                // The user has left the screen before the chat login ended: nothing is opened.
                if (!isAdded()) {
                    return;
                }
                startActivity(new Intent(getActivity(), DialogsActivity.class));
            }

            @Override
            public void onError(QBResponseException e) {
                ProjectUtils.pauseProgressDialog();
                // Once the fragment is detached, getActivity returns null, so no toast is shown.
                if (!isAdded()) {
                    return;
                }
                Log.e("Response", e.getMessage()+"  "+e.toString());
                ProjectUtils.showToast(getActivity(), e.getMessage());
            }
        });
    }
}
