/*
 * Lets a signed-in user edit their profile: name, address, age, gender, picture and a list of
 * server-defined custom fields. On creation it fetches the profile with an "edit_user" request.
 * When that succeeds, it fills the fixed fields and builds a view for each custom field inside
 * llLabel, keeping the views in allViewInstance so getDynamicData can read them back by field
 * position. Tapping the picture leads through camera or gallery, a cropping screen and
 * compression, and the result is shown in ivEditProfile. Save validates the form, uploads the
 * picture shown in ivEditProfile and posts the field values; a successful post starts a second
 * "edit_user" fetch. Saving and the become-doctor button both need editUserDto, which stays null
 * until the first fetch succeeds.
 */
package com.zenraria.bmdoctors.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.BaseDTO;
import com.zenraria.bmdoctors.dto.CustomField;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private CheckBox cbMale, cbFemale, cbOther;
    private CircleImageView ivEditProfile;
    private LinearLayout llLabel;
    private CustomButton cbSave, cbmakeDoc;
    private SharedPrefrence prefrence;
    public EditUserDto.Data data;
    /**
     * Profile from the edit_user fetch, read from preferences in getUserData's callback; null
     * until that callback succeeds, so onClick and submit check it before use.
     */
    public EditUserDto editUserDto;
    /**
     * Stored user record from the "user_dto_list" preference; it supplies user_id, user_level and
     * email for the request bodies and the initial gender in init.
     */
    private UserDTO userDTO;
    private CustomTextViewSubHea tvName;
    private CustomEditText etMobile, etAddress, etAge, etCity;
    private DisplayImageOptions options;
    private NetworkTask networkTask;
    private UploadFileToServer uploadFileToServer;

    /**
     * Date of birth being edited: init sets it from the stored user_dob millis, the date picker
     * changes it, and getParam sends its millis as "dob".
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Fixed at activity creation; onDateSet refuses any picked date later than this moment.
     */
    private Calendar refCalender = Calendar.getInstance();

    /**
     * Custom field definitions loaded in showCustomData; getDynamicData walks them in the same
     * order to read the values back.
     */
    ArrayList<CustomField> customArrayList = new ArrayList<>();
    /**
     * Input views of the custom fields, inserted with add(i, view) while building; getDynamicData
     * fetches them with get(i) and casts by the field's type.
     */
    private ArrayList<View> allViewInstance = new ArrayList<>();
    Uri picUri;
    /**
     * Request codes for the picture stages: 1 and 2 launch the camera and gallery, 3 and 4 launch
     * cropping, and onActivityResult tells the four stages apart by them. Codes 1 and 2 are also
     * passed to the permission checks.
     */
    int PICK_FROM_CAMERA = 1, PICK_FROM_GALLERY = 2, CROP_CAMERA_IMAGE = 3, CROP_GALLERY_IMAGE = 4;
    BottomSheet.Builder builder;
    /**
     * Holds one entry for each checkbox field, each the list of that field's CheckBox views,
     * appended in field order at index chkboxCount.
     */
    ArrayList<ArrayList> arr;
    ArrayList<CheckBox> chkList;
    /**
     * Next free index in arr; it grows by one for each checkbox field built.
     */
    int chkboxCount = 0;
    /**
     * Localized texts for a generic failure and an empty field, filled by initLanguage; they keep
     * these initial values if the language JSON cannot be read.
     */
    private String tempError = "";
    private String emptyError = "";
    /**
     * File path of the cropped image, handed to ImageCompression.
     */
    String pathOfImage;
    ImageCompression imageCompression;
    /**
     * PNG bytes of the most recently compressed picture, set in the compression callbacks.
     */
    byte[] resultByteArray;
    Bitmap bm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mContext = this;
        ProjectUtils.initImageLoader(mContext);
        prefrence = SharedPrefrence.getInstance(mContext);
        // The record must be present here, because init dereferences userDTO.getData() for the
        // birth date and gender without a null check.
        userDTO = prefrence.getUserDTO("user_dto_list");
        arr = new ArrayList<>();
        // init reads userDTO and starts the profile fetch, so userDTO must be loaded first.
        // initLanguage runs afterwards, so until then the error texts hold their initial values.
        init();
        initLanguage();
    }

    /**
     * Init Fields
     */
    public void init() {
        llLabel = (LinearLayout) findViewById(R.id.llLabel);
        ivEditProfile = (CircleImageView) findViewById(R.id.ivEditProfile);
        tvName = (CustomTextViewSubHea) findViewById(R.id.tvName);
        etMobile = (CustomEditText) findViewById(R.id.etMobile);
        etAddress = (CustomEditText) findViewById(R.id.etAddress);
        etAge = (CustomEditText) findViewById(R.id.etAge);
        cbSave = (CustomButton) findViewById(R.id.cbSave);
        cbmakeDoc = (CustomButton) findViewById(R.id.cbmakeDoc);
        cbMale = (CheckBox) findViewById(R.id.cbMale);
        cbFemale = (CheckBox) findViewById(R.id.cbFemale);
        cbOther = (CheckBox) findViewById(R.id.cbOther);

        // Starts the edit_user request. Its callback fills the form and builds the custom fields
        // later, so the listeners below are attached before any fetched data is shown.
        getUserData();

        cbMale.setOnClickListener(this);
        cbFemale.setOnClickListener(this);
        cbOther.setOnClickListener(this);
        cbSave.setOnClickListener(this);
        cbmakeDoc.setOnClickListener(this);
        tvName.setOnClickListener(this);

        try {
            // user_dob must be epoch milliseconds in a string. Any other value throws
            // NumberFormatException, which is caught below, and myCalendar keeps the current time.
            long milis = Long.parseLong(userDTO.getData().getUser_dob());
            myCalendar.setTimeInMillis(milis);
            String myFormat = "MMM dd, yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preselects the gender from the stored user, ignoring case; a value matching none of the
        // three leaves every box unchecked. showCustomData repeats this with the fetched profile.
        if (userDTO.getData().getUser_gender().equalsIgnoreCase("Male")) {
            cbMale.setChecked(true);
        } else if (userDTO.getData().getUser_gender().equalsIgnoreCase("Female")) {
            cbFemale.setChecked(true);
        } else if (userDTO.getData().getUser_gender().equalsIgnoreCase("Other")) {
            cbOther.setChecked(true);
        }

        // Image loader settings for updateUserImage: the dummy profile drawable shows while
        // loading, for an empty URI and on failure. Loaded images are cached in memory and on
        // disk, and considerExifParams lets the loader honour the photo's EXIF orientation.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_profile_dummy).showImageForEmptyUri(R.drawable.user_profile_dummy).showImageOnFail(R.drawable.user_profile_dummy)
                .cacheInMemory(true).considerExifParams(true).cacheOnDisk(true).cacheOnDisc(true).displayer(new SimpleBitmapDisplayer()).build();

        // Bottom sheet of picture sources from R.menu.menu_cards. Each item id is routed to a case
        // in the listener below, and onClick shows the sheet when the picture is tapped.
        builder = new BottomSheet.Builder(this).sheet(R.menu.menu_cards);
        builder.title("BM Doctors : Take Image From");
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.gallery_cards:
                        // The gallery is opened only when both permission checks, for camera and
                        // for storage, return true; otherwise this item launches nothing.
                        if (ProjectUtils.hasPermissionInManifest(EditProfile.this, PICK_FROM_CAMERA, "android.permission.CAMERA") &&
                                ProjectUtils.hasPermissionInManifest(EditProfile.this, PICK_FROM_GALLERY, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                            // The gallery does not write to this file, so it opens even when
                            // the folder cannot be made (file null).
                            File file = getOutputMediaFile(1);
                            if (file != null && !file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            picUri = file == null ? null : Uri.fromFile(file); // create
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            // Multiple selection is allowed, but onActivityResult reads a single
                            // URI from data.getData().
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // The chooser result comes back to onActivityResult under
                            // PICK_FROM_GALLERY and goes on to cropping.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_GALLERY);
                        }
                        break;

                    case R.id.camera_cards:
                        if (ProjectUtils.hasPermissionInManifest(EditProfile.this, PICK_FROM_CAMERA, "android.permission.CAMERA")
                                && ProjectUtils.hasPermissionInManifest(EditProfile.this, PICK_FROM_GALLERY, "android.permission.WRITE_EXTERNAL_STORAGE")) {

                            try {

                                File file;
                                // With EXTRA_OUTPUT set, the camera app writes the full photo to
                                // the given URI instead of returning it in the result intent.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                file = getOutputMediaFile(1);

                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    picUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() +
                                            ".fileprovider", file);
                                } else {
                                    picUri = Uri.fromFile(file); // create
                                }

                                // A plain field does not survive the activity being recreated
                                // while the camera app is in front, so the URI is also saved in
                                // preferences. The PICK_FROM_CAMERA result reads it back from
                                // there.
                                prefrence.setValue("image_uri_camera", picUri.toString());
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                                startActivityForResult(intent, PICK_FROM_CAMERA);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case R.id.cancel_cards:
                        // Cancel launches nothing; it only registers a dismiss listener on the
                        // builder.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });

                        break;

                    default:
                        break;
                }
            }
        });
        ivEditProfile.setOnClickListener(this);
    }

    private void initLanguage() {
        CustomTextView tvCity = (CustomTextView) findViewById(R.id.tvCity);
        CustomTextView tvAge = (CustomTextView) findViewById(R.id.tvAge);
        try {
            JSONObject jsonObject = null;
            // The "language" preference holds a JSON object whose "data" object maps keys to
            // localized strings. A missing key or unreadable JSON throws and is swallowed: texts
            // set before the failing key keep their new value, and the rest keep the layout's
            // defaults.
            jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject languageObject = jsonObject.getJSONObject("data");

            tvCity.setText(languageObject.getString("city"));
            tvAge.setText(languageObject.getString("age"));
            cbSave.setText(languageObject.getString("save_changes"));
            cbmakeDoc.setText(languageObject.getString("become_doctor"));
            tempError = languageObject.getString("somethingwentwrong");
            emptyError = languageObject.getString("empty");
        } catch (Exception e) {
        }
    }

    /**
     * Overrite method of View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivEditProfile:
                builder.show();
                break;

            case R.id.cbmakeDoc:
                // The become-doctor screen needs the condition text, user id and email from the
                // fetched profile. Before the fetch succeeds, this button shows only the generic
                // error toast.
                if (editUserDto == null) {
                    ProjectUtils.showToast(mContext, tempError);
                    break;
                }
                Intent becoeDocIntent = new Intent(mContext, BecomeDoctor.class);
                becoeDocIntent.putExtra("condition", editUserDto.getData().getCondition_text());
                becoeDocIntent.putExtra("user_id", editUserDto.getData().getUser_id());
                becoeDocIntent.putExtra("email", editUserDto.getData().getUser_email());
                startActivity(becoeDocIntent);
                break;

            // The three gender checkboxes act like a radio group, because checking one clears the
            // other two. Tapping the checked box again unchecks it and leaves none checked, which
            // validateGender then rejects.
            case R.id.cbMale:
                cbFemale.setChecked(false);
                cbOther.setChecked(false);
                break;
            case R.id.cbFemale:
                cbMale.setChecked(false);
                cbOther.setChecked(false);
                break;
            case R.id.cbOther:
                cbMale.setChecked(false);
                cbFemale.setChecked(false);
                break;

            // The name view becomes editable only when tapped: it shows the cursor, can take focus
            // in touch mode and gets a text input type.
            case R.id.tvName:
                tvName.setCursorVisible(true);
                tvName.setFocusableInTouchMode(true);
                tvName.setInputType(InputType.TYPE_CLASS_TEXT);
                tvName.requestFocus();
                break;

            case R.id.cbSave:
                // Saving needs a connection; without one only a toast is shown and nothing is
                // validated.
                if (NetworkManager.isConnectToInternet(mContext)) {
                    submit();
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.internet_concation));
                }
                break;

            case R.id.etDob:
                openDatePicker();
        }

    }

    /**
     * Applies the picked year, month and day to myCalendar and keeps its time of day. A date later
     * than refCalender is refused: a toast shows and the date is reset to refCalender's year,
     * month and day. For example, picking the day after the screen was opened puts the date back
     * to the opening day.
     */
    DatePickerDialog.OnDateSetListener dateDOB = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (myCalendar.getTimeInMillis() <= refCalender.getTimeInMillis()) {
                updateLabel();
            } else {
                ProjectUtils.showToast(mContext, getString(R.string.signup_correctDate));
                myCalendar.set(Calendar.YEAR, refCalender.get(Calendar.YEAR));
                myCalendar.set(Calendar.MONTH, refCalender.get(Calendar.MONTH));
                myCalendar.set(Calendar.DAY_OF_MONTH, refCalender.get(Calendar.DAY_OF_MONTH));
            }
        }
    };


    /**
     * Opens the picker at myCalendar's date, so it starts at the stored birth date when that date
     * was parsed in init.
     */
    public void openDatePicker() {
        new DatePickerDialog(mContext, dateDOB, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void updateLabel() {
        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }

    /**
     * Validate method
     */

    public void submit() {
        // The save sends the fetched profile's mobile and custom fields, so it needs that profile.
        if (editUserDto == null) {
            ProjectUtils.showToast(mContext, tempError);
            return;
        }
        // The checks stop at the first failure, in the order name, gender, address, so only one
        // error shows at a time.
        if (!validateName()) {
            return;
        }
        if (!validateGender()) {
            return;
        }


        if (!validateCity()) {
            return;
        }
        // Both requests start without waiting for each other: the picture upload and the field
        // update run as separate tasks, and each shows its own toast.
        UpdateProfile();
        updateUserDetails();
    }

    /**
     * Passes when ProjectUtils.isEditTextFilledTxt accepts tvName. Otherwise it sets the
     * empty-field error on tvName and moves focus there.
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

    /**
     * Checks etAddress: an empty address sets the error and focus on it and stops submit.
     */
    public boolean validateCity() {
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
     * Fails with the empty-field toast when no gender box is checked.
     */
    public boolean validateGender() {
        if (!cbMale.isChecked() && !cbFemale.isChecked() && !cbOther.isChecked()) {
            ProjectUtils.showToast(mContext, emptyError);
            return false;
        }
        return true;
    }

    /**
     * Builds a timestamped .png path in a "DoctorDirectory" folder at the external storage root,
     * creating the folder when it is missing. The file name is "DoctorDirectory" followed by a
     * yyyyMMdd_HHmmss stamp, so two calls in the same second give the same path. Only type 1 is
     * handled; any other type, or a folder that cannot be made, returns null. The file itself is
     * created by the callers.
     */
    private File getOutputMediaFile(int type) {
        String root = Environment.getExternalStorageDirectory().toString();
        File mediaStorageDir = new File(root, "DoctorDirectory");
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == 1) {
                // For unique file name appending
                return new File(mediaStorageDir.getPath() + File.separator + "DoctorDirectory" + timeStamp + ".png");
            }
        }
        return null;
    }

    /**
     * Runs the picture pipeline in stages chosen by request code: a camera or gallery result
     * starts cropping, and a crop result starts compression. Crop results are handled whenever
     * data is present without checking resultCode, while the two pick stages require RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_CAMERA_IMAGE && data != null) {
            // The cropping screen returns the image location as the string extra "resultUri"; the
            // URI's path is the file ImageCompression reads.
            String resultUri = data.getExtras().getString("resultUri");
            picUri = Uri.parse(resultUri);
            try {
                pathOfImage = picUri.getPath();
                imageCompression = new ImageCompression(EditProfile.this);
                imageCompression.execute(pathOfImage);
                imageCompression.setOnTaskFinishedEvent(new ImageCompression.AsyncResponse() {
                    @Override
                    public void processFinish(String imagePath) {
                        updateUserImage(ivEditProfile, "file://" + imagePath);
                        try {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bm = BitmapFactory.decodeFile(imagePath, bmOptions);
                            // The buffer starts at one byte per pixel and grows if the PNG is
                            // larger; for example, a 400 by 400 image starts the buffer at 160000
                            // bytes. Android ignores the quality value 100 for the lossless PNG
                            // format.
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream(bm.getWidth() * bm.getHeight());
                            bm.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                            resultByteArray = buffer.toByteArray();
                            // Recycling frees this bitmap's pixels at once. The picture on screen
                            // was loaded separately by the image loader from the same path, so the
                            // view keeps its image.
                            bm.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == CROP_GALLERY_IMAGE && data != null) {
            String resultUri = data.getExtras().getString("resultUri");
            picUri = Uri.parse(resultUri);
            try {
                // The bitmap read here is replaced by the decode of the compressed file in
                // processFinish.
                bm = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                pathOfImage = picUri.getPath();
                imageCompression = new ImageCompression(EditProfile.this);
                imageCompression.execute(pathOfImage);
                imageCompression.setOnTaskFinishedEvent(new ImageCompression.AsyncResponse() {
                    @Override
                    public void processFinish(String imagePath) {
                        updateUserImage(ivEditProfile, "file://" + imagePath);
                        Log.e("image", imagePath);
                        try {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bm = BitmapFactory.decodeFile(imagePath, bmOptions);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream(bm.getWidth() * bm.getHeight());
                            bm.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                            resultByteArray = buffer.toByteArray();
                            bm.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both branches read the URI back from preferences, so this stage works even when picUri
        // was lost. The saved string is the FileProvider or file URI that was set before the
        // camera was launched.
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            if (picUri != null) {
                picUri = Uri.parse(prefrence.getValue("image_uri_camera"));
                startCropping(picUri, CROP_CAMERA_IMAGE);
            } else {
                picUri = Uri.parse(prefrence.getValue("image_uri_camera"));
                startCropping(picUri, CROP_CAMERA_IMAGE);
            }
        }
        // data.getData() holds the picked image. A null intent throws NullPointerException, which
        // is caught below, and a null URI starts nothing.
        if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            try {
                Uri tempUri = data.getData();
                Log.e("front tempUri", "" + tempUri);
                if (tempUri != null) {
                    startCropping(tempUri, CROP_GALLERY_IMAGE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens MainFragment with the source URI as a string and the next stage's request code, both
     * as extras. The same code brings the result back to onActivityResult, which uses it to choose
     * camera or gallery handling.
     */
    public void startCropping(Uri uri, int requestCode) {
        Intent crop_intent = new Intent(EditProfile.this, MainFragment.class);
        crop_intent.putExtra("imageUri", uri.toString());
        crop_intent.putExtra("requestCode", requestCode);
        startActivityForResult(crop_intent, requestCode);
    }

    /**
     * Loads the path into the given view through the shared ImageLoader with the options built in
     * init. On failure or cancel, the dummy profile image is set on ivEditProfile directly,
     * whatever view was passed.
     */
    public void updateUserImage(final ImageView imageView, String path) {

        ImageLoader.getInstance()
                .displayImage(path, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        ivEditProfile.setImageResource(R.drawable.user_profile_dummy);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        ivEditProfile.setImageResource(R.drawable.user_profile_dummy);
                    }
                });
    }

    /**
     * Byte parameters for the picture upload: a single "user_pic" entry holding JPEG bytes of the
     * picture ivEditProfile shows now.
     */
    public ContentValues getByteParam() {
        ContentValues values = new ContentValues();
        values.put("user_pic", getImageByte());
        return values;
    }

    /**
     * Encodes the picture currently shown in ivEditProfile as a JPEG at quality 100. The drawable
     * must be a BitmapDrawable, or the cast throws ClassCastException; a view with no drawable
     * gives NullPointerException.
     */
    private byte[] getImageByte() {
        CircleImageView imageView = (CircleImageView) findViewById(R.id.ivEditProfile);
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Uploads the picture under "update_profile_pic", with user_id and user_level as text fields
     * and the bytes from getByteParam. Whatever ivEditProfile displays is sent, even when the user
     * chose no new picture.
     */
    public void UpdateProfile() {
        uploadFileToServer = new UploadFileToServer("update_profile_pic", getImageParam(), getByteParam(), EditProfile.this);
        uploadFileToServer.execute("POST");
        Log.e("Image", "" + resultByteArray);
        uploadFileToServer.setOnTaskFinishedEvent(new UploadFileToServer.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message) {
                ProjectUtils.pauseProgressDialog();
                if (output) {
                    ProjectUtils.pauseProgressDialog();
                    ProjectUtils.showToast(EditProfile.this, message);
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(EditProfile.this, message);
                    } else {
                        ProjectUtils.showToast(EditProfile.this, getResources().getString(R.string.server_error));
                    }
                }
            }

            @Override
            public void processFinish(boolean output, String message, BaseDTO galleryDTO) {
                ProjectUtils.pauseProgressDialog();
            }
        });

    }

    /**
     * Identifies the user for the upload from the stored record.
     */
    private ContentValues getImageParam() {

        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        values.put("user_level", userDTO.getData().getUser_level());
        return values;
    }

    /**
     * Builds a parameter set with email, full name, address, birth date in millis from myCalendar,
     * and gender. At most one gender is put: Male wins over Female and Other, and Female wins over
     * Other, when more than one box is checked.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("email", userDTO.getData().getUser_email());
        values.put("fullname", tvName.getText().toString().trim());
        values.put("user_address", ProjectUtils.getEditTextValue(etAddress));
        values.put("dob", String.valueOf(myCalendar.getTimeInMillis()));

        if (cbMale.isChecked()) {
            values.put("gender", "Male");
        } else if (cbFemale.isChecked()) {
            Log.e("Gender", cbFemale.getText().toString());
            values.put("gender", "Female");
        } else if (cbOther.isChecked()) {
            values.put("gender", "Other");
        }

        Log.e("UPDATE_PROFILE", values.toString());
        return values;
    }

    /**
     * Posts the edited fields as "update_user". On success it shows the server message and calls
     * getUpdateNow to fetch the profile again; on failure it shows the server message or the
     * generic error.
     */
    private void updateUserDetails() {
        networkTask = new NetworkTask("update_user", getUpdateParam(), EditProfile.this);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    getUpdateNow();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(EditProfile.this, message);
                    } else {
                        ProjectUtils.showToast(EditProfile.this, tempError);
                    }
                }
            }
        });
    }

    /**
     * Collects the fixed fields, then adds one entry for each custom field through getDynamicData,
     * keyed by the field name. user_mobile comes from the fetched profile rather than from
     * etMobile, and user_lat and user_long are sent empty. editUserDto must be set, which submit
     * checks first.
     */
    private ContentValues getUpdateParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        values.put("user_level", userDTO.getData().getUser_level());
        values.put("user_mobile", editUserDto.getData().getUser_mobile());
        values.put("user_name", tvName.getText().toString().trim());
        values.put("user_lat", "");
        values.put("user_long", "");
        values.put("user_address", ProjectUtils.getEditTextValue(etAddress));
        values.put("user_age", ProjectUtils.getEditTextValue(etAge));

        if (cbMale.isChecked()) {
            values.put("user_gender", "Male");
        } else if (cbFemale.isChecked()) {
            Log.e("Gender", cbFemale.getText().toString());
            values.put("user_gender", "Female");
        } else if (cbOther.isChecked()) {
            values.put("user_gender", "Other");
        }

        getDynamicData(values);
        Log.e("UPDATE_PROFILE", values.toString());
        return values;
    }

    /**
     * Fetches the profile as "edit_user". On success the profile is read from the
     * "dr_edit_dashboard" preference rather than from the callback's projectDTO, and
     * showCustomData fills the form. On failure a toast shows and editUserDto stays null, which
     * blocks saving.
     */
    private void getUserData() {
        networkTask = new NetworkTask("edit_user", getCustomParam(), EditProfile.this);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    editUserDto = prefrence.getEditProfileDoctorDTO("dr_edit_dashboard");
                    showCustomData();

                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(EditProfile.this, message);
                    } else {
                        ProjectUtils.showToast(EditProfile.this, tempError);
                    }
                }
            }
        });
    }

    /**
     * Both values come from the "user_dto_list" preference through getDoctorDTO, the same key that
     * onCreate reads with getUserDTO.
     */
    private ContentValues getCustomParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", prefrence.getDoctorDTO("user_dto_list").getData().getUser_id());
        values.put("user_level", prefrence.getDoctorDTO("user_dto_list").getData().getUser_level());
        return values;
    }

    /**
     * Repeats the edit_user fetch after a successful save. On success it shows the message and
     * sets the "is_update" preference flag to true; the form and custom field views are left as
     * they are.
     */
    private void getUpdateNow() {
        networkTask = new NetworkTask("edit_user", getCustomParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    prefrence.setBooleanValue("is_update", true);
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    /**
     * Fills the form from editUserDto and builds a labelled input for each custom field in
     * llLabel, chosen by type: select, radio, checkbox, textarea or text. Field definitions come
     * from the "doctor_dashboard" preference, and options and stored values are read from it again
     * by index, so both reads must list the fields in the same order. Each call appends views to
     * llLabel without clearing it.
     */
    private void showCustomData() {
        customArrayList = prefrence.getCustomFieldList2("doctor_dashboard");
        // The picture URL is the profile's base URL joined directly to user_pic; the dummy
        // drawable shows until the picture loads.
        Picasso.with(mContext).load(editUserDto.getBase_url() + editUserDto.getData().getUser_pic()).placeholder(R.drawable.dummy).into(ivEditProfile);
        // An exception while setting these texts is ignored and leaves the remaining text fields
        // unset.
        try {
            tvName.setText(editUserDto.getData().getUser_name());
            etAddress.setText(editUserDto.getData().getUser_address());
            etAge.setText(editUserDto.getData().getUser_age());
        } catch (Exception e) {
        }
        if (editUserDto.getData().getUser_gender().equalsIgnoreCase("Male")) {
            cbMale.setChecked(true);
        } else if (editUserDto.getData().getUser_gender().equalsIgnoreCase("Female")) {
            cbFemale.setChecked(true);
        } else if (editUserDto.getData().getUser_gender().equalsIgnoreCase("Other")) {
            cbOther.setChecked(true);
        }
        for (int i = 0; i < customArrayList.size(); i++) {

            if (customArrayList.get(i).getType().equals("select")) {
                LinearLayout parent = new LinearLayout(this);
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();

                CustomTextView customOptionsName = new CustomTextView(this);
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 8, 0, 8);
                customOptionsName.setText(customArrayList.get(i).getName());

                // The currently stored value goes first so the spinner shows it as selected
                ArrayList<String> SpinnerOptions = new ArrayList<>();
                for (int j = 0; j < strings.size(); j++) {
                    String optionString = strings.get(j);
                    // Example: options A, B, C with stored value "b" become B, A, C, so selection
                    // 0 shows B. With no match the order is unchanged and the first option shows.
                    if (customArrayList.get(i).getValue().equalsIgnoreCase(optionString)) {
                        SpinnerOptions.add(0, optionString);
                    } else {
                        SpinnerOptions.add(optionString);
                    }
                }
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spiner_row, SpinnerOptions);

                Spinner spinner = new Spinner(this);

                // The spinner is stored at position i, and getDynamicData sends its selected item
                // for this field.
                allViewInstance.add(i, spinner);
                spinner.setTag("spinner" + i);
                spinner.setAdapter(spinnerArrayAdapter);
                // Selects position 0 without animation; that position holds the stored value when
                // one matched.
                spinner.setSelection(0, false);
                spinner.setBackground(getResources().getDrawable(R.drawable.spn_back));
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

                parent.addView(customOptionsName);
                parent.addView(spinner);

                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("radio")) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = 3;
                params.bottomMargin = 3;
                params.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();
                LinearLayout parent = new LinearLayout(this);
                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);

                CustomTextView customOptionsName = new CustomTextView(this);
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 8, 0, 8);
                customOptionsName.setText(customArrayList.get(i).getName());

                parent.addView(customOptionsName);
                ArrayList<String> radioString = new ArrayList<>();
                radioString = customArrayList.get(i).getOptions();
                RadioButton rb;
                RadioGroup rg = new RadioGroup(this); //create the RadioGroup
                rg.setOrientation(RadioGroup.HORIZONTAL);
                // The group, not its buttons, is stored at position i; getDynamicData asks it for
                // the checked button's id.
                allViewInstance.add(i, rg);
                for (int j = 0; j < radioString.size(); j++) {
                    rb = new RadioButton(this); // create a new RadioButton
                    rg.addView(rb, params);
                    // Every button in the group carries the field name as its tag, so the change
                    // listener (run by the check below) shows the field name, not the chosen option.
                    rb.setTag(customArrayList.get(i).getName());
                    if (customArrayList.get(i).getValue().equalsIgnoreCase(strings.get(j))) {
                        rb.setChecked(true);  // the option matching the stored value is checked
                    }
                    rb.setLayoutParams(params);
                    rb.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    customArrayList.get(i).getValue();
                    rb.setText(strings.get(j));
                    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // This will get the radiobutton that has changed in its check state
                            View checkedRadioButton = group.findViewById(checkedId);

                            String variant_name = checkedRadioButton.getTag().toString();
                            Toast.makeText(getApplicationContext(), "" + variant_name, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                parent.addView(rg, params);
                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("checkbox")) {
                ArrayList<String> strings = new ArrayList<>();
                strings = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getOptions();

                // The stored value is a comma-separated list. Splitting keeps spaces, so "A, B"
                // yields " B", which does not match an option "B".
                String str = prefrence.getCustomFieldList2("doctor_dashboard").get(i).getValue();
                List<String> storedValues = Arrays.asList(str.split(","));

                CustomTextView customOptionsName = new CustomTextView(this);
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 12, 0, 12);
                customOptionsName.setText(customArrayList.get(i).getName());

                LinearLayout parent = new LinearLayout(this);

                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);

                LinearLayout child = new LinearLayout(this);
                LinearLayout.LayoutParams LLParamsChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                child.setOrientation(LinearLayout.HORIZONTAL);
                child.setLayoutParams(LLParamsChild);

                parent.addView(customOptionsName);

                // A new list is made for each checkbox field, so each entry of arr holds one
                // field's boxes.
                chkList = new ArrayList<>();
                for (int j = 0; j < strings.size(); j++) {
                    CheckBox chk = new CheckBox(this);
                    chkList.add(j, chk); // we are adding the checkb/box view in list

                    chk.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    // Each box of the field is inserted at position i, moving the previously
                    // inserted box and every later entry one place along.
                    allViewInstance.add(i, chk);
                    chk.setTag(customArrayList.get(i).getName());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 8;
                    params.bottomMargin = 8;
                    customArrayList.get(i).getLabel();
                    chk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String variant_name = v.getTag().toString();

                        }
                    });
                    // A box starts checked when its option equals any stored value, ignoring case.
                    for (int k = 0; k < storedValues.size(); k++) {
                        if (strings.get(j).equalsIgnoreCase(storedValues.get(k))) {
                            chk.setChecked(true);
                        }
                    }
                    chk.setText(strings.get(j));
                    child.addView(chk, params);
                }
                // Records this field's boxes for getDynamicData, which sends the checked texts as
                // a JSON array.
                arr.add(chkboxCount, chkList);
                chkboxCount++;
                parent.addView(child);
                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("textarea")) {
                LinearLayout parent = new LinearLayout(this);

                LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


                parent.setOrientation(LinearLayout.VERTICAL);
                parent.setLayoutParams(LLParams);

                CustomTextView customOptionsName = new CustomTextView(this);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                customOptionsName.setTextSize(14);
                customOptionsName.setPadding(0, 12, 0, 12);
                customOptionsName.setText(customArrayList.get(i).getName());
                parent.addView(customOptionsName);

                CustomEditText editText = new CustomEditText(this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                editText.setMinLines(3);
                editText.setBackground(getResources().getDrawable(R.drawable.edittext_back_round));

                // An empty stored value shows the field label as a hint. Otherwise the value is
                // shown after four leading spaces, which getDynamicData trims off before sending.
                if (customArrayList.get(i).getValue().equalsIgnoreCase("")) {
                    editText.setHint(customArrayList.get(i).getLabel());
                } else {
                    editText.setText("    " + customArrayList.get(i).getValue());
                }
                allViewInstance.add(i, editText);
                parent.addView(editText);

                llLabel.addView(parent);
            }
            if (customArrayList.get(i).getType().equalsIgnoreCase("text")) {
                CustomTextView Name = new CustomTextView(this);
                Name.setTextSize(14);
                Name.setPadding(0, 15, 0, 15);
                Name.setText(customArrayList.get(i).getName());

                CustomEditText Label = new CustomEditText(this);
                Label.setTextSize(14);
                Label.setPadding(0, 15, 0, 15);
                // The edit text starts with the field's stored value, and whatever it holds is
                // sent under the field name.
                Label.setText(customArrayList.get(i).getValue());

                llLabel.addView(Name);
                llLabel.addView(Label);
                // getDynamicData sends this field's text exactly as typed, without trimming.
                allViewInstance.add(i, Label);
            }
        }
    }

    /**
     * Adds one entry for each custom field to values. The key is the field name from the
     * "doctor_dashboard" preference, and the view is read from allViewInstance at the field's
     * position, cast according to the field type. Select sends the spinner's selected text, text
     * sends the edit text as typed, textarea sends it trimmed, and radio sends the checked
     * button's text.
     */
    private void getDynamicData(ContentValues values) {
        String variant_name;
        for (int i = 0; i < customArrayList.size(); i++) {
            if (customArrayList.get(i).getType().equals("select")) {
                // getSelectedItem is the option shown, so after the reordering in showCustomData
                // an untouched spinner sends the stored value.
                Spinner simpleSpinner = (Spinner) allViewInstance.get(i);
                variant_name = simpleSpinner.getSelectedItem().toString();
                Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), variant_name + "=======" + prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName());
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), variant_name);
            }
            if (customArrayList.get(i).getType().equals("checkbox")) {
                // The outer loop runs once. For each checkbox field, every group in arr is
                // converted and put again, so later puts under the same key replace earlier ones
                // with the same values.
                for (int count = 0; count < 1; count++) {

                    CheckBox chbx = (CheckBox) allViewInstance.get(i);

                    for (int z = 0; z < arr.size(); z++) {

                        JSONArray array;
                        ArrayList<CheckBox> chkbx = new ArrayList<>();
                        chkbx = arr.get(z);
                        array = new JSONArray();
                        // Collects the text of each checked box in list order; for example,
                        // checked boxes Mon and Wed give the string ["Mon","Wed"], and no checked
                        // box gives [].
                        for (int chkCount = 0; chkCount < chkbx.size(); chkCount++) {
                            if (chkbx.get(chkCount).isChecked()) {
                                array.put(chkbx.get(chkCount).getText().toString());
                            }
                        }
                        // All checkboxes of one group carry the field name as tag
                        Log.d(chkbx.get(0).getTag().toString(), "" + array);
                        values.put(chkbx.get(0).getTag().toString(), array.toString());

                    }
                }
            }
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
                } else {
                    Log.d("variant_name t", "" + textView.getText().toString());
                }
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), textView.getText().toString().trim());
            }
            if (customArrayList.get(i).getType().equals("radio")) {
                RadioGroup radioGroup = (RadioGroup) allViewInstance.get(i);
                // findViewById searches the whole layout for the checked id; RadioGroup gives
                // generated ids to buttons added without one.
                RadioButton selectedRadioBtn = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                // No option checked (the stored value matches none) sends an empty value.
                String checkedText = selectedRadioBtn == null ? "" : selectedRadioBtn.getText().toString();
                Log.d(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), "" + checkedText);
                values.put(prefrence.getCustomFieldList2("doctor_dashboard").get(i).getName(), checkedText);
            }
        }
    }

}
