/*
 * Shows one doctor's profile inside the Dashboard. On every resume it posts the doctor id stored
 * in preferences to the "doctor" endpoint, and on success fills the name, contact details, photo,
 * average rating, custom fields, review list and per-star bars from the static profileData and
 * profileDTO. Static labels come from a "language" JSON string kept in preferences and are read
 * once, when the view is built. The buttons dial the number, toggle a favourite through
 * "add_favourite" and "remove_favourite" (isFavLoc tracks the state), open WriteReview, or run a
 * chat sequence: QuickBlox login, lookup of the doctor's chat user by email, dialog creation, then
 * ChatActivity. Chat listeners are added in onCreateView and removed in onDestroyView, and
 * onAttach must have stored the Dashboard before onCreateView uses it.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.danilomendes.progressbar.InvertedTextProgressbar;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.activity.WriteReview;
import com.zenraria.bmdoctors.adapter.AdapterAllReview;
import com.zenraria.bmdoctors.chat.activity.ChatActivity;
import com.zenraria.bmdoctors.chat.managers.DialogsManager;
import com.zenraria.bmdoctors.chat.utils.SharedPrefsHelper;
import com.zenraria.bmdoctors.dto.Custom;
import com.zenraria.bmdoctors.dto.FavouriteDTO;
import com.zenraria.bmdoctors.dto.ProfileDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ExpandableTextViewMyApp;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.zenraria.bmdoctors.utils.qb.QbChatDialogMessageListenerImp;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One onClick switch, keyed on the view id, handles every button. The DialogsManager callback
 * interface lets registerQbChatListeners add this fragment to dialogsManager.
 */
public class ProfileView extends Fragment implements View.OnClickListener, DialogsManager.ManagingDialogsCallbacks {

    /**
     * The inflated root is kept so that setLanguageInit can look up the header views after
     * onCreateView has built them.
     */
    View view;
    /**
     * Set by the cast in onAttach, so this fragment can only be attached to a Dashboard.
     * onCreateView hides its card_main.
     */
    Dashboard dashboard;
    private FragmentManager fm;
    private ImageView ivBack, ivImage, ivSearch;
    private LinearLayout llContact, llFav, llSearchBtn, llWriteReview, llLabel, llValue;
    /**
     * These are static, so every instance shares them. onCreateView resets both to empty objects,
     * and showData reads them once the "doctor" request reports success.
     */
    public static ProfileDTO profileDTO;
    public static ProfileDTO.Data profileData;
    private ArrayList<ProfileDTO.Data.Reviews> reviewList;
    private RecyclerView rvReview;
    private NetworkTask networkTask;
    private AdapterAllReview adapterAllReview;
    private LinearLayoutManager linearLayoutManager;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    /**
     * Doctor id read from the "subcategory_id_profile" preference and sent as doctor_id by
     * getParam. It stays an empty string until onCreateView reads it.
     */
    private String id = "";
    private CustomTextViewSubHea tvAvrageReview, tvName, chatTv;
    private InvertedTextProgressbar pbFive, pbFour, pbThree, pbTwo, pbOne;
    /**
     * Holds the five star counts, five stars first, so showData can take their maximum. It is
     * cleared before each refill, so repeated loads never grow it past five entries.
     */
    private ArrayList<Integer> myList = new ArrayList<>();

    private RatingBar ratingBar;
    private ExpandableTextViewMyApp tvPerInfo;
    private CustomTextView tvContactNO, txtExperince, tvQualification, tvTotalRating, favText, tvEmail,
            tvTiming, tvPost, tvText, tvDynamic, tvValue;
    private CustomTextViewHeader tvNameHead;
    private boolean fav = false;
    /**
     * isFav holds the raw favourite flag from the profile. addFav and removeFav are localized
     * button labels set by setLanguageInit, and they stay empty if parsing fails before they are
     * reached.
     */
    String isFav = "";
    String addFav = "";
    String removeFav = "";
    private ScrollView scrollView;
    private QBSystemMessagesManager systemMessagesManager;
    private QBIncomingMessagesManager incomingMessagesManager;
    private SystemMessagesListener systemMessagesListener;
    private QBChatDialogMessageListener allDialogsMessagesListener;
    private DialogsManager dialogsManager;
    /**
     * Request code passed to ChatActivity.startForResult when a chat dialog opens.
     */
    private static final int REQUEST_DIALOG_ID_FOR_UPDATE = 165;
    ArrayList<Custom> customArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it; the fragment manager adds the returned view
        // to the container.
        view = inflater.inflate(R.layout.activity_profile_view, container, false);
        // Used by the back button to replace this fragment with Directory in R.id.frame.
        fm = getActivity().getSupportFragmentManager();

