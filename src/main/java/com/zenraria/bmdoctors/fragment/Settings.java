/*
 * Shows the settings rows inside Dashboard and routes taps by view id. A guest is stopped in
 * onClick before the switch. A logged-in user either opens ChangePass or confirms logout in
 * clickDone's dialog, which ends Dashboard and restarts at Login. Row labels, the header title and
 * the logout question come from the language JSON in preferences, and the question falls back to a
 * string resource.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.ChangePass;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.Login;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

/**
 * The patient's settings page: change password and log out. Both need a logged-in user; a guest
 * is sent to Login instead.
 */
public class Settings extends Fragment implements View.OnClickListener {
    private View view;
    private SharedPrefrence prefrence;
    Dashboard dashboard;
    /**
     * Holds the logout question shown by clickDone. initLanguage first sets it from a resource and
     * then replaces it with the language text when that text exists.
     */
    private String msgLogout = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // dashboard is set in onAttach, which runs before onCreateView.
        dashboard.card_main.setVisibility(View.VISIBLE);
        view.findViewById(R.id.llChangePass).setOnClickListener(this);
        // Both rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.llLogout).setOnClickListener(this);
        initLanguage();
        return view;
    }

    private void initLanguage() {
        // Set before the try, so a missing or broken language JSON still leaves a readable
        // question for the dialog.
        msgLogout = getString(R.string.logout_warn);
        CustomTextView tvChangePassword = (CustomTextView) view.findViewById(R.id.tvChangePassword);
        CustomTextView tvLogout = (CustomTextView) view.findViewById(R.id.tvLogout);
        // A failure ends the block quietly: texts set before the failing key stay, and later views
        // keep their layout text.
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            dashboard.headerNameTV.setText(jsonObjectData.getString("setting"));
            tvChangePassword.setText(jsonObjectData.getString("change_pass"));
            tvLogout.setText(jsonObjectData.getString("logout"));
            msgLogout = jsonObjectData.getString("logout_warn");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so a guest tapping either row lands on Login and never sees
        // the logout dialog.
        if (!ProjectUtils.checkLogin(getActivity())) {
            startActivity(new Intent(getActivity(), Login.class));
            return;
        }
        switch (v.getId()) {
            case R.id.llChangePass:
                startActivity(new Intent(getActivity(), ChangePass.class));
                break;
            case R.id.llLogout:
                clickDone();
                break;
        }
    }

    /** As More.clickDone: clears every preference and starts Login on a new task. */
    public void clickDone() {
        new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage(msgLogout)
                .setPositiveButton(getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Preferences are cleared before Login starts, so whatever this clear
                        // removes is already gone when Login reads preferences.
                        prefrence.clearAllPreferences();
                        Intent intent = new Intent(getActivity(), Login.class);
                        // CLEAR_TASK together with NEW_TASK empties the task before Login starts,
                        // so Back from Login cannot return to Dashboard.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishes Dashboard explicitly as well as clearing the task.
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
     * The host must be Dashboard, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dashboard = (Dashboard) activity;
    }
}
