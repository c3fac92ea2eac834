package com.zenraria.bmdoctors.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;

/**
 * The launcher. A stored logged-in doctor (IS_REGISTERED and user_level "3") goes to
 * DoctorDashboard; anyone else, guests included, to Dashboard.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefrence prefrence = SharedPrefrence.getInstance(this);
        boolean doctor = prefrence.getBooleanValue(Consts.IS_REGISTERED)
                && prefrence.getValue(Consts.USER_LEVEL).equals(Consts.DOCTOR);
        startActivity(new Intent(this, doctor ? DoctorDashboard.class : Dashboard.class));
        finish();
    }
}
