package com.zenraria.bmdoctors.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Static helpers shared by the screens: toasts, the progress dialog, alert dialogs, form checks,
 * time and date texts, permissions and small device look-ups.
 */
public class ProjectUtils {

    /** Times as the clinic forms show them, e.g. "02:30 PM". */
    private static final String TIME_FORMAT = "hh:mm a";

    private static ProgressDialog progressDialog;

    /** Shows message as a short toast; a null or empty message shows nothing. */
    public static void showToast(Context context, String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the one progress dialog (replacing any shown before). */
    public static void showProgressDialog(Context context, boolean cancelable, String message) {
        pauseProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /** Closes the progress dialog; does nothing when none is shown. */
    public static void pauseProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showAlertDialog(Context context, String title, String message, String positive, String negative,
                                       DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .show();
    }

    public static void showSweetDialog(Context context, String title, String message, String button,
                                       SweetAlertDialog.OnSweetClickListener listener, int type) {
        new SweetAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(button)
                .setConfirmClickListener(listener)
                .show();
    }

    /** The field's text without surrounding blanks. */
    public static String getEditTextValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isEditTextFilled(EditText editText) {
        return !getEditTextValue(editText).isEmpty();
    }

    public static boolean isEditTextFilledTxt(TextView textView) {
        return !textView.getText().toString().trim().isEmpty();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** At least 6 characters. */
    public static boolean isPasswordValid(String password) {
        return password.length() >= 6;
    }

    /** 7 to 15 digits, optionally after a "+". */
    public static boolean isPhoneNumberValid(String number) {
        return number.matches("\\+?[0-9]{7,15}");
    }

    /** Whether a user is logged in (the stored IS_REGISTERED flag). */
    public static boolean checkLogin(Context context) {
        return SharedPrefrence.getInstance(context).getBooleanValue("IS_REGISTERED");
    }

    /**
     * The dial code (e.g. "91") of the SIM's country, else of the network's, from R.array.country_codes
     * ("<dial code>,<ISO code>" entries); "" when unknown.
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        if (iso == null || iso.isEmpty()) {
            iso = manager.getNetworkCountryIso();
        }
        if (iso == null || iso.isEmpty()) {
            return "";
        }
        for (String entry : context.getResources().getStringArray(R.array.country_codes)) {
            String[] parts = entry.split(",");
            if (parts[1].trim().equalsIgnoreCase(iso.trim())) {
                return parts[0].trim();
            }
        }
        return "";
    }

    /** The device's current offset from UTC, e.g. "+05:30". */
    public static String getTimeOffset() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** True when permission is granted; otherwise asks for it (answer in onRequestPermissionsResult) and gives false. */
    public static boolean hasPermissionInManifest(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Sets up Universal Image Loader with its default configuration. */
    public static void initImageLoader(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    /** Puts a new banner view into container when it is a ViewGroup. */
    public static void showAdd(Activity activity, AdView adView, String adUnitId, View container, int tag) {
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            group.removeAllViews();
            group.addView(new AdView(activity));
        }
    }

    /** A TimePickerDialog whose minutes move in steps of minuteStep (shown and picked minutes snap down). */
    public static class CustomTimePickerDialog extends TimePickerDialog {
        private final int minuteStep;

        public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                      boolean is24HourView, int minuteStep) {
            super(context, listener, hourOfDay, minute - minute % minuteStep, is24HourView);
            this.minuteStep = minuteStep;
        }

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            if (minute % minuteStep != 0) {
                view.setMinute(minute - minute % minuteStep);
            }
        }
    }

    /** Lets the user pick a time starting at calendar's; stores it in calendar and shows it in editText as "hh:mm a". */
    public static void timePicker(final Calendar calendar, Context context, final EditText editText) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                editText.setText(new SimpleDateFormat(TIME_FORMAT).format(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    /** Whether the "hh:mm a" time start lies before end (false when either cannot be read). */
    public static boolean checkBeforeTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
        try {
            return format.parse(start).before(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The text with the first letter of every word in capitals ("" for null). */
    public static String capWordFirstLetter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Shows an appointment date of the server's form ("EEE MMM dd HH:mm z yyyy", as BookAppointment
     * sends it) as "dd-MMM-yyyy hh:mm a"; any other text is shown as it is.
     */
    public static void dateFormate(TextView textView, String date) {
        try {
            SimpleDateFormat server = new SimpleDateFormat(Consts.DATE_FORMATE_SERVER, Locale.ENGLISH);
            textView.setText(new SimpleDateFormat("dd-MMM-yyyy " + TIME_FORMAT).format(server.parse(date)));
        } catch (ParseException e) {
            textView.setText(date);
        }
    }

    /** value rounded half up to places decimals. */
    public static float round(float value, int places) {
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }
}
