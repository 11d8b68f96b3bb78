/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birth date, education,
 * profession and interests. onCreate reads the saved Login from the "LoginInfo" preference store
 * and requests the profile. Replies arrive on a private EventBus at onEvent, which fills the
 * views, stores the option lists and rewrites the saved Login. Tapping a row opens a dialog, a
 * wheel, the date picker or HobbyActivity, and each writes the chosen value back into a view. A
 * picked photo is uploaded at once, while the other fields reach the server only when Commit
 * passes the checks in submitProfile.
 */
package com.braratia.lite4.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.CustomDatePicker;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.Permissions;
import com.braratia.lite4.Controller.PhotoPicker;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.View.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalSettingActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these eight views. submitProfile reads the text views
     * back as the values to submit, so the text on screen is the form's state.
     */
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Photo)
    CircleImageView photo;
    @BindView(R.id.Name)
    TextView name;
    @BindView(R.id.Sex)
    TextView sex;
    @BindView(R.id.Birthday)
    TextView birthday;
    @BindView(R.id.Education)
    TextView education;
    @BindView(R.id.Profession)
    TextView profession;
    @BindView(R.id.Interests)
    TextView interests;

    /**
     * Created on first use by showLoading and then reused. Every request path shows it, and both
     * onEvent handlers hide it.
     */
    private AlertDialog loadingDialog;
    /**
     * This is a private bus, not EventBus.getDefault(), so this activity receives only the replies
     * to requests that were given this instance.
     */
    private EventBus eventBus;
    private PreferenceStore prefs;
    /**
     * Parsed from the saved JSON in onCreate. Each token lookup falls back to an empty string when
     * it is null.
     */
    private Login login;
    private PhotoPicker photoPicker;
    private Bitmap avatarBitmap;

    /**
     * Option lists taken from the profile reply's dataArr. They are cleared and refilled on each
     * successful load and stay empty until then, so the wheels and HobbyActivity see no options
     * before the first reply.
     */
    private ArrayList<String> educations = new ArrayList<>();
    private ArrayList<String> professions = new ArrayList<>();
    private ArrayList<String> interestOptions = new ArrayList<>();

    /**
     * Date part of the moment the screen was created, used as the date picker's starting
     * selection.
     */
    private String today;
    private CustomDatePicker datePicker;
    /**
     * The pattern puts a single space between date and time, which is why splitting on " " and
     * taking index 0 leaves only the date.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Shared by the education and profession wheels. It is reset to the initially shown item when
     * a wheel opens and then updated by the wheel listener.
     */
    private String selectedValue = "";
    /**
     * Interests as a list. submitProfile sends this list, not the text in interests, so the two
     * must change together, as the load reply and the HobbyActivity result both do.
     */
    private ArrayList<String> selectedInterests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        // Joins the app-wide activity list so that finishAllActivities on a 401 reply also closes
        // this screen.
        ClientApplication.addActivity(this);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        title.setText(getResources().getString(R.string.message_center8));

        // Registration has to happen before loadPersonalInfo sends its request, so the reply has a
        // subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        prefs = new PreferenceStore(this, "LoginInfo");
        String loginInfo = prefs.getContent();
        login = new Gson().fromJson(loginInfo, Login.class);

        photoPicker = new PhotoPicker(this);

        String currentDateTime = dateFormat.format(new Date());
        // A formatted value of the form "yyyy-MM-dd HH:mm" splits at the space into date and time,
        // and index 0 keeps the "yyyy-MM-dd" part.
        today = currentDateTime.split(" ")[0];

        // The listener keeps only the date part of the chosen value. The allowed range ends at the
        // current moment, so a birth date later than now cannot be picked.
        datePicker = new CustomDatePicker(this, "", new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String selectDate) {
                PersonalSettingActivity.this.birthday.setText(selectDate.split(" ")[0]);
            }
        }, "1870-01-01 00:00", currentDateTime); // 允许-选择的时间范围
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(false);
        datePicker.setDayLoop(true);
        datePicker.setMonthLoop(true);

        loadPersonalInfo();
    }

    /**
     * Sends the token both as a form field and as the token argument, under request number 0,
     * which onEvent handles as the profile load. The loading dialog stays up until a reply or an
     * error event arrives.
     */
    private void loadPersonalInfo() {
        String personalUrl = AppUtil.getBaseUrl(this) + "/api/personal/info";
        Map<String, String> personalParams = new HashMap<>();
        String token = login != null ? login.getToken() : "";
        personalParams.put("token", token);
        AccessRequest.doPostForm(this, personalUrl, personalParams, token, 0, eventBus);
        showLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on the main thread for each reply. The switch matches the request numbers this class
     * passes to AccessRequest: 0 is the profile load, 1 the avatar upload and 2 the profile
     * submit. In each branch a status of "200" applies the data, "401" ends the session, and any
     * other status shows the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> event) {
        // Declared outside the try block so the catch can put the raw body into its report.
        String responseText = "";
        try {
            hideLoading();
            // The body is read once here and reused below, since an OkHttp response body can be
            // consumed only once.
            responseText = event.getResponse().body().string();
            ToastUtil.log("PersonalSettingActivity code===", event.getCode() + ",result=" + responseText);
            switch (event.getCode()) {
                case 0:
                    CommonResultData<Login> commonResultData = new Gson().fromJson(responseText, new TypeToken<CommonResultData<Login>>() {}.getType());
                    // Status codes are compared as strings. A reply with no status or no data
                    // throws a NullPointerException, which the catch block reports.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        login.setAvatar(commonResultData.getData().getAvatar());
                        login.setNickname(commonResultData.getData().getNickname());
                        login.setGender(commonResultData.getData().getGender());
                        login.setBirthdate(commonResultData.getData().getBirthdate());
                        login.setEducation(commonResultData.getData().getEducation());
                        login.setProfession(commonResultData.getData().getProfession());
                        login.setInterest(commonResultData.getData().getInterest());
                        // The stored Login is written before the views change, so it matches the
                        // server even if a later view step throws.
                        prefs.setContent(new Gson().toJson(login));

                        // Disk caching is off, so each load fetches the avatar again. The default
                        // photo shows while it loads.
                        Glide.with(this).load(commonResultData.getData().getAvatar()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(photo);
                        name.setText(commonResultData.getData().getNickname());
                        sex.setText(commonResultData.getData().getGender());
                        birthday.setText(commonResultData.getData().getBirthdate());
                        this.education.setText(commonResultData.getData().getEducation());
                        profession.setText(commonResultData.getData().getProfession());
                        if (commonResultData.getData().getInterest() != null) {
                            String tempInterests = commonResultData.getData().getInterest().toString();
                            // A list holding "reading" and "music" prints as "[reading, music]".
                            // Cutting the first and last characters leaves "reading, music".
                            interests.setText(tempInterests.substring(1, tempInterests.length() - 1));
                            selectedInterests.clear();
                            selectedInterests.addAll(commonResultData.getData().getInterest());
                        }

                        interestOptions.clear();
                        professions.clear();
                        educations.clear();
                        // Each option list is filled only if dataArr and that list are present.
                        // Otherwise it stays empty after the clears above.
                        if (commonResultData != null && commonResultData.getDataArr() != null && commonResultData.getDataArr().getInterests() != null)
                            interestOptions.addAll(commonResultData.getDataArr().getInterests());
                        if (commonResultData != null && commonResultData.getDataArr() != null && commonResultData.getDataArr().getProfessions() != null)
                            professions.addAll(commonResultData.getDataArr().getProfessions());
                        if (commonResultData != null && commonResultData.getDataArr() != null && commonResultData.getDataArr().getEducations() != null)
                            educations.addAll(commonResultData.getDataArr().getEducations());

                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, commonResultData.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(this, commonResultData.getStatus().getMessage());
                    }

                    // Runs after each status branch of the load reply, so the permission prompt
                    // follows the profile answer. onRequestPermissionsResult only passes the
                    // result on.
                    ActivityCompat.requestPermissions(this, Permissions.permissions, 120);
                    break;
                case 1:
                    // The upload reply's data is the avatar URL as a string. It becomes login's
                    // avatar, which submitProfile both requires and sends.
                    CommonResultData<String> uploadResult = new Gson().fromJson(responseText, new TypeToken<CommonResultData<String>>() {}.getType());
                    if (uploadResult.getStatus().getCode().equals("200")) {
                        login.setAvatar(uploadResult.getData());
                        prefs.setContent(new Gson().toJson(login));
                        Glide.with(this).load(uploadResult.getData()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(photo);

                    } else if (uploadResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, uploadResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(this, uploadResult.getStatus().getMessage());
                    }
                    break;
                case 2:
                    CommonResultData<Login> submitResult = new Gson().fromJson(responseText, new TypeToken<CommonResultData<Login>>() {}.getType());
                    if (submitResult.getStatus().getCode().equals("200")) {
                        // A 200 reply closes the screen without a toast.
                        finish();
                    } else if (submitResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, submitResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(this, submitResult.getStatus().getMessage());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.log("PersonalSettingActivity 异常：", e.toString());
            ExceptionLogger.reportException("PersonalSettingActivity onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + responseText + ",异常:" + e.toString(), this);
        }
    }

    /**
     * Handles failures reported instead of a reply: it hides the loading dialog and reports the
     * error, but shows the user no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> event) {
        hideLoading();
        ToastUtil.log("PersonalSettingActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("PersonalSettingActivity onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    /**
     * One handler serves all nine clickable ids, which the binding class wires to it.
     */
    @OnClick({R.id.Back, R.id.PhotoLLayout, R.id.SexRLayout, R.id.NameRLayout, R.id.BirthdayRLayout, R.id.HobbyRLayout, R.id.EducationRLayout, R.id.ProfessionRLayout, R.id.Commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.PhotoLLayout:
                showPhotoDialog();
                break;
            case R.id.SexRLayout:
                showSexDialog();
                break;
            case R.id.NameRLayout:
                showNameDialog();
                break;
            case R.id.BirthdayRLayout:
                // The picker opens at today's date, not at the birthday currently shown.
                datePicker.show(today);
                break;
            case R.id.HobbyRLayout:
                Intent intent = new Intent(this, HobbyActivity.class);
                // The options go out as a JSON array string, and the current selection as the
                // comma-separated text shown. The result returns under request code 1 in
                // onActivityResult.
                intent.putExtra("Interests", "" + new Gson().toJson(interestOptions));
                intent.putExtra("SelectInterests", interests.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.EducationRLayout:
                showWheelPicker(0);
                break;
            case R.id.ProfessionRLayout:
                showWheelPicker(1);
                break;
            case R.id.Commit:
                submitProfile();
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first missing one with a toast. Only when
     * all pass is the JSON body sent under request number 2. The avatar is checked through login,
     * because the photo view holds no value to read.
     */
    private void submitProfile() {
        if (AppUtil.isBlank(login.getAvatar())) {
            ToastUtil.showToast(this, "Pilih profil");
            return;
        }

        if (AppUtil.isBlank(name.getText().toString())) {
            ToastUtil.showToast(this, "Ketik nama");
            return;
        }

        if (AppUtil.isBlank(sex.getText().toString())) {
            ToastUtil.showToast(this, "Pilih kelamin");
            return;
        }

        if (AppUtil.isBlank(birthday.getText().toString())) {
            ToastUtil.showToast(this, "Pilih tanggal lahir");
            return;
        }

        if (AppUtil.isBlank(education.getText().toString())) {
            ToastUtil.showToast(this, "Pilih pendidikan");
            return;
        }

        if (AppUtil.isBlank(profession.getText().toString())) {
            ToastUtil.showToast(this, "Pilih pekerjaan");
            return;
        }

        // Checks the list rather than the interests text, since the list is what gets sent.
        if (selectedInterests.size() == 0) {
            ToastUtil.showToast(this, "Pilih hobi");
            return;
        }

        String submitUrl = AppUtil.getBaseUrl(this) + "/api/personal/info/perfect";
        String token = login != null ? login.getToken() : "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("nickname", name.getText().toString());
            jsonObject.put("avatar", login.getAvatar());
            jsonObject.put("gender", sex.getText().toString());
            jsonObject.put("birthdate", birthday.getText().toString());
            jsonObject.put("education", education.getText().toString());
            jsonObject.put("profession", profession.getText().toString());
            // Builds a JSON array from the list's strings, so interest is sent as an array rather
            // than as the comma text.
            JSONArray array = new JSONArray(selectedInterests);
            jsonObject.put("interest", array);
            AccessRequest.doPostJson(this, submitUrl, jsonObject.toString(), token, 2, eventBus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading();
    }

    /**
     * flag 0 fills the wheel with educations and flag 1 with professions. The choice is written to
     * a view only when OK is pressed.
     */
    private void showWheelPicker(final int flag) {
        View view = View.inflate(this, R.layout.item_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.WV);
        wheelView.setOffset(2);
        if (flag == 0)
            wheelView.setItems(educations);
        else if (flag == 1)
            wheelView.setItems(professions);

        wheelView.setSeletion(2);
        // The wheel cannot scroll past its last item, so a shorter list shows its last one.
        ArrayList<String> shownItems = flag == 0 ? educations : professions;
        // With five educations the preset is index 2, the third item. With two it is index 1. With
        // none it is empty, and pressing OK then clears the view's text.
        selectedValue = shownItems.isEmpty() ? "" : shownItems.get(Math.min(2, shownItems.size() - 1));
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedValue = item;
            }
        });

        final Dialog dialog = DialogUtil.createDialog(this, view, false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        // Stretches the dialog to the full display width and pins it to the bottom edge.
        wlp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // Cancel never reaches this line, so it leaves the view unchanged.
                if (flag == 0) PersonalSettingActivity.this.education.setText(selectedValue);
                else if (flag == 1) profession.setText(selectedValue);
            }
        });
    }

    private void showNameDialog() {
        View view = View.inflate(this, R.layout.dialog_name, null);
        final EditText content = view.findViewById(R.id.Content);

        // Starts from the current name with the cursor placed at its end.
        content.setText(name.getText().toString());
        content.setSelection(content.getText().toString().length());

        final Dialog dialog = DialogUtil.createDialog(this, view, false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                String tempContent = content.getText().toString();
                // Accepts 5 to 50 characters inclusive. "abcd" has 4 and is rejected with a toast,
                // keeping the old name, while "abcde" passes. The dialog has already closed in
                // either case, so a rejected name must be typed again.
                if (tempContent.length() >= 5 && tempContent.length() <= 50) {
                    name.setText(tempContent);
                } else {
                    ToastUtil.showToast(PersonalSettingActivity.this, "Format tidak benar");
                }
            }
        });
    }

    /**
     * Reuses the photo dialog layout and relabels its two option buttons with the two gender
     * strings. The chosen label itself becomes sex's text, which is what submitProfile sends.
     */
    private void showSexDialog() {
        View view = View.inflate(this, R.layout.dialog_photo, null);
        TextView takePhoto = view.findViewById(R.id.TakePhoto);
        TextView galary = view.findViewById(R.id.Galary);
        takePhoto.setText(getResources().getString(R.string.personal_setting7));
        galary.setText(getResources().getString(R.string.personal_setting8));
        // The dialog is sized to 90% of the screen width and 30% of its height. On a 1080×1920
        // screen that gives 972×576 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f));
        view.setLayoutParams(params);

        final Dialog dialog = DialogUtil.createDialog(this, view, false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.TakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                PersonalSettingActivity.this.sex.setText(getResources().getString(R.string.personal_setting7));
            }
        });

        view.findViewById(R.id.Galary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                PersonalSettingActivity.this.sex.setText(getResources().getString(R.string.personal_setting8));
            }
        });

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Camera capture or gallery pick. Each result comes back through onActivityResult, which
     * decodes the image and uploads it.
     */
    private void showPhotoDialog() {
        View view = View.inflate(this, R.layout.dialog_photo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f));
        view.setLayoutParams(params);

        final Dialog dialog = DialogUtil.createDialog(this, view, false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        view.findViewById(R.id.TakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                photoPicker.capturePhoto();
            }
        });

        view.findViewById(R.id.Galary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                photoPicker.pickImage();
            }
        });

        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToastUtil.log("PersonalSettingActivity requestCode=", requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // Only an existing file is decoded. If no file is there, nothing is uploaded.
            case 119: // camera capture
                File cameraFile = photoPicker.getPhotoFile();
                if (cameraFile != null && cameraFile.exists()) {
                    loadAvatarFromPath(cameraFile.getAbsolutePath());
                }
                break;
            case 136: // gallery pick
                // The result code is not checked here. Missing data or a missing uri skips the
                // upload.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String imagePath = UriUtil.getPath(this, uri);
                        loadAvatarFromPath(imagePath);
                    }
                }
                break;
            case 1:
                // Only result code 16 counts as a confirmed choice, and any other code leaves
                // interests unchanged. The list is cleared before parsing, so an empty JSON array
                // clears the selection.
                if (resultCode == 16) {
                    selectedInterests.clear();
                    String selectInterests = data.getStringExtra("Content");
                    ArrayList<String> arrayList = new Gson().fromJson(selectInterests, new TypeToken<ArrayList<String>>() {}.getType());
                    selectedInterests.addAll(arrayList);
                    if (arrayList != null) {
                        interests.setText(arrayList.toString().substring(1, arrayList.toString().length() - 1));
                    }
                }
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the EXIF rotation first, then decodes the image with a 350×350 target size and turns
     * it by that rotation before uploading. Any failure is printed and nothing is uploaded.
     */
    private void loadAvatarFromPath(String imagePath) {
        try {
            int rotate = BitmapUtils.getExifRotation(imagePath);
            avatarBitmap = BitmapUtils.decodeSampledBitmap(imagePath, 350, 350);
            avatarBitmap = BitmapUtils.rotateBitmap(avatarBitmap, rotate);
            uploadAvatar(avatarBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadAvatar(Bitmap bmp) {
        String token = login != null ? login.getToken() : "";
        String uploadUrl = AppUtil.getBaseUrl(this) + "/api/feedback/upload";
        // Uploads under request number 1, so onEvent treats the reply as the new avatar URL.
        AccessRequest.uploadImage(this, bmp, token, uploadUrl, 1, eventBus);
        showLoading();
    }

    /**
     * The back key can cancel the loading dialog, but a tap outside it cannot. Calling this while
     * the dialog is already showing does nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, -1);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the private bus so a late reply is not delivered to a destroyed activity.
        // The photo picker is then asked to delete its photo.
        eventBus.unregister(this);
        if (avatarBitmap != null && avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        photoPicker.deletePhoto();
    }
}
