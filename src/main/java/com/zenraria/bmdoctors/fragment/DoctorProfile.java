/*
 * Lets a signed-in doctor view and edit a profile: contact details, fees, category, subcategory,
 * specializations, extra server-defined fields and a profile photo. onAttach keeps the host
 * dashboard, onCreateView reads the stored login record and binds the views, and init starts an
 * edit_user request whose reply fills the form from stored preferences and builds the extra
 * fields. Each onResume fetches categories, subcategories and specializations to fill three
 * spinners. Save runs submit, which validates the form, sends update_user (followed by edit_user)
 * and uploads the photo; a new photo goes from camera or gallery through a cropping screen and
 * compression back into the avatar.
 */
package com.zenraria.bmdoctors.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.adapter.AdapterGetSpecialization;
import com.zenraria.bmdoctors.adapter.GetCategoryAdapter;
import com.zenraria.bmdoctors.adapter.GetSubCategory;
import com.zenraria.bmdoctors.dto.BaseDTO;
import com.zenraria.bmdoctors.dto.CustomField;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.GetCategoryDTO;
import com.zenraria.bmdoctors.dto.GetSpecializationDTO;
import com.zenraria.bmdoctors.dto.GetSubCategoryDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.https.UploadFileToServer;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ImageCompression;
import com.zenraria.bmdoctors.utils.MainFragment;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick branches on the id of the tapped view for save, the four
 * time fields, the avatar, the two gender boxes and the name.
 */
public class DoctorProfile extends Fragment implements View.OnClickListener {


    Bitmap bm;
    String pathOfImage;
    ImageCompression imageCompression;
    UploadFileToServer uploadFileToServer;
    /**
     * Filled with PNG bytes of the compressed photo after cropping; the upload itself sends
     * getImageByte, which encodes whatever the avatar view currently shows.
     */
    byte[] resultByteArray;
    /**
     * Built once in init and shown each time the avatar is tapped.
     */
    BottomSheet.Builder builder;
    private View view;
    private CircleImageView ivDoctorProfile;
    private CustomEditText etEmail, etShortDescription, etAddress, etContact, etFees;
    private CustomEditText etExperience, etQualification, etSpecialization, etMorning, etMorningClose;
    private CustomEditText etEvening, etEveningClose, etAge;
    private CustomButton cbSave;
    private DisplayImageOptions options;
    /**
     * emptyError and tmepError start empty and are replaced in initLanguage by the "empty" and
     * "somethingwentwrong" texts; if that parse stops before reaching them they keep their
     * previous value.
     */
    private String emptyError = "";
    private String tmepError = "";
    private GetCategoryDTO getCategoryDTO;

    private GetSubCategoryDTO getSubCategoryDTO;
    /**
     * Full subcategory list from the last subcategory_list reply; changeSpinnerData filters it
     * down to the chosen category.
     */
    private ArrayList<GetSubCategoryDTO.Data> subCategoryList;
    private GetSpecializationDTO getSpecializationDTO;
    private ArrayList<GetSpecializationDTO.Data> specialList;
    /**
     * Saved specializations from the stored edit-profile record; handed to the specialization
     * adapter and copied into jsonArray.
     */
    private ArrayList<String> tempSpecialList;
    public JSONArray jsonArray;
    /**
     * The two crop codes are also the request codes for the cropping screen, so the crop of a
     * camera shot and the crop of a gallery pick reach different branches of onActivityResult.
     */
    int PICK_FROM_CAMERA = 1, PICK_FROM_GALLERY = 2, CROP_CAMERA_IMAGE = 3, CROP_GALLERY_IMAGE = 4;
    /**
     * Location of the last camera file or cropped image; for the camera it is also written to the
     * "image_uri_camera" preference.
     */
    Uri picUri;
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the view made for each custom field by showCustomData; getDynamicData reads the entry
     * at the field's index and casts it by the field's type.
     */
    private ArrayList<View> allViewInstance = new ArrayList<>();
    ArrayList<String> s = new ArrayList<>();
    ArrayList<CheckBox> chkList;
    /**
     * arr holds one list of check boxes per checkbox-type field, in the order those fields appear;
     * chkboxCount is the next slot in arr and is reset to 0 in init.
     */
    ArrayList<ArrayList> arr;
    /**
     * Two boxes made to act as one choice: onClick unchecks the other one on each tap.
     */
    CheckBox stcbFeMale, stcbMale;
    private StringBuilder chkString = new StringBuilder();
    private SharedPrefrence prefrence;
    /**
     * Login record stored under "doctor_dto_list"; it supplies the user id and level sent with the
     * requests here, plus the name, contact details and picture path shown on load.
     */
    private DoctorLoginDTO doctorDTO;
    private CustomTextViewSubHea tvName;
    private Spinner spn_category, spn_subCate, spn_special;
    /**
     * Each request overwrites this field; every task keeps its own listener, so replies of earlier
     * tasks are still handled.
     */
    private NetworkTask networkTask;
    private LinearLayout llLabel, llDynamic;
    ArrayList<CustomField> customArrayList = new ArrayList<>();
    int chkboxCount = 0;
    /**
     * Set in onAttach; used to hide dashboard panels and to set the header text.
     */
    private DoctorDashboard doctorDashboard;


