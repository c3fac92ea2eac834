/*
 * Runs the main screen: a navigation drawer whose selection swaps one fragment at a time into the
 * frame container. onCreate wires the views, starts a language fetch that is saved to preferences,
 * applies stored titles and a custom font to the drawer menu, and loads the fragment picked by the
 * static navItemIndex. Drawer clicks set navItemIndex and CURRENT_TAG, then loadHomeFragment
 * builds the matching fragment and posts a replace tagged with CURRENT_TAG. onBackPressed reads
 * the tags of the hosted fragments to choose the previous screen or offer to leave the app, using
 * the back flag and count together. onResume refreshes the location and the drawer header profile.
 */
package com.zenraria.bmdoctors.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.AdView;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.fragment.Directory;
import com.zenraria.bmdoctors.fragment.Favourite;
import com.zenraria.bmdoctors.fragment.Home;
import com.zenraria.bmdoctors.fragment.MyAppointment;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.fragment.Search;
import com.zenraria.bmdoctors.fragment.Settings;
import com.zenraria.bmdoctors.fragment.SubCategory;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.CustomTypeFaceSpan;
import com.zenraria.bmdoctors.utils.FontCache;
import com.zenraria.bmdoctors.utils.GPSTracker;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and outlives one activity; it indexes both the
     * top-level drawer menu items and the switch in getHomeFragment, valid values 0 to 4.
     */
    public static int navItemIndex = 0;
    /**
     * Tag given to the fragment placed by loadHomeFragment; onBackPressed later matches fragment
     * tags against these strings, so any change here must be mirrored there.
     */
    public static String CURRENT_TAG = "main";

    public static final String TAG_MAIN = "main";
    public static String TAG_SETTINGS = "settings";
    public static String TAG_FAVOURITE = "favourite";
    public static String TAG_APPOINTMENT = "appointment";

    public Context mContext;

    public String[] activityTitles;
    public View navHeader;
    public CustomTextView tvName, tvDetails, tvCity;
    public ImageView menuLeftIV;
    public NavigationView navigationView;
    public DrawerLayout drawer;
    public LinearLayout llSearchBtn;
    public CustomTextViewHeader headerNameTV;
    public FragmentManager fragmentManager;
    public SharedPrefrence prefrence;
    public CircleImageView img_profile;
    public InputMethodManager inputManager;
    public EditUserDto editUserDto;

    public LinearLayout llProfileClick;

    public Handler mHandler;

    /**
     * These four instances are reused by onBackPressed to step backwards, unlike loadHomeFragment,
     * which always creates a new fragment.
     */
    public Home home = new Home();
    public boolean shouldLoadHomeFragOnBackPress = true;
    public ProfileView profileView = new ProfileView();
    public SubCategory subCategory = new SubCategory();
    public Directory directory = new Directory();

    public UserDTO userDTO;
    /**
     * Read once in onCreate and not refreshed in onResume, so logging in from another screen only
     * takes effect here after the activity is created again.
     */
    boolean isLogin = false;
    /**
     * Set true when a back press returns to the home fragment from a secondary one; together with
     * count above 1 it lets an untagged-match back press open the exit dialog.
     */
    boolean back = false;

    /**
     * Incremented on every back press and reset to 0 by most drawer selections; nav_home does not
     * reset it.
     */
    int count = 0;

    private AdView mAdView;
    private View adMobView;
    /**
     * Filled from the stored language JSON in setLanguageChange; stays empty if that JSON is
     * missing or incomplete.
     */
    private String add_id = "";
    public CardView card_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        fragmentManager = getSupportFragmentManager();
        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);
        // Starts an asynchronous request; its result is only saved to preferences, so
        // setLanguageChange below reads the value saved on an earlier run, not this response.
        getLanguage();
        // Created on the main thread, so runnables posted by loadHomeFragment run on the UI thread
        // after the current work finishes.
        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        menuLeftIV = findViewById(R.id.menuLeftIV);
        llSearchBtn = findViewById(R.id.llSearchBtn);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        tvName = navHeader.findViewById(R.id.tvName);
        tvDetails = navHeader.findViewById(R.id.tvDetails);
        tvCity = navHeader.findViewById(R.id.tvCity);
        img_profile = navHeader.findViewById(R.id.img_profile);
        llProfileClick = navHeader.findViewById(R.id.llProfileClick);

        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        adMobView = findViewById(R.id.adMobView);
        headerNameTV = findViewById(R.id.headerNameTV);
        card_main = findViewById(R.id.card_main);

        isLogin = ProjectUtils.checkLogin(this);
        // Only logged-in users get a tappable header; for guests the header shows nothing
        // clickable.
        if (isLogin) {
            llProfileClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(mContext, EditProfile.class));
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    }

                }
            });

        }

        menuLeftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the drawer moves, using the focused view's window
                // token; with no focused view there is nothing to hide.
                View focused = getCurrentFocus();
                if (focused != null) {
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        setUpNavigationView();

        // On a fresh start the index and tag are reset to Home; after recreation the fragment
        // manager restores its own fragments, so no new one is loaded here.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_MAIN;
            loadHomeFragment();
        }

        Menu menu = navigationView.getMenu();
        // Titles must be replaced before the font loop, because applyCustomFont wraps the current
        // title; a later setTitle with a plain string would drop the span.
        setLanguageChange(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            // Items with a submenu get the font on each child as well as on the parent item
            // itself.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyCustomFont(subMenuItem);
                }
            }

            applyCustomFont(mi);
        }
    }

    /**
     * Passes the ad view, the ad id read from the language JSON and the ad container to
     * ProjectUtils, with the caller's tag unchanged.
     */
    public void showAdd(int tag) {
        ProjectUtils.showAdd(this, mAdView, add_id, adMobView, tag);
    }

    private void setLanguageChange(Menu menu) {
        MenuItem nav_home = menu.findItem(R.id.nav_home);
        MenuItem nav_doctor = menu.findItem(R.id.nav_doctor);
        MenuItem nav_fav = menu.findItem(R.id.nav_fav);
        MenuItem nav_appoitment = menu.findItem(R.id.nav_appoitment);
        MenuItem nav_setting = menu.findItem(R.id.nav_setting);

        JSONObject jsonObj;
        try {
            // Expects the stored text to hold a "data" object with the five sidebar keys plus a
            // top-level "admob_appid"; if nothing is stored or parsing fails, the catch leaves the
            // menu resource titles in place.
            jsonObj = new JSONObject(prefrence.getValue("language"));
            JSONObject data = jsonObj.getJSONObject("data");
            nav_home.setTitle(data.getString("sidebar_home"));
            nav_doctor.setTitle(data.getString("sidebar_find_doctors"));
            nav_fav.setTitle(data.getString("sidebar_my_fav_list"));
            nav_appoitment.setTitle(data.getString("sidebar_my_appointments"));
            nav_setting.setTitle(data.getString("sidebar_settings"));
            // Read after the five titles, so a missing sidebar key throws first and leaves add_id
            // empty even when admob_appid exists.
            add_id = jsonObj.getString("admob_appid");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, creating a fresh tracker each time, so returning from the settings
        // screen retries the location.
        myLocation();

        userDTO = prefrence.getUserDTO("user_dto_list");
        if (isLogin) {
            // When the profile has been edited, the header uses the saved edit DTO; otherwise it
            // falls back to the DTO saved at login.
            if (prefrence.getBooleanValue("is_update")) {
                editUserDto = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard");
                tvName.setText(editUserDto.getData().getUser_name());
                tvCity.setText(editUserDto.getData().getUser_email());
                // The image URL is the DTO's base URL joined directly to the picture path; the
                // dummy drawable shows until the load finishes.
                Picasso.with(mContext).load(editUserDto.getBase_url() + editUserDto.getData().getUser_pic()).placeholder(R.drawable.dummy).into(img_profile);
            } else {
                tvName.setText(userDTO.getData().getUser_name());
                tvCity.setText(userDTO.getData().getUser_email());
                Picasso.with(mContext).load(userDTO.getBase_url() + userDTO.getData().getUser_pic()).placeholder(R.drawable.dummy).into(img_profile);
            }
        }

    }

    private GPSTracker gps;
    double latitude;
    double longitude;

    private void myLocation() {
        gps = new GPSTracker(this);
        // With a location available the coordinates are copied into the fields; otherwise the
        // tracker's settings alert is shown and the old coordinates are kept.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

    }

    public void applyCustomFont(MenuItem mi) {
        // FontCache returns the typeface for the named asset file, so repeated calls for many menu
        // items do not load the font again.
        Typeface customFont = FontCache.getTypeface("AvenirLTStd-Light.otf", this);
        SpannableString spannableString = new SpannableString(mi.getTitle());
        // The span covers the whole title, from 0 to its length, and is inclusive at both ends.
        spannableString.setSpan(new CustomTypeFaceSpan("", customFont), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(spannableString);
    }

    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // The transaction is wrapped in a runnable and posted so it runs after the drawer-close
        // call below has started, instead of inside the click callback.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                android.support.v4.app.Fragment fragment = getHomeFragment();
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Uses CURRENT_TAG as it stands when the runnable runs, so callers must set the
                // tag and navItemIndex before calling this method.
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                // Allows the commit even after state has been saved, at the cost that the change
                // can be lost if the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // If mPendingRunnable is not null, then add to the message queue
        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
        }

        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    private android.support.v4.app.Fragment getHomeFragment() {
        // Maps the index to a fresh fragment; for example index 3 gives MyAppointment, and any
        // value outside 0 to 4 falls back to Home.
        switch (navItemIndex) {
            case 0:
                return new Home();
            case 1:
                return new Search();

            case 2:
                return new Favourite();
            case 3:
                return new MyAppointment();
            case 4:
                return new Settings();
            default:
                return new Home();
        }
    }

    private void selectNavMenu() {
        // navItemIndex must be a valid position among the menu's top-level items, or getItem
        // fails.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    // Unlike the other cases, this one leaves count unchanged.
                    case R.id.nav_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_MAIN;
                        back = false;

                        break;
                    case R.id.nav_doctor:
                        count = 0;
                        navItemIndex = 1;
                        CURRENT_TAG = "search";
                        back = false;

                        break;
                    case R.id.nav_fav:
                        // For guests the login screen opens and navItemIndex and CURRENT_TAG keep
                        // their old values, so the later loadHomeFragment call reloads a fresh
                        // copy of the current screen.
                        if (!isLogin) {
                            startActivity(new Intent(Dashboard.this, Login.class));
                        } else {
                            count = 0;
                            navItemIndex = 2;
                            CURRENT_TAG = TAG_FAVOURITE;
                            back = false;
                        }
                        break;
                    case R.id.nav_appoitment:
                        if (!isLogin) {

                            startActivity(new Intent(Dashboard.this, Login.class));
                        } else {
                            count = 0;
                            navItemIndex = 3;
                            CURRENT_TAG = TAG_APPOINTMENT;
                            back = false;

                        }
                        break;
                    case R.id.nav_setting:
                        count = 0;
                        navItemIndex = 4;
                        CURRENT_TAG = TAG_SETTINGS;
                        back = false;

                        break;
                    // An unknown item resets the index to Home but leaves CURRENT_TAG as it was,
                    // so the new Home fragment is tagged with the previous screen's tag.
                    default:
                        count = 0;
                        navItemIndex = 0;
                        back = false;

                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                loadHomeFragment();

                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Counted before the fragment checks, so the first back press after a drawer selection
        // makes count 1 and the second makes it 2.
        count++;
        //do conditional fragments replacement
        List<android.support.v4.app.Fragment> fragments = fragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                // Only a fragment tagged "main", as placed by loadHomeFragment for Home, prompts
                // to exit straight away; the Home fragment put back by this method is tagged
                // "home" and is handled by the last branch.
                if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals("main")) {
                    clickDone();
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals("subcategory")) {
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                    back = true;
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals("directory")) {
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, subCategory, "subcategory").commit();
                    back = false;
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals("profle")) {
                    if (prefrence.getBooleanValue("go_to_fav")) {
                        ProjectUtils.pauseProgressDialog();
                        fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                        back = true;
                    } else {
                        ProjectUtils.pauseProgressDialog();
                        fragmentManager.beginTransaction().replace(R.id.frame, directory, "directory").commit();
                        navItemIndex = 0;
                        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                        back = false;
                    }

                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals("search")) {
                    // Worked path: after choosing Find Doctors, count is 0; the first back press
                    // makes count 1, matches "search", shows Home tagged "home" and sets back; the
                    // second makes count 2, no tag matches, and back with count above 1 opens the
                    // exit dialog.
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                    // The current item is checked, then the index moves to 0 and Home is checked,
                    // so the drawer ends on Home.
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    navItemIndex = 0;
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    back = true;
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals(Dashboard.TAG_FAVOURITE)) {
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    navItemIndex = 0;
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    back = true;
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals(Dashboard.TAG_APPOINTMENT)) {
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    navItemIndex = 0;
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    back = true;
                } else if (fragments.get(i).getTag() != null && fragments.get(i).getTag().equals(Dashboard.TAG_SETTINGS)) {
                    ProjectUtils.pauseProgressDialog();
                    fragmentManager.beginTransaction().replace(R.id.frame, home, "home").commit();
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    navItemIndex = 0;
                    navigationView.getMenu().getItem(navItemIndex).setChecked(true);
                    back = true;
                } else if (back && count > 1) {
                    clickDone();
                }
            }
        }
    }

    public void clickDone() {
        // Confirming sends the user to the device home screen as a new task and finishes this
        // activity; declining only closes the dialog.
        new AlertDialog.Builder(Dashboard.this).setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.app_name)).setMessage(getString(R.string.msg_dialog))
                .setPositiveButton(getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                }).setNegativeButton(getString(R.string.no_dialog), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void getLanguage() {
        // Posts the language id "1" and type "mobile" at immediate priority; the reply arrives
        // later on the listener, not during onCreate.
        AndroidNetworking.post(Consts.BASE_URL + Consts.GET_LANGUAGE)
                .addBodyParameter("language", "1")
                .addBodyParameter("language_type", "mobile")
                .setTag("this")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObj;
                        try {
                            // only store the response if it carries a "data" object
                            jsonObj = new JSONObject(response);
                            jsonObj.getJSONObject("data");
                            // The raw response text is saved unchanged; setLanguageChange parses
                            // it again the next time the activity is created.
                            prefrence.setValue("language", response.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }


}