        // The listeners are created before registerQbChatListeners runs. That way the same
        // instances are registered here and removed in onDestroyView, and removal only finds
        // instances that were added.
        dialogsManager = new DialogsManager();
        allDialogsMessagesListener = new AllDialogsMessageListener();
        systemMessagesListener = new SystemMessagesListener();

        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getUserDTO("user_dto_list");
        // This id identifies the doctor for the "doctor" request. The write-review and favourite
        // requests use profileData's user id instead.
        id = prefrence.getValue("subcategory_id_profile");
        // onAttach runs before onCreateView, so dashboard is already set when this line runs.
        dashboard.card_main.setVisibility(View.GONE);
        // Both static holders start empty for each new view.
        profileDTO = new ProfileDTO();
        profileData = new ProfileDTO.Data();

        registerQbChatListeners();
        // init must run before setLanguageInit, because setLanguageInit writes to tvNameHead and
        // favText, which init looks up.
        init(view);
        setLanguageInit();
        return view;
    }

    /**
     * Rows of the loaded doctor's custom fields: showData calls it once the "doctor" reply has
     * stored them in "custom_list".
     */
    public void showCustom() {
        // Both columns are emptied first, so a reload on each onResume replaces the rows instead
        // of appending a second copy.
        llLabel.removeAllViews();
        llValue.removeAllViews();
        customArrayList = new ArrayList<>();
        // This list replaces the empty one made on the line above. onResume clears "custom_list"
        // before each fetch, so only fields stored since then are shown.
        customArrayList = prefrence.getCustomFieldList("custom_list");

        // Row i is added to llLabel and llValue at the same index, so each label stays paired with
        // its value by position. An empty list leaves both columns empty.
        for (int i = 0; i < customArrayList.size(); i++) {

            String stringText = customArrayList.get(i).getLabel();
            SpannableString blackSpannable = new SpannableString(stringText);
            // The span colours the whole label, from index 0 to its length, with R.color.black.
            blackSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black)), 0, customArrayList.get(i).getLabel().length(), 0);
            CustomTextView textViewLabel = new CustomTextView(getContext());
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textViewLabel.setLayoutParams(params);
            textViewLabel.setText(blackSpannable, TextView.BufferType.SPANNABLE);
            // Labels and values get the same 24 px padding on every side.
            textViewLabel.setPadding(24, 24, 24, 24);
            llLabel.addView(textViewLabel);

            SpannableString lightSpannable = new SpannableString(customArrayList.get(i).getValue());
            // The value is coloured Color.GRAY over its full length, which sets it apart from the
            // black label beside it.
            lightSpannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, customArrayList.get(i).getValue().length(), 0);

            CustomTextView textViewValue = new CustomTextView(getContext());
            TableLayout.LayoutParams params2 = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            textViewValue.setLayoutParams(params2);
            textViewValue.setText(lightSpannable, TextView.BufferType.SPANNABLE);
            textViewValue.setPadding(24, 24, 24, 24);
            llValue.addView(textViewValue);

        }
    }


    /**
     * Looks up every view in the layout and wires the click listeners. It must run before
     * setLanguageInit and before any reply reaches showData, since both write to these fields.
     */
    public void init(View view) {
        tvNameHead = (CustomTextViewHeader) view.findViewById(R.id.tvNameHead);
        llFav = (LinearLayout) view.findViewById(R.id.llFav);
        llContact = (LinearLayout) view.findViewById(R.id.llContact);
        rvReview = (RecyclerView) view.findViewById(R.id.rvReview);
        tvPerInfo = (ExpandableTextViewMyApp) view.findViewById(R.id.tvPerInfo);
        tvContactNO = (CustomTextView) view.findViewById(R.id.tvContactNO);
        txtExperince = (CustomTextView) view.findViewById(R.id.txtExperince);
        tvQualification = (CustomTextView) view.findViewById(R.id.tvQualification);
        tvTotalRating = (CustomTextView) view.findViewById(R.id.tvTotalRating);
        favText = (CustomTextView) view.findViewById(R.id.fav);
        tvEmail = (CustomTextView) view.findViewById(R.id.tvEmail);
        tvAvrageReview = (CustomTextViewSubHea) view.findViewById(R.id.tvAvrageReview);
        tvName = (CustomTextViewSubHea) view.findViewById(R.id.tvName);
        chatTv = (CustomTextViewSubHea) view.findViewById(R.id.chatTv);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        tvPost = (CustomTextView) view.findViewById(R.id.tvPost);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        pbFive = (InvertedTextProgressbar) view.findViewById(R.id.pbFive);
        pbFour = (InvertedTextProgressbar) view.findViewById(R.id.pbFour);
        pbThree = (InvertedTextProgressbar) view.findViewById(R.id.pbThree);
        pbTwo = (InvertedTextProgressbar) view.findViewById(R.id.pbTwo);
        pbOne = (InvertedTextProgressbar) view.findViewById(R.id.pbOne);
        llWriteReview = (LinearLayout) view.findViewById(R.id.llWriteReview);
        llValue = (LinearLayout) view.findViewById(R.id.llValue);
        llLabel = (LinearLayout) view.findViewById(R.id.llLabel);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        llSearchBtn = (LinearLayout) view.findViewById(R.id.llSearchBtn);
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        // The search button's icon becomes the chat drawable, matching onClick, where llSearchBtn
        // starts the chat sequence.
        ivSearch.setImageDrawable(getResources().getDrawable(R.drawable.chat));

        ivBack.setOnClickListener(this);
        llSearchBtn.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llFav.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        llWriteReview.setOnClickListener(this);

        // As soon as the scroll view has moved down at all (scrollY > 0), 120 px of bottom padding
        // is set. Nothing in this class resets it, so it stays for the life of the view.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                if (scrollY > 0) {
                    scrollView.setPadding(0, 0, 0, 120);
                }

            }
        });
    }

    /**
     * Fills the static labels from the "language" preference, a JSON object whose "data" member
     * maps keys such as "exp" and "reviews" to display text.
     */
    private void setLanguageInit() {

        CustomTextViewSubHea SHbasicInfo = view.findViewById(R.id.SHbasicInfo);
        CustomTextViewSubHea SHPerSonal = view.findViewById(R.id.SHPerSonal);
        CustomTextViewSubHea SHWrite = view.findViewById(R.id.SHWrite);

        CustomTextView tvSpecial, txtExper, txtQuali, txtContact, txtEmail, tvCallNow;
        CustomTextViewSubHea tvReview;
        tvSpecial = (CustomTextView) view.findViewById(R.id.txtSpecial);
        txtExper = (CustomTextView) view.findViewById(R.id.txtExper);
        txtQuali = (CustomTextView) view.findViewById(R.id.txtQuali);
        txtContact = (CustomTextView) view.findViewById(R.id.txtContact);
        txtEmail = (CustomTextView) view.findViewById(R.id.txtEmail);
        tvCallNow = (CustomTextView) view.findViewById(R.id.tvCallNow);
        tvReview = (CustomTextViewSubHea) view.findViewById(R.id.tvReview);

        String headerData = prefrence.getValue("language");
        // All keys are read in order inside one try. Bad JSON or a missing key throws, which keeps
        // the labels already set, skips the rest, and leaves addFav and removeFav empty.
        try {
            JSONObject jsonObject = new JSONObject(headerData);
            JSONObject object = jsonObject.getJSONObject("data");


            tvNameHead.setText(object.getString("doctor_profile"));
            txtExper.setText(object.getString("exp"));
            tvSpecial.setText(object.getString("special_in"));
            txtQuali.setText(object.getString("qualification"));
            txtContact.setText(object.getString("contact_number"));
            txtEmail.setText(object.getString("email_address"));
            tvReview.setText(object.getString("reviews"));
            // favText starts with the add label. showData switches it to removeFav when the
            // profile marks the doctor as a favourite.
            favText.setText(object.getString("addtofav"));
            SHbasicInfo.setText(object.getString("doc_basic_info"));
            SHPerSonal.setText(object.getString("doc_personal_info"));
            SHWrite.setText(object.getString("write_review"));
            tvCallNow.setText(object.getString("call_now"));
            addFav = object.getString("addtofav");
            removeFav = object.getString("removefav");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a bar's count text with setTextPivot(20, -1) and left-aligns both the normal and
     * inverted text paints. showData calls it only for bars whose count is non-empty.
     */
    public void progress(InvertedTextProgressbar pb) {
        pb.setTextPivot(20, -1);
        pb.getTextPaint().setTextAlign(Paint.Align.LEFT);
        pb.getTextInvertedPaint().setTextAlign(Paint.Align.LEFT);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is refetched on every resume, so coming back from WriteReview or
        // ChatActivity loads fresh reviews and counts.
        if (NetworkManager.isConnectToInternet(getActivity())) {
            // The custom fields are cleared before the request, so showCustom only sees fields
            // stored from this reply.
            prefrence.clearPreferences("custom_list");
            getProfile();
        } else {
            // When offline, only a toast is shown, and whatever the screen showed before stays.
            ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
        }

    }

    /**
     * Posts getParam to the "doctor" endpoint while a progress dialog is shown. Success leads to
     * showData; failure leads to a toast.
     */
    public void getProfile() {

        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask("doctor", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // The dialog is dismissed before the isAdded check, so it is closed even when the
                // reply arrives after the fragment has left.
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    showData();

                } else {
                    // The server's message is shown when present; a null or empty message falls
                    // back to R.string.server_error.
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    /**
     * Builds the custom rows first, then fills the header fields, rating, favourite label, review
     * list and star bars, all from the static profileData and profileDTO.
     */
    public void showData() {
        showCustom();

        tvName.setText(profileData.getUser_name());
        tvEmail.setText(profileData.getUser_email());
        tvContactNO.setText(profileData.getUser_mobile());
        // The photo URL is the base URL followed by the picture path. Picasso loads it into
        // ivImage without blocking this method.
        Picasso.with(getContext()).load(profileDTO.getBase_url() + profileData.getUser_pic()).into(ivImage);

        try {

            // A null or non-numeric average throws here. The catch leaves the average text and the
            // stars as they were, and the rest of the method still runs.
            float value = Float.parseFloat(profileData.getAvgRatings());
            float rounded = ProjectUtils.round(value, 2);

            tvAvrageReview.setText(rounded + "");
            // The rounded float is turned into a string and parsed back before it goes to the
            // rating bar.
            ratingBar.setRating(Float.parseFloat(rounded + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appending "" turns a null description into the text "null".
        tvPerInfo.setText(profileData.getUser_desc() + "");
        isFav = profileData.getFav();
        tvTotalRating.setText(profileData.getTotalRatings());

        // Only "1", in any letter case, counts as a favourite. isFavLoc is then set, so the next
        // tap on llFav removes the favourite instead of adding it.
        if (isFav.equalsIgnoreCase("1")) {
            favText.setText(removeFav);
            isFavLoc = true;
        } else {
            favText.setText(addFav);
        }

        reviewList = new ArrayList<>();
        reviewList = profileData.getReviews();

        // A vertical list that is not reversed, so reviews appear in the order the profile lists
        // them.
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvReview.setLayoutManager(linearLayoutManager);
        rvReview.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this fragment, the activity, the loaded reviews and the base URL
        // from the reply.
        adapterAllReview = new AdapterAllReview(this, getActivity(), reviewList, profileDTO.getBase_url());
        rvReview.setNestedScrollingEnabled(true);
        rvReview.setScrollBarSize(0);
        rvReview.setAdapter(adapterAllReview);

        // The star counts, five stars first; only their maximum is used.
        // An empty count, which the bars below show as 0, counts as 0 here too.
        int five = profileData.getTotalFive().equalsIgnoreCase("") ? 0 : Integer.parseInt(profileData.getTotalFive());
        // Integer.parseInt throws NumberFormatException for any count that is non-empty but not
        // numeric, and nothing in this method catches it.
        int four = profileData.getTotalFour().equalsIgnoreCase("") ? 0 : Integer.parseInt(profileData.getTotalFour());
        int three = profileData.getTotalThree().equalsIgnoreCase("") ? 0 : Integer.parseInt(profileData.getTotalThree());
        int two = profileData.getTotalTwo().equalsIgnoreCase("") ? 0 : Integer.parseInt(profileData.getTotalTwo());
        int one = profileData.getTotalOne().equalsIgnoreCase("") ? 0 : Integer.parseInt(profileData.getTotalOne());

        myList.clear();
        myList.add(five);
        myList.add(four);
        myList.add(three);
        myList.add(two);
        myList.add(one);

        // The largest star count scales all bars; fall back to 100 when there are no ratings
        Integer maxCount = Collections.max(myList);
        Log.e("MY", maxCount + "");
        if (maxCount > 0) {
            pbFive.setMaxProgress(maxCount);
            pbFour.setMaxProgress(maxCount);
            pbThree.setMaxProgress(maxCount);
            pbTwo.setMaxProgress(maxCount);
            pbOne.setMaxProgress(maxCount);
        } else {
            pbFive.setMaxProgress(100);
            pbFour.setMaxProgress(100);
            pbThree.setMaxProgress(100);
            pbTwo.setMaxProgress(100);
            pbOne.setMaxProgress(100);
        }

        // For each bar, an empty count shows 0 and keeps the default text placement. Otherwise the
        // count sets both the progress and the label, and progress() moves the text.
        if (profileData.getTotalFive().equalsIgnoreCase("")) {
            pbFive.setProgress(0);
            pbFive.setText("0");
        } else {
            pbFive.setProgress(Integer.parseInt(profileData.getTotalFive()));
            pbFive.setText(profileData.getTotalFive());
            progress(pbFive);
        }

        if (profileData.getTotalFour().equalsIgnoreCase("")) {
            pbFour.setProgress(0);
            pbFour.setText("0");
        } else {
            pbFour.setProgress(Integer.parseInt(profileData.getTotalFour()));
            pbFour.setText(profileData.getTotalFour());
            progress(pbFour);
        }

        if (profileData.getTotalThree().equalsIgnoreCase("")) {
            pbThree.setProgress(0);
            pbThree.setText("0");
        } else {
            pbThree.setProgress(Integer.parseInt(profileData.getTotalThree()));
            pbThree.setText(profileData.getTotalThree());
            progress(pbThree);
        }

        if (profileData.getTotalTwo().equalsIgnoreCase("")) {
            pbTwo.setProgress(0);
            pbTwo.setText("0");
        } else {
            pbTwo.setProgress(Integer.parseInt(profileData.getTotalTwo()));
            pbTwo.setText(profileData.getTotalTwo());
            // pbTwo applies the same pivot and alignment directly before calling progress(), so it
            // ends up placed like the other bars.
            pbTwo.setTextPivot(20, -1);
            pbTwo.getTextPaint().setTextAlign(Paint.Align.LEFT);
            pbTwo.getTextInvertedPaint().setTextAlign(Paint.Align.LEFT);
            progress(pbTwo);
        }

        if (profileData.getTotalOne().equalsIgnoreCase("")) {
            pbOne.setProgress(0);
            pbOne.setText("0");
        } else {
            pbOne.setProgress(Integer.parseInt(profileData.getTotalOne()));
            pbOne.setText(profileData.getTotalOne());
            progress(pbOne);
        }

    }

    /**
     * doctor_id is the id from preferences. user_id is the signed-in user's id only when
     * IS_REGISTERED is true, and an empty string otherwise, so userDTO is never read for
     * unregistered users.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("doctor_id", id);
        if (prefrence.getBooleanValue("IS_REGISTERED")) {
            values.put("user_id", userDTO.getData().getUser_id());
        } else {
            values.put("user_id", "");
        }

        return values;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Replaces this fragment with a new Directory tagged "directory"; the transaction
                // is not added to the back stack.
                fm.beginTransaction().replace(R.id.frame, new Directory(), "directory").commit();
                break;
            case R.id.chatTv:
            // The chat text and the search button, which shows the chat icon, both start the same
            // chat sequence after the login check.
            case R.id.llSearchBtn:
                if (ProjectUtils.checkLogin(getContext())) {
                    loginchats();
                } else {
                    ProjectUtils.showToast(getContext(), "Please Login to Continue");
                }

                break;
            case R.id.llContact:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the profile's mobile number filled in after
                // the "tel:" scheme.
                callIntent.setData(Uri.parse("tel:" + profileData.getUser_mobile()));
                // The dialer needs no permission: the user places the call there.
                startActivity(callIntent);
                break;

            case R.id.llFav:
                if (ProjectUtils.checkLogin(getContext())) {
                    favourites();
                } else {
                    ProjectUtils.showToast(getContext(), "Please Login to Continue");
                }

                break;
            case R.id.llWriteReview:
                if (ProjectUtils.checkLogin(getContext())) {
                    Intent in = new Intent(getActivity(), WriteReview.class);
                    // The doctor id passed here comes from the loaded profile, not from the
                    // preference id that getParam sends.
                    in.putExtra("doctor_id", profileData.getUser_id());
                    startActivity(in);
                } else {
                    ProjectUtils.showToast(getContext(), "Please Login to Continue");
                }

                break;
        }
    }

    /**
     * Runs before onCreateView. The cast throws ClassCastException if the host is not a Dashboard.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dashboard = (Dashboard) activity;
    }

    /**
     * The favourite state as this fragment knows it. showData sets it when the flag is "1", and
     * each successful add or remove request sets it afterwards.
     */
    boolean isFavLoc = false;

    /**
     * Example: with isFavLoc true, a tap sends remove_favourite. On success the flag becomes false
     * and the label returns to addFav, so the next tap adds the favourite again.
     */
    public void favourites() {
        if (isFavLoc) {
            //Remove fav
            removeFav();
        } else {
            //set fav
            setFav();
        }
    }

    private HashMap<String, FavouriteDTO> favBarMap;

    /**
     * Posts removeFavParam to "remove_favourite". Only a successful reply flips isFavLoc and the
     * label, so a failed request leaves the button unchanged.
     */
    public void removeFav() {

        networkTask = new NetworkTask("remove_favourite", removeFavParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (output) {
                    ProjectUtils.showToast(getActivity(), message);
                    isFavLoc = false;
                    favText.setText(addFav);
                } else {

                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {

                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getString(R.string.server_error));
                    }
                }
            }
        });
    }

    public ContentValues removeFavParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        values.put("doctor_id", profileData.getUser_id());
        // user_level comes from the userDTO read in onCreateView.
        values.put("user_level", userDTO.getData().getUser_level());
        Log.e("Remove_Fav", values.toString());
        return values;
    }

    /**
     * The add counterpart of removeFav: posts to "add_favourite", and on success sets isFavLoc to
     * true and shows the removeFav label.
     */
    public void setFav() {
        networkTask = new NetworkTask("add_favourite", setFavParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                if (!isAdded()) {
                    return;
                }
                if (output) {
                    ProjectUtils.showToast(getActivity(), message);
                    isFavLoc = true;
                    favText.setText(removeFav);
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getString(R.string.server_error));
                    }
                }
            }
        });
    }

    public ContentValues setFavParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        values.put("doctor_id", profileData.getUser_id());
        // Unlike removeFavParam, this reads user_level fresh from the stored user preference
        // instead of the cached userDTO.
        values.put("user_level", prefrence.getUserDTO("user_dto_list").getData().getUser_level());
        Log.e("Add_Fav", values.toString());
        return values;
    }


    //Chat
    private void loginchats() {
        // Step one of the chat sequence. The chat user's login and email are both the "email"
        // preference. After ChatHelper logs in, the user is saved and loadUsersFromQbEmail
        // continues, while the progress dialog stays up until a later step ends.
        user = new QBUser();
        user.setLogin(prefrence.getValue("email"));
        user.setEmail(prefrence.getValue("email"));
        user.setPassword("CHAT_PASSWORD_PLACEHOLDER");
        ProjectUtils.showProgressDialog(getActivity(), false, "Please wait...");
        ChatHelper.getInstance().login(prefrence, user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                SharedPrefsHelper.getInstance().saveQbUser(user);
                loadUsersFromQbEmail();
            }

            @Override
            public void onError(QBResponseException error) {
                // The dialog is dismissed before the isAdded check, so a failed login never leaves
                // it showing, even after the fragment has gone.
                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("Response", error.getMessage() + "  " + error.toString());
                ProjectUtils.showToast(getActivity(), error.getMessage());
            }
        });
    }

    /**
     * Kept in a field so the login callback saves the same object it logged in with.
     */
    QBUser user;

    /**
     * Final step: ChatHelper creates a dialog with the given users. If the fragment is still
     * attached, ChatActivity starts for result with REQUEST_DIALOG_ID_FOR_UPDATE. A creation error
     * only dismisses the dialog, with no message.
     */
    private void createDialog(final ArrayList<QBUser> selectedUsers) {
        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsers,
                new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog dialog, Bundle args) {
                        ProjectUtils.pauseProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        ChatActivity.startForResult(getActivity(), REQUEST_DIALOG_ID_FOR_UPDATE, dialog);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        ProjectUtils.pauseProgressDialog();
                    }
                }
        );
    }

    /**
     * Looks up the doctor's chat account by the profile's email and wraps the single user found in
     * a list for createDialog. A failed lookup is logged and ends the sequence without a toast.
     */
    private void loadUsersFromQbEmail() {
        QBUsers.getUserByEmail(profileData.getUser_email()).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                ArrayList<QBUser> qbUserWithEmail = new ArrayList<>();
                qbUserWithEmail.add(qbUser);
                createDialog(qbUserWithEmail);
            }

            @Override
            public void onError(QBResponseException e) {
                ProjectUtils.pauseProgressDialog();
                Log.e("USER_GET", e.toString());
            }
        });
    }

    /**
     * Receives messages from every chat dialog. Messages sent by the signed-in chat user are
     * dropped; all others go to dialogsManager.
     */
    private class AllDialogsMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(final String dialogId, final QBChatMessage qbChatMessage, Integer senderId) {
            if (!senderId.equals(ChatHelper.getCurrentUser().getId())) {
                dialogsManager.onGlobalMessageReceived(dialogId, qbChatMessage);
            }
        }
    }

    /**
     * Passes each system message to dialogsManager; processError ignores errors.
     */
    private class SystemMessagesListener implements QBSystemMessageListener {
        @Override
        public void processMessage(final QBChatMessage qbChatMessage) {
            dialogsManager.onSystemMessageReceived(qbChatMessage);
        }

        @Override
        public void processError(QBChatException e, QBChatMessage qbChatMessage) {

        }
    }

    @Override
    public void onDialogCreated(QBChatDialog chatDialog) {

    }

    @Override
    public void onNewDialogLoaded(QBChatDialog chatDialog) {

    }

    @Override
    public void onDialogUpdated(String chatDialog) {

    }

    /**
     * Both managers are taken from QBChatService. A null manager is skipped, and onDestroyView
     * skips it again. This fragment is also added as a DialogsManager callback.
     */
    private void registerQbChatListeners() {
        incomingMessagesManager = QBChatService.getInstance().getIncomingMessagesManager();
        systemMessagesManager = QBChatService.getInstance().getSystemMessagesManager();

        if (incomingMessagesManager != null) {
            incomingMessagesManager.addDialogMessageListener(
                    allDialogsMessagesListener != null ? allDialogsMessagesListener : new AllDialogsMessageListener());
        }

        if (systemMessagesManager != null) {
            systemMessagesManager.addSystemMessageListener(systemMessagesListener != null ?
                    systemMessagesListener : new SystemMessagesListener());
        }
        dialogsManager.addManagingDialogsCallbackListener(this);
    }

    /**
     * The chat service outlives this view, so the listeners registerQbChatListeners added to it
     * are taken off again here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same listener instances created in onCreateView are passed back, so the manager can
        // find and remove them.
        if (incomingMessagesManager != null) {
            incomingMessagesManager.removeDialogMessageListener(allDialogsMessagesListener);
        }
        if (systemMessagesManager != null) {
            systemMessagesManager.removeSystemMessageListener(systemMessagesListener);
        }
    }

}