    public static EditUserDto.Data data;
    private EditUserDto editUserDto;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state is
     * set up in onAttach and onCreateView rather than passed in here.
     */
    public DoctorProfile() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: prefrence and doctorDTO must exist before init, which loads the
        // avatar from doctorDTO, and arr before init, whose edit_user reply appends check-box
        // lists to it. initLanguage comes after init because it writes into cbSave and the gender
        // boxes that init binds; run earlier, the first such call would throw and the catch would
        // drop every label after it.
        view = inflater.inflate(R.layout.fragment_doctor_profile, container, false);
        ProjectUtils.initImageLoader(getActivity());
        prefrence = SharedPrefrence.getInstance(getActivity());
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");
        editUserDto = new EditUserDto();
        data = new EditUserDto.Data();
        arr = new ArrayList<>();
        init(view);
        initLanguage();
        return view;
    }

    /**
     * Reads the JSON text stored under "language" and sets each label from the matching key of its
     * "data" object. Keys are read in order, so the first missing key or unreadable stored text
     * ends the run there: later labels keep their layout text and the two error strings keep their
     * old values, since the catch ignores the exception.
     */
    private void initLanguage() {
        CustomTextView tvEmail, tvAddress, tvPhone, tvFees, tvShortDes, tvChoseCategory, tvSubCategory, tvExp,
                tvGender, tvDescs, tvAge, tvSpecialization;

        tvEmail = (CustomTextView) view.findViewById(R.id.tvEmail);
        tvAddress = (CustomTextView) view.findViewById(R.id.tvAddress);
        tvPhone = (CustomTextView) view.findViewById(R.id.tvPhone);
        tvFees = (CustomTextView) view.findViewById(R.id.tvFees);
        tvShortDes = (CustomTextView) view.findViewById(R.id.tvShortDes);
        tvChoseCategory = (CustomTextView) view.findViewById(R.id.tvChoseCategory);
        tvSubCategory = (CustomTextView) view.findViewById(R.id.tvSubCategory);
        tvExp = (CustomTextView) view.findViewById(R.id.tvExp);
        tvGender = (CustomTextView) view.findViewById(R.id.tvGender);
        tvDescs = (CustomTextView) view.findViewById(R.id.tvDescs);
        tvAge = (CustomTextView) view.findViewById(R.id.tvAge);
        tvSpecialization = (CustomTextView) view.findViewById(R.id.tvSpecialization);

        try {

            JSONObject jb = new JSONObject(prefrence.getValue("language"));
            JSONObject data = jb.getJSONObject("data");

            doctorDashboard.headerNameTV.setText(data.getString("setting"));
            tvEmail.setText(data.getString("email_address"));
            tvAddress.setText(data.getString("address"));
            tvPhone.setText(data.getString("contact_number"));
            tvFees.setText(data.getString("fees"));
            tvAge.setText(data.getString("age"));
            tvShortDes.setText(data.getString("spec"));
            tvChoseCategory.setText(data.getString("select_category"));
            tvSubCategory.setText(data.getString("select_subcategory"));
            tvExp.setText(data.getString("exp"));
            tvDescs.setText(data.getString("doc_description"));
            tvGender.setText(data.getString("gender"));
            cbSave.setText(data.getString("save_changes"));
            stcbMale.setText(data.getString("male"));
            stcbFeMale.setText(data.getString("female"));
            // Reads the same "spec" key as tvShortDes, so both labels show one text.
            tvSpecialization.setText(data.getString("spec"));

            tmepError = data.getString("somethingwentwrong");
            emptyError = data.getString("empty") ;
            // Set last, so on a full run the header ends as this literal text instead of the
            // "setting" value written above.
            doctorDashboard.headerNameTV.setText("Profile");
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to the screen fetches all three lists again and
        // replaces the spinner adapters. Nothing here orders the three replies; getAllSubCat is
        // written for the category list being in place already.
        super.onResume();
        getAllCat();
        getAllSubCat();
        getSpecialization();

    }

    private void getSpecialization() {
        networkTask = new NetworkTask("specialization_list", getEmptyParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                // Closes the progress dialog before the isAdded check, so it is not left open when
                // the screen is already gone.
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    // This empty list is at once replaced by the reply's own list, so the
                    // placeholder below goes into the reply's data.
                    specialList = new ArrayList<>();
                    getSpecializationDTO = (GetSpecializationDTO) projectDTO;
                    specialList = getSpecializationDTO.getData();
                    // A placeholder at position 0 so the spinner opens on a prompt; every real
                    // specialization sits one position higher than in the reply, so a reply of
                    // three items gives a spinner of four rows.
                    specialList.add(0, new GetSpecializationDTO.Data("one", "Please Select Specialization"));



                    // The doctor's saved specializations, taken from the stored edit profile, are
                    // copied into jsonArray. getParam sends this array while the "specialization"
                    // preference is "default", as it is until a specialization is checked or unchecked.
                    tempSpecialList = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard").getData().getUser_spec();
                    jsonArray = new JSONArray();
                    // Copies in list order, so the array matches the saved list item for item.
                    for (int i = 0; i < tempSpecialList.size(); i++) {
                        jsonArray.put(tempSpecialList.get(i));
                    }
                    // Every reply resets the flag, and a reply follows each resume, so a
                    // specialization change made before the screen resumed gives way to the saved
                    // list once this reply arrives.
                    prefrence.setValue("specialization", "default");


                    AdapterGetSpecialization adapterGetSpecialization = new AdapterGetSpecialization(getActivity(),
                            specialList, tempSpecialList);
                    spn_special.setAdapter(adapterGetSpecialization);


                } else {
                    ProjectUtils.pauseProgressDialog();
                    // Shows the server's message when one came back, otherwise the generic error
                    // text loaded by initLanguage.
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }


            }
        });
    }

    /**
     * Binds the form views, starts loading the profile and sets up the photo sheet. getCustomfield
     * is started before the views are bound; its reply writes into tvName, etEmail and the rest,
     * so it relies on arriving after this method has finished.
     */
    public void init(View view) {
        chkboxCount = 0;
        getCustomfield();
        // Hides two parts of the dashboard while the profile is shown.
        doctorDashboard.lladdChild.setVisibility(View.GONE);
        doctorDashboard.card_main.setVisibility(View.GONE);
        etEmail = (CustomEditText) view.findViewById(R.id.etEmail);
        etShortDescription = (CustomEditText) view.findViewById(R.id.etShortDescription);
        etAddress = (CustomEditText) view.findViewById(R.id.etAddress);
        etContact = (CustomEditText) view.findViewById(R.id.etContact);
        etFees = (CustomEditText) view.findViewById(R.id.etFees);
        etExperience = (CustomEditText) view.findViewById(R.id.etExperience);
        etQualification = (CustomEditText) view.findViewById(R.id.etQualification);
        etSpecialization = (CustomEditText) view.findViewById(R.id.etSpecialization);
        etMorning = (CustomEditText) view.findViewById(R.id.etMorning);
        etMorningClose = (CustomEditText) view.findViewById(R.id.etMorningClose);
        etEvening = (CustomEditText) view.findViewById(R.id.etEvening);
        etEveningClose = (CustomEditText) view.findViewById(R.id.etEveningClose);
        etAge = (CustomEditText) view.findViewById(R.id.etAge);
        cbSave = (CustomButton) view.findViewById(R.id.cbSave);


        ivDoctorProfile = (CircleImageView) view.findViewById(R.id.ivDoctorProfile);
        tvName = (CustomTextViewSubHea) view.findViewById(R.id.tvName);
        llLabel = (LinearLayout) view.findViewById(R.id.llLabel);
        llDynamic = (LinearLayout) view.findViewById(R.id.llDynamic);


        stcbFeMale = (CheckBox) view.findViewById(R.id.stcbFeMale);
        stcbMale = (CheckBox) view.findViewById(R.id.stcbMale);

        spn_category = (Spinner) view.findViewById(R.id.spn_category);
        spn_subCate = (Spinner) view.findViewById(R.id.spn_subCate);
        spn_special = (Spinner) view.findViewById(R.id.spn_special);
        etMorning.setOnClickListener(this);
        etMorningClose.setOnClickListener(this);
        etEvening.setOnClickListener(this);
        etEveningClose.setOnClickListener(this);
        cbSave.setOnClickListener(this);
        tvName.setOnClickListener(this);
        stcbMale.setOnClickListener(this);
        stcbFeMale.setOnClickListener(this);

        // Loads the stored picture from the base URL joined to the picture path in the login
        // record, with the dummy drawable shown until it loads.
        Picasso.with(getActivity()).load(doctorDTO.getBase_url() + doctorDTO.getData().getUser_pic())
                .placeholder(R.drawable.dummy)
                .into(ivDoctorProfile);
        // Options for updateUserImage: one dummy image for loading, for an empty URI and for
        // failure, caching in memory and on disk, and rotation taken from the photo's EXIF data.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_profile_dummy).showImageForEmptyUri(R.drawable.user_profile_dummy).showImageOnFail(R.drawable.user_profile_dummy).cacheInMemory(true)
                .considerExifParams(true).cacheOnDisk(true).cacheOnDisc(true).displayer(new SimpleBitmapDisplayer())
                .build();
        builder = new BottomSheet.Builder(getActivity()).sheet(R.menu.menu_cards);
        builder.title("BM Doctors : Take Image From");
        // Each sheet item is told apart by its menu id, passed in which.
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera_cards:
                        // The camera opens only when both the camera and the storage checks pass;
                        // when either returns false nothing is launched from this tap.
                        if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_CAMERA,
                                Manifest.permission.CAMERA)) {
                            if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_GALLERY,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                try {
                                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File file = null;
                                    // getOutputMediaFile returns null when its folder cannot be
                                    // made; file.exists then throws, the catch below takes it and
                                    // the camera is not opened.
                                    file = getOutputMediaFile(1);
                                    if (!file.exists()) {

                                        try {
                                            file.createNewFile();

                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        picUri = FileProvider.getUriForFile(
                                                FacebookSdk.getApplicationContext(), FacebookSdk.getApplicationContext()
                                                        .getPackageName() + ".fileprovider", file);

                                    } else {
                                        picUri = Uri.fromFile(file);
                                    }
                                    // Saved because onActivityResult reads the camera file's
                                    // location from this preference rather than from picUri, a
                                    // plain field that a recreated fragment would not have.
                                    prefrence.setValue("image_uri_camera", picUri.toString());
                                    // set the image file name
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                                    // The camera writes into the file given by EXTRA_OUTPUT; its
                                    // reply under PICK_FROM_CAMERA only triggers the cropping
                                    // step.
                                    startActivityForResult(intent1, PICK_FROM_CAMERA);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case R.id.gallery_cards:
                        // The gallery path asks for the same two permissions as the camera.
                        if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_CAMERA, Manifest.permission.CAMERA)) {
                            if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_GALLERY, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // The picker needs no file, so it opens even when no folder
                                // can be made for one (file is then null).
                                File file = getOutputMediaFile(1);
                                if (file != null && !file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();

                                    }
                                }
                                picUri = file != null ? Uri.fromFile(file) : null;
                                Intent intent = new Intent();
                                // Pick content URI
                                intent.setType("image/*");
                                // Several pictures may be chosen, but onActivityResult reads only
                                // data.getData(), the single picked URI.
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                                        true);
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                                        PICK_FROM_GALLERY);

                            }
                        }
                        break;
                    // Cancel only registers a dismiss listener that dismisses the dialog passed to
                    // it; nothing else is started.
                    case R.id.cancel_cards:
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
        ivDoctorProfile.setOnClickListener(this);
    }


    /**
     * Posts user_id and user_level to "edit_user". The reply object is not read: on success the
     * form is filled from two stored records, the login record for name, email, address, phone and
     * fees, and the "dr_edit_dashboard" record for experience, age, qualification, description and
     * gender, and then the custom fields are built.
     */
    private void getCustomfield() {
        networkTask = new NetworkTask("edit_user", getCustomParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    tvName.setText(doctorDTO.getData().getUser_name());
                    etEmail.setText(doctorDTO.getData().getUser_email());
                    etAddress.setText(doctorDTO.getData().getUser_address());
                    etContact.setText(doctorDTO.getData().getUser_mobile());
                    etFees.setText(doctorDTO.getData().getUser_fees());


                    // This stored record, not the reply, is the source of every field set below.
                    editUserDto = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard");
                    etExperience.setText(editUserDto.getData().getUser_exp());
                    etAge.setText(editUserDto.getData().getUser_age());
                    etQualification.setText(editUserDto.getData().getUser_qual());
                    etSpecialization.setText(editUserDto.getData().getUser_desc());
                    // Copies the stored booking status into its own preference.
                    prefrence.setValue("booking_status",
                            editUserDto.getData().getBooking_status());
                    // Only a gender equal to "male", in any case, checks the male box; every other
                    // value checks the female box.
                    if (editUserDto.getData().getUser_gender().equalsIgnoreCase("male")) {
                        stcbMale.setChecked(true);
                    } else {
                        stcbFeMale.setChecked(true);
                    }
                    etQualification.setText(editUserDto.getData().getUser_qual());

                    // The custom field views are built only here, on a successful reply, and
                    // getDynamicData reads them back on save.
                    showCustomData();



                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }


            }
        });
    }

    /**
     * Identifies the doctor from the stored login record; shared by the first load and the reload
     * after saving.
     */
    private ContentValues getCustomParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", prefrence.getDoctorDTO("doctor_dto_list").getData().getUser_id());
        values.put("user_level", prefrence.getDoctorDTO("doctor_dto_list").getData().getUser_level());
        return values;
    }

    /**
     * Called from UpdateProfile once update_user succeeds. It posts edit_user again with the same
     * user_id and user_level and, on success, shows the server's message; the form is not refilled
     * from this reply.
     */
    private void getUpdateNow() {
        networkTask = new NetworkTask("edit_user", getCustomParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    ProjectUtils.showToast(getActivity(), message);

                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        // Falls back to the server_error string resource here, where the other
                        // handlers use tmepError.
                        ProjectUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                    }
                }


            }
        });
    }


    /**
     * Fills the category spinner and moves it to the doctor's saved category from the stored
     * edit-profile record.
     */
    private void getAllCat() {
        networkTask = new NetworkTask("category_list", getEmptyParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    getCategoryDTO = (GetCategoryDTO) projectDTO;
                    String savedCategory = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard").getData().getUser_category();
                    GetCategoryAdapter adapter = new GetCategoryAdapter(getActivity(),
                            getCategoryDTO.getData(), savedCategory);
                    spn_category.setAdapter(adapter);
                    // Compares each cat_id with the saved one ignoring case. If none matches the
                    // spinner stays on its first row; if several match, the last one wins because
                    // each match overrides the selection.
                    for (int i = 0; i < getCategoryDTO.getData().size(); i++) {
                        if (getCategoryDTO.getData().get(i).getCat_id().equalsIgnoreCase(savedCategory)) {
                            spn_category.setSelection(i);
                        }
                    }
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }


            }
        });
    }

    /**
     * The list endpoints need no parameters, so their requests send an empty ContentValues.
     */
    private ContentValues getEmptyParam() {
        return new ContentValues();
    }

    /**
     * The category selection listener is attached only after subcategories arrive, because it
     * filters subCategoryList. The category spinner can only fire a selection once getAllCat has
     * set its adapter, so getCategoryDTO is loaded by then; its adapter is set again here so that
     * the new listener hears the selection shown.
     */
    private void getAllSubCat() {
        networkTask = new NetworkTask("subcategory_list", getEmptyParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    // The new list is at once replaced by the reply's list; subCategoryList and
                    // getSubCategoryDTO.getData() then refer to the same list.
                    subCategoryList = new ArrayList<>();
                    getSubCategoryDTO = (GetSubCategoryDTO) projectDTO;
                    subCategoryList = getSubCategoryDTO.getData();
                    // Starts with every subcategory until a category selection filters it.
                    GetSubCategory adapter = new GetSubCategory(getActivity(), getSubCategoryDTO.getData());
                    spn_subCate.setAdapter(adapter);
                    changeSpinnerData();
                    // Setting an adapter moves a Spinner back to its first row, so the category
                    // shown before is read first and selected again afterwards.
                    int category = spn_category.getSelectedItemPosition();
                    spn_category.setAdapter(spn_category.getAdapter());
                    spn_category.setSelection(category);
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }


            }
        });
    }

    /**
     * Installs the category listener. On each selection it collects the subcategories whose
     * sub_parent equals the chosen cat_id, ignoring case, shows them, and moves to the doctor's
     * saved subcategory if it is among them.
     */
    public void changeSpinnerData() {
        spn_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                   @Override
                                                   public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                                       ArrayList<GetSubCategoryDTO.Data> x = new ArrayList<>();
                                                       for (int j = 0; j < subCategoryList.size(); j++) {

                                                           // For a chosen cat_id of "3" and subcategories with
                                                           // parents 3, 5 and 3, the first and third are copied
                                                           // into x. The adapter is rebuilt after each match,
                                                           // so the last build holds both; when nothing
                                                           // matches, the subcategory spinner keeps whatever
                                                           // adapter it had.
                                                           if (getCategoryDTO.getData().get(position).getCat_id().equalsIgnoreCase(getSubCategoryDTO.getData().get(j).getSub_parent())) {

                                                               GetSubCategoryDTO.Data data = new GetSubCategoryDTO.Data(
                                                                       getSubCategoryDTO.getData().get(j).getSub_id(), getSubCategoryDTO.getData().get(j).getSub_name(), getSubCategoryDTO.getData().get(j).getSub_parent());
                                                               x.add(data);

                                                               GetSubCategory adapter = new GetSubCategory(getActivity(), x);
                                                               spn_subCate.setAdapter(adapter);


                                                           }


                                                       }
                                                       // Positions count within the filtered list x, not
                                                       // the full reply; when the saved subcategory is not
                                                       // in x the selection is left unchanged.
                                                       String savedSubcategory = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard").getData().getUser_subcategory();
                                                       for (int j = 0; j < x.size(); j++) {
                                                           if (x.get(j).getSub_id().equalsIgnoreCase(savedSubcategory)) {
                                                               spn_subCate.setSelection(j);
                                                           }
                                                       }

                                                   }


                                                   @Override
                                                   public void onNothingSelected(AdapterView<?> arg0) {
                                                   }

                                               }
        );
    }

    /**
     * Builds one block of views per custom field stored under "doctor_dashboard" and appends it to
     * llLabel. The field's type chooses the block: select gives a spinner, radio a button group,
     * checkbox a row of boxes, textarea and text an edit field; a type matching none of these adds
     * nothing. The view kept for each field is what getDynamicData later reads back.
     */
    private void showCustomData() {
        customArrayList = prefrence.getCustomFieldList2("doctor_dashboard");
        for (int i = 0; i < customArrayList.size(); i++) {
            // This type is compared with equals, so only an exact "select" builds a spinner; the
            // other types below are compared ignoring case.
            if (customArrayList.get(i).getType().equals("select")) {
                LinearLayout parent = new LinearLayout(getActivity());
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();
                CustomTextView customOptionsName = new CustomTextView(getActivity());
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 8, 0, 8);
                customOptionsName.setText(customArrayList.get(i).getLabel());
                ArrayList<String> SpinnerOptions = new ArrayList<>();
                for (int j = 0; j < strings.size(); j++) {
                    String optionString = strings.get(j);
                    SpinnerOptions.add(optionString);
                }
                // Rows use the spiner_row layout and list the field's options in stored order.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_row, SpinnerOptions);

                Spinner spinner = new Spinner(getActivity());
                allViewInstance.add(i, spinner);
                // The tag is built from the field index, for example "spinner2" for the third
                // field.
                spinner.setTag("spinner" + i);
                spinner.setAdapter(spinnerArrayAdapter);
                // Starts on the stored option (the first when none matches) without animating.
                spinner.setSelection(Math.max(0, SpinnerOptions.indexOf(customArrayList.get(i).getValue())), false);
                spinner.setBackground(getActivity().getResources().getDrawable(R.drawable.spn_back));
                // Does nothing on a change; the choice is read from the spinner when saving.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                      @Override
                                                      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> parentView) {
                                                      }

                                                  }
                );

                parent.addView(customOptionsName);
                parent.addView(spinner);
                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("radio")) {
                // Shared by every button of the group and by the group itself.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 3;
                params.bottomMargin = 3;
                params.setLayoutDirection(1);
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();

                LinearLayout parent = new LinearLayout(getActivity());
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);

                CustomTextView customOptionsName = new CustomTextView(getActivity());
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 8, 0, 8);
                customOptionsName.setText(customArrayList.get(i).getLabel());
                parent.addView(customOptionsName);

                ArrayList<String> radioString = new ArrayList<>();
                radioString = customArrayList.get(i).getOptions();

                RadioGroup rg = new RadioGroup(getActivity());
                rg.setOrientation(LinearLayout.HORIZONTAL);
                // The group, not a single button, is the view getDynamicData reads for this field.
                allViewInstance.add(i, rg);
                for (int j = 0; j < radioString.size(); j++) {
                    RadioButton rb = new RadioButton(getActivity());
                    rg.addView(rb, params);
                    // The first option is checked after the button joins the group, so the group
                    // keeps only one button checked. The stored one is checked below, once tagged.
                    if (j == 0) {
                        rb.setChecked(true);
                    }
                    rb.setLayoutParams(params);
                    rb.setTag(customArrayList.get(i).getName());
                    rb.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    String values = customArrayList.get(i).getValue();
                    if (strings.get(j).equalsIgnoreCase(values)) {
                        rb.setChecked(true);
                    }
                    rb.setText(strings.get(j));
                    // Set again on every pass; each call replaces the last, and the one kept shows
                    // the field's name, the buttons' tag, as a toast whenever the checked button
                    // changes.
                    rg.setOnCheckedChangeListener(
                            new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    View radioButton = group.findViewById(checkedId);
                                    String variant_name = radioButton.getTag().toString();
                                    Toast.makeText(FacebookSdk.getApplicationContext(), "" + variant_name, Toast.LENGTH_LONG).show();
                                }
                            }
                    );
                }
                parent.addView(rg, params);
                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("checkbox")) {
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();
                String str = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getValue();
                // Split on commas only, with no trimming: a stored "A, B" yields "A" and " B", so
                // an option "B" does not match the second entry.
                List<String> storedValues = Arrays.asList(str.split(","));

                CustomTextView customOptionsName = new CustomTextView(getActivity());
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 12, 0, 12);
                customOptionsName.setText(customArrayList.get(i).getLabel());


                LinearLayout parent = new LinearLayout(getActivity());
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);

                LinearLayout child = new LinearLayout(getActivity());
                LinearLayout.LayoutParams LLParamsChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                child.setOrientation(LinearLayout.HORIZONTAL);
                child.setLayoutParams(LLParamsChild);
                parent.addView(customOptionsName);

                // A fresh list per checkbox field, stored in arr below; getDynamicData reads the
                // boxes back through arr rather than through allViewInstance.
                chkList = new ArrayList<>();

                for (int j = 0; j < strings.size(); j++) {

                    CheckBox chk = new CheckBox(getActivity());
                    chkList.add(j, chk);
                    chk.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    allViewInstance.add(i, chk);
                    chk.setTag(customArrayList.get(i).getName());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.topMargin = 8;
                    params.bottomMargin = 8;
                    // Tapping a box shows the field's name, its tag, as a toast; the checked state
                    // itself is read when saving.
                    chk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String variant_name = v.getTag().toString();
                            Toast.makeText(FacebookSdk.getApplicationContext(), "" + variant_name, Toast.LENGTH_LONG).show();

                        }
                    });
                    // Pre-check the options stored as the comma-separated value
                    for (int k = 0; k < storedValues.size(); k++) {
                        if (strings.get(j).equalsIgnoreCase(storedValues.get(k))) {
                            chk.setChecked(true);
                        }
                    }
                    chk.setText(strings.get(j));
                    child.addView(chk, params);
                }
                // chkboxCount equals arr's size after each checkbox field, so this appends.
                arr.add(chkboxCount, chkList);
                chkboxCount = chkboxCount + 1;
                parent.addView(child);
                llLabel.addView(parent);

            }
            // An empty stored value shows the label as a hint; otherwise the value is shown after
            // four spaces. Those spaces stay in the text and are sent back on save, since
            // getDynamicData does not trim: a stored "note" is shown and sent as "    note".
            if (customArrayList.get(i).getType().equalsIgnoreCase("textarea")) {
                LinearLayout parent = new LinearLayout(getActivity());
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);
                CustomTextView customOptionsName = new CustomTextView(getActivity());
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 12, 0, 12);
                customOptionsName.setText(customArrayList.get(i).getLabel());
                parent.addView(customOptionsName);

                CustomEditText editText = new CustomEditText(getActivity());
                LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(parmas);
                editText.setMinHeight(60);
                editText.setBackground(getActivity().getResources().getDrawable(R.drawable.edittext_back_round));
                if (customArrayList.get(i).getValue().equalsIgnoreCase("")) {
                    editText.setHint(customArrayList.get(i).getLabel());
                } else {
                    editText.setText("    " + customArrayList.get(i).getValue());
                }
                allViewInstance.add(i, editText);
                parent.addView(editText);
                llLabel.addView(parent);
            }
            // The label and edit field go straight into llLabel without a wrapping layout.
            if (customArrayList.get(i).getType().equalsIgnoreCase("text")) {

                CustomTextView Name = new CustomTextView(getActivity());
                Name.setTextSize(14);
                Name.setPadding(0, 15, 0, 15);
                Name.setText(customArrayList.get(i).getLabel());
                CustomEditText Label = new CustomEditText(getActivity());
                Label.setTextSize(14);
                Label.setPadding(0, 15, 0, 15);
                Label.setText(customArrayList.get(i).getValue());
                llLabel.addView(Name);
                llLabel.addView(Label);

                allViewInstance.add(i, Label);
            }
        }
    }


    /**
     * Adds each custom field's current value to values under the field's name, walking
     * customArrayList in the order showCustomData built the views. It must run after
     * showCustomData, since it casts the view at index i to the type that field's type implies.
     */
    private void getDynamicData(ContentValues values) {

        for (int i = 0; i < customArrayList.size(); i++) {
            if (customArrayList.get(i).getType().equals("select")) {
                Spinner spinner = (Spinner) allViewInstance.get(i);
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();
                // The option at the selected position, taken from the stored options; positions
                // line up because the spinner was built from the same list.
                String variant_name = strings.get(spinner.getSelectedItemPosition()).toString();
                Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), variant_name + "=======" +
                        prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName());
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), variant_name);
            }
            if (customArrayList.get(i).getType().equals("checkbox")) {
                // For each list in arr, the checked boxes' texts go into a JSON array written
                // under the first box's tag, the field's name. With options A, B and C and only A
                // and C checked, the value is ["A","C"]; with none checked it is []. Every
                // checkbox field writes all lists again, so with two such fields each key is put
                // twice with the same text.
                for (int count = 0; count < 1; count++) {
                    CheckBox box = (CheckBox) allViewInstance.get(i);
                    for (int z = 0; z < arr.size(); z++) {
                        JSONArray array = new JSONArray();
                        ArrayList<CheckBox> chkbx = arr.get(z);
                        for (int chkCount = 0; chkCount < chkbx.size(); chkCount++) {
                            if (chkbx.get(chkCount).isChecked()) {

                                array.put(chkbx.get(chkCount).getText().toString());

                            }
                        }
                        // Reading the tag from box 0 needs at least one option in each checkbox
                        // field.
                        Log.d(chkbx.get(0).getTag().toString(), "" + array);
                        values.put(chkbx.get(0).getTag().toString(), array.toString());
                    }

                }
            }
            // Sent even when empty; only the log line is skipped for an empty value.
            if (customArrayList.get(i).getType().equals("text")) {

                CustomEditText etSimple = (CustomEditText) allViewInstance.get(i);
                if (!etSimple.getText().toString().equalsIgnoreCase("")) {
                    Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), "" + etSimple.getText().toString());
                }
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), etSimple.getText().toString());
            }
            if (customArrayList.get(i).getType().equals("textarea")) {
                CustomEditText textView = (CustomEditText) allViewInstance.get(i);
                if (!textView.getText().toString().equalsIgnoreCase("")) {
                    Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), "" + textView.getText().toString());
                }
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), textView.getText().toString());
            }
            // RadioGroup gives a generated id to each button added without one, and the checked id
            // is looked up in the fragment's root view, which contains the group. showCustomData
            // checks the first option of each group, so a group with at least one option has a
            // checked id here.
            if (customArrayList.get(i).getType().equals("radio")) {
                RadioGroup radioGroup = (RadioGroup) allViewInstance.get(i);
                RadioButton selectedRadioBtn = (RadioButton) view.findViewById(radioGroup.getCheckedRadioButtonId());
                Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), "" + selectedRadioBtn.getText().toString());
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), selectedRadioBtn.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbSave:
                // Saving needs a connection; offline the generic error text is shown and nothing
                // is sent.
                if (NetworkManager.isConnectToInternet(getActivity())) {
                    submit();
                } else {
                    ProjectUtils.showToast(getActivity(),tmepError);
                }
                break;
            case R.id.etEvening:
                // All four time pickers are given the same myCalendar and write into the tapped
                // field.
                ProjectUtils.timePicker(myCalendar, getActivity(), etEvening);
                break;
            case R.id.etEveningClose:
                ProjectUtils.timePicker(myCalendar, getActivity(), etEveningClose);
                break;
            case R.id.etMorning:
                ProjectUtils.timePicker(myCalendar, getActivity(), etMorning);
                break;
            case R.id.etMorningClose:
                ProjectUtils.timePicker(myCalendar, getActivity(), etMorningClose);
                break;
            case R.id.ivDoctorProfile:
                builder.show();
                break;
            // Unchecks the other box on each tap. Tapping a box that is already checked clears it,
            // leaving neither checked, and getParam then sends no user_gender.
            case R.id.stcbFeMale:
                stcbMale.setChecked(false);
                break;
            case R.id.stcbMale:
                stcbFeMale.setChecked(false);
                break;
            // A tap turns on the cursor, focus in touch mode and plain text input so the name can
            // be typed into.
            case R.id.tvName:
                tvName.setCursorVisible(true);
                tvName.setFocusableInTouchMode(true);
                tvName.setInputType(InputType.TYPE_CLASS_TEXT);
                tvName.requestFocus();
                break;


        }
    }


    /**
     * Builds a File under the "DoctorDirectory" folder at the root of external storage, named
     * "DoctorDirectory" plus a timestamp plus ".png". Returns null when the folder neither exists
     * nor can be made, or when type is not 1. Only the File object is made; callers create the
     * file itself.
     */
    private File getOutputMediaFile(int type) {

        File mediaFile = null;
        File mediaStorageDir = null;
        String root = Environment.getExternalStorageDirectory().toString();
        mediaStorageDir = new File(root, "DoctorDirectory");
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // Default-locale formatting with second resolution, so two calls within the same
            // second give the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == 1) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "DoctorDirectory" + timeStamp + ".png");
            }

        }
        return mediaFile;
    }


    /**
     * Handles four request codes in turn. A camera or gallery result is sent to the cropping
     * screen; the crop reply carries the image location in the "resultUri" extra, and that image
     * is compressed, shown in the avatar and encoded to PNG bytes. The crop branches check only
     * that data is present, not resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CROP_CAMERA_IMAGE && data != null) {
            // Needs the crop reply to carry extras; the outer catch does not cover this line.
            picUri = Uri.parse(data.getExtras().getString("resultUri"));

            try {
                pathOfImage = picUri.getPath();
                imageCompression = new ImageCompression(getActivity());
                imageCompression.execute(pathOfImage);
                imageCompression.setOnTaskFinishedEvent(new ImageCompression.AsyncResponse() {
                    @Override
                    public void processFinish(String imagePath) {
                        updateUserImage(ivDoctorProfile, "file://" + imagePath);
                        try {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bm = BitmapFactory.decodeFile(imagePath,
                                    bmOptions);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream(
                                    bm.getWidth() * bm.getHeight());
                            bm.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                            resultByteArray = buffer.toByteArray();
                            // The avatar is loaded separately from the file path by
                            // updateUserImage, so this bitmap is not the one on screen.
                            bm.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (requestCode == CROP_GALLERY_IMAGE && data != null) {
            picUri = Uri.parse(data.getExtras().getString("resultUri"));
            try {
                // This bitmap is replaced by the decoded compressed file in the callback below
                // before it is used.
                bm = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), picUri);
                pathOfImage = picUri.getPath();
                imageCompression = new ImageCompression(getActivity());
                imageCompression.execute(pathOfImage);
                imageCompression.setOnTaskFinishedEvent(new ImageCompression.AsyncResponse() {
                    @Override
                    public void processFinish(String imagePath) {
                        updateUserImage(ivDoctorProfile, "file://" + imagePath);
                        Log.e("image", imagePath);
                        try {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bm = BitmapFactory.decodeFile(imagePath,
                                    bmOptions);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream(
                                    bm.getWidth() * bm.getHeight());
                            bm.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                            resultByteArray = buffer.toByteArray();
                            bm.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (requestCode == PICK_FROM_CAMERA && resultCode == getActivity().RESULT_OK) {
            // Both branches read the location from the preference, so the result works even when
            // picUri was lost.
            if (picUri != null) {
                picUri = Uri.parse(prefrence.getValue("image_uri_camera"));
                startCropping(picUri, CROP_CAMERA_IMAGE);
            } else {
                picUri = Uri.parse(prefrence.getValue("image_uri_camera"));
                startCropping(picUri, CROP_CAMERA_IMAGE);
            }
        }
        if (requestCode == PICK_FROM_GALLERY && resultCode == getActivity().RESULT_OK) {
            try {

                // A null data intent makes this throw; the catch below takes it and nothing is
                // cropped.
                Uri tempUri = data.getData();
                Log.e("front tempUri", tempUri + "");
                if (tempUri != null) {
                    startCropping(tempUri, CROP_GALLERY_IMAGE);
                }


            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens MainFragment as an activity with the image location and the given code as extras, and
     * uses the same code as request code, so its reply lands in the matching crop branch.
     */
    public void startCropping(Uri selectedImage, int requestcode) {
        Intent intent = new Intent(getActivity(), MainFragment.class);
        intent.putExtra("imageUri", selectedImage.toString());
        intent.putExtra("requestCode", requestcode);
        startActivityForResult(intent, requestcode);
    }


    /**
     * Shows the image at url with the options from init. While loading, the view is set straight
     * from the URI; on failure or cancel it falls back to the dummy drawable. The listener writes
     * to ivDoctorProfile rather than to the imageview argument; the callers here pass that same
     * view.
     */
    public void updateUserImage(final ImageView imageview, final String url) {
        ImageLoader.getInstance().displayImage(url, imageview, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ivDoctorProfile.setImageURI(Uri.parse(imageUri));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        ivDoctorProfile.setImageResource(R.drawable.user_profile_dummy);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ivDoctorProfile.setImageResource(R.drawable.user_profile_dummy);
                    }
                });
    }


    /**
     * The picture sent is the one in the avatar view when this runs, JPEG-encoded by getImageByte;
     * resultByteArray is not read here.
     */
    public ContentValues getByteParam() {
        ContentValues values = new ContentValues();
        values.put("user_pic", getImageByte());
        Log.e("UPDATE_PROFILE", values.toString());
        return values;
    }

    /**
     * Uploads to "update_profile_pic" with user_id in one set of values and the picture bytes in
     * another. submit calls it on every save, so the current avatar is sent even when no new photo
     * was picked.
     */
    public void UpdateProfilePic() {

        // The dialog is closed again in the callbacks below.
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");

        uploadFileToServer = new UploadFileToServer("update_profile_pic", getParamNull(), getByteParam(), getActivity());
        uploadFileToServer.execute("POST");
        Log.e("Image", resultByteArray + "");
        uploadFileToServer.setOnTaskFinishedEvent(new UploadFileToServer.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message) {
                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (output) {
                    ProjectUtils.pauseProgressDialog();
                    ProjectUtils.showToast(getActivity(), message);

                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }

            }

            // The three-argument callback only closes the progress dialog.
            @Override
            public void processFinish(boolean output, String message, BaseDTO galleryDTO) {
                ProjectUtils.pauseProgressDialog();
            }

        });
    }

    private ContentValues getParamNull() {
        ContentValues values = new ContentValues();

        values.put("user_id", doctorDTO.getData().getUser_id());
        return values;
    }

    /**
     * getParam runs before the task starts, so the request holds the form as it was at the save
     * tap. On success getUpdateNow loads the profile again.
     */
    private void UpdateProfile() {

        networkTask = new NetworkTask("update_user", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {

                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {

                    getUpdateNow();

                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tmepError);
                    }
                }


            }
        });
    }

    /**
     * Builds the update_user request from the form. The category and subcategory lists must
     * already be loaded: the category is read by spinner position, the subcategory is the row shown.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();

        values.put("user_id", doctorDTO.getData().getUser_id());
        values.put("user_level", doctorDTO.getData().getUser_level());
        // Taken from tvName, which a tap makes editable.
        values.put("user_name", tvName.getText().toString().trim());
        values.put("fee", ProjectUtils.getEditTextValue(etFees));
        values.put("user_mobile", ProjectUtils.getEditTextValue(etContact));

        // Sends the text of the checked box, which initLanguage may have set from the language
        // data; with neither box checked no user_gender key is sent.
        if (stcbMale.isChecked()) {

            values.put("user_gender", stcbMale.getText().toString());

        } else {
            if (stcbFeMale.isChecked()) {

                values.put("user_gender", stcbFeMale.getText().toString());
            }

        }
        // Latitude and longitude are sent empty.
        values.put("user_lat", "");
        values.put("user_long", "");
        values.put("user_address", ProjectUtils.getEditTextValue(etAddress));
        values.put("user_age", ProjectUtils.getEditTextValue(etAge));
        values.put("user_exp", ProjectUtils.getEditTextValue(etExperience));
        values.put("user_qual", ProjectUtils.getEditTextValue(etQualification));
        values.put("user_desc", ProjectUtils.getEditTextValue(etSpecialization));
        // While the flag is "default" the saved list goes as JSON text, for example ["4","7"];
        // otherwise the preference's own text is sent as stored.
        if (prefrence.getValue("specialization").equalsIgnoreCase("default")) {
            values.put("user_spec", "" + jsonArray);

        } else {
            values.put("user_spec", prefrence.getValue("specialization"));
        }
        // Casts the selected subcategory row to GetSubCategoryDTO.Data and sends its sub_id.
        values.put("user_subcategory", ((GetSubCategoryDTO.Data) spn_subCate.getSelectedItem()).getSub_id());
        // The category is looked up by position in getCategoryDTO's list, which lines up with the
        // spinner because its adapter was built from that list.
        values.put("user_category", getCategoryDTO.getData().get(spn_category.getSelectedItemPosition()).getCat_id());
        // Fees go out twice: as "fee" through getEditTextValue and as "user_fees" from the raw
        // text.
        values.put("user_fees", etFees.getText().toString());

        // Custom fields are added last; ContentValues keeps one value per key, so a custom field
        // named like a key above replaces that value.
        getDynamicData(values);
        Log.e("UPDATE_PROFILE_DOCTOR", values.toString() + prefrence.getValue("country_code"));
        return values;
    }

    /**
     * Runs the validators in order and stops at the first failure, which gets the error and the
     * focus, so one error shows per tap. Then, unless the "selected_special" preference is
     * "default", it starts the profile update and the photo upload.
     */
    public void submit() {
        if (!validateName()) {
            return;
        }
        if (!validateAddress()) {
            return;
        }
        if (!validateContact()) {
            return;
        }
        if (!validateFees()) {
            return;
        }

        if (!validateExperience()) {
            return;
        }
        if (!validateQualification()) {
            return;
        }
        if (!validateSpecialization()) {
            return;
        }


        // This check reads "selected_special"; getParam reads "specialization".
        if (prefrence.getValue("selected_special").equalsIgnoreCase("default")) {
            ProjectUtils.showToast(getActivity(), "Please select Specialization");
        } else {

            // Neither call waits for the other; each handles its own reply and closes the progress
            // dialog itself.
            UpdateProfile();
            UpdateProfilePic();

        }
    }

    /**
     * The name field uses the text-view variant of the fill check.
     */
    public boolean validateName() {
        if (!ProjectUtils.isEditTextFilledTxt(tvName)) {
            tvName.setError(emptyError);
            tvName.requestFocus();
            return false;
        } else {
            tvName.setError(null);
            tvName.clearFocus();
        }
        return true;
    }

    public boolean validateAddress() {
        if (!ProjectUtils.isEditTextFilled(etAddress)) {
            etAddress.setError(emptyError);
            etAddress.requestFocus();
            return false;
        } else {
            etAddress.setError(null);
            etAddress.clearFocus();
        }
        return true;
    }


    /**
     * Uses the phone-number check on trimmed text, yet shows the same empty-field message on
     * failure.
     */
    public boolean validateContact() {
        if (!ProjectUtils.isPhoneNumberValid(etContact.getText().toString().trim())) {
            etContact.setError(emptyError);
            etContact.requestFocus();
            return false;
        } else {
            etContact.setError(null);
            etContact.clearFocus();
        }
        return true;
    }


    public boolean validateFees() {
        if (!ProjectUtils.isEditTextFilled(etFees)) {
            etFees.setError(emptyError);
            etFees.requestFocus();
            return false;
        } else {
            etFees.setError(null);
            etFees.clearFocus();
        }
        return true;
    }

    public boolean validateExperience() {
        if (!ProjectUtils.isEditTextFilled(etExperience)) {
            etExperience.setError(emptyError);
            etExperience.requestFocus();
            return false;
        } else {
            etExperience.setError(null);
            etExperience.clearFocus();
        }
        return true;
    }

    public boolean validateQualification() {
        if (!ProjectUtils.isEditTextFilled(etQualification)) {
            etQualification.setError(emptyError);
            etQualification.requestFocus();
            return false;
        } else {
            etQualification.setError(null);
            etQualification.clearFocus();
        }
        return true;
    }

    public boolean validateSpecialization() {
        if (!ProjectUtils.isEditTextFilled(etSpecialization)) {
            etSpecialization.setError(emptyError);
            etSpecialization.requestFocus();
            return false;
        } else {
            etSpecialization.setError(null);
            etSpecialization.clearFocus();
        }
        return true;
    }

    public boolean validateMorning() {
        if (!ProjectUtils.isEditTextFilled(etMorning)) {
            etMorning.setError(emptyError);
            etMorning.requestFocus();
            return false;
        } else {
            etMorning.setError(null);
            etMorning.clearFocus();
        }
        return true;
    }

    /**
     * The time validators take their messages from string resources, except validateMorning, which
     * uses emptyError.
     */
    public boolean validateMorningClose() {
        if (!ProjectUtils.isEditTextFilled(etMorningClose)) {
            etMorningClose.setError(getResources().getString(R.string.morning_close_time_validation));
            etMorningClose.requestFocus();
            return false;
        } else {
            etMorningClose.setError(null);
            etMorningClose.clearFocus();
        }
        return true;
    }

    public boolean validateEvening() {
        if (!ProjectUtils.isEditTextFilled(etEvening)) {
            etEvening.setError(getResources().getString(R.string.evening_start_time_validation));
            etEvening.requestFocus();
            return false;
        } else {
            etEvening.setError(null);
            etEvening.clearFocus();
        }
        return true;
    }

    public boolean validateEveningClose() {
        if (!ProjectUtils.isEditTextFilled(etEveningClose)) {
            etEveningClose.setError(getResources().getString(R.string.evening_close_time_validation));
            etEveningClose.requestFocus();
            return false;
        } else {
            etEveningClose.setError(null);
            etEveningClose.clearFocus();
        }
        return true;
    }


    /**
     * The host must be a DoctorDashboard or the cast throws. init and initLanguage use
     * doctorDashboard, which is set here before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        doctorDashboard = (DoctorDashboard) activity;
    }

    /**
     * Reads the drawable shown in the avatar, which must be a BitmapDrawable for the cast, and
     * encodes it as JPEG at quality 100; whatever is displayed, a placeholder included, is what
     * gets encoded.
     */
    private byte[] getImageByte() {
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.ivDoctorProfile);
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
