/*
 * Lets a user send feedback: a description with a live "n/1000" counter, a help category and a
 * contact method picked with radio buttons, a contact value, and up to three photos. Each photo
 * picked in the gallery is decoded, turned upright and uploaded straight away. On success it
 * appears in the grid, and the path the server returns is kept in imageUrls at the same index as
 * its bitmap. Submitting posts the form with those paths as a JSON array. Both network calls
 * answer through this activity's own EventBus instance, tagged 0 for an upload and 1 for the
 * feedback post, and the two onEvent handlers branch on that tag.
 */
package com.braratia.lite4.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomFeedbackActivity extends BaseActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Phone)
    TextView phone;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.PicCount)
    TextView picCount;
    @BindView(R.id.Content)
    EditText content;
    @BindView(R.id.ContentCount)
    TextView contentCount;
    @BindView(R.id.AddPhoto)
    ImageView addPhoto;
    @BindView(R.id.PicRLayout)
    RelativeLayout picRLayout;
    @BindView(R.id.HelpType)
    RadioGroup helpType;
    @BindView(R.id.ContactType)
    RadioGroup contactType;
    @BindView(R.id.ContactContent)
    EditText contactContent;
    @BindView(R.id.OK)
    Button ok;

    private PhotoPicker imagePicker;
    /**
     * Thumbnails of accepted uploads. Index i here pairs with index i in imageUrls because both
     * lists are appended together on an upload success and removed together on delete.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * A private bus rather than the default one, passed into every request, so only replies that
     * AccessRequest posts to this instance reach the onEvent handlers below.
     */
    private EventBus eventBus;
    /**
     * Photo currently being uploaded. It is set in loadPicture, moved into bitmaps once the server
     * accepts it, and recycled by either event handler if it is still non-null when a failure
     * arrives.
     */
    private Bitmap currentBitmap;
    private PictureAdapter pictureAdapter;

    private PreferenceStore loginPrefs;
    private Login login;

    /**
     * Values sent as category and contact_type. They start as resource strings and are replaced
     * with the checked radio button's label by the listeners set up in onCreate.
     */
    private String category = "";
    private String contactTypeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_feedback);

        //设置状态栏白色底，黑色字
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        ClientApplication.addActivity(this);

        //存储申请权限
        int REQUEST_PERMISSION_CODE = 120;
        // The result of this request is not acted on; onRequestPermissionsResult only calls super.
        ActivityCompat.requestPermissions(this, Permissions.storagePermission, REQUEST_PERMISSION_CODE);

        ButterKnife.bind(this);
        // Registration must happen before any upload or submit is sent, or the replies would find
        // no subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        //取出用户信息
        loginPrefs = new PreferenceStore(this, "LoginInfo");
        // login can be null here, and then uploads and submits send an empty token.
        login = new Gson().fromJson(loginPrefs.getContent(), Login.class);

        title.setText(getResources().getString(R.string.custom_feedback));


        phone.setText("620000000000");
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.custom_feedback13));

        imagePicker = new PhotoPicker(this);
        pictureAdapter = new PictureAdapter();
        gridview.setAdapter(pictureAdapter);

        category = getResources().getString(R.string.custom_feedback2);
        contactTypeName = getResources().getString(R.string.custom_feedback7);

        //内容监听
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Measures the whole field rather than using the change arguments, so 12 typed
                // characters show "12/1000". The 1000 is only displayed; no limit is applied here.
                int length = content.getText().toString().length();
                contentCount.setText(length + "/1000");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //帮助类型
        helpType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks the checked button up by id so that category always holds the visible
                // label of the current choice.
                RadioButton rb = (RadioButton) findViewById(helpType.getCheckedRadioButtonId());
                category = rb.getText().toString();
            }
        });

        //默认选中
        RadioButton rb = (RadioButton) helpType.getChildAt(0);
        rb.setChecked(true);

        //联系方式
        contactType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(contactType.getCheckedRadioButtonId());
                contactTypeName = rb.getText().toString();
            }
        });

        //默认选中
        RadioButton rbType = (RadioButton) contactType.getChildAt(0);
        rbType.setChecked(true);

        // Starts enabled; submitFeedback disables it and every reply or error path enables it
        // again.
        ok.setEnabled(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.Back, R.id.OK, R.id.Phone, R.id.RightContent, R.id.AddPhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.OK:
                //提交
                submitFeedback();
                break;
            case R.id.Phone:    //电话拨打
                callHotline();
                break;
            // Opens the feedback list and closes this screen.
            case R.id.RightContent:
                startActivity(new Intent(CustomFeedbackActivity.this, FeedBackListActivity.class));
                finish();
                break;
            case R.id.AddPhoto:
                // Caps the selection at three photos: with three already held, a toast is shown
                // instead of opening the picker.
                if (bitmaps.size() >= 3) {
                    ToastUtil.showToast(CustomFeedbackActivity.this, R.string.custom_feedback14);
                } else {
                    imagePicker.pickImage();
                }
                break;
        }
    }

    /**
     * 提交
     */
    private void submitFeedback() {

        String url = AppUtil.getBaseUrl(CustomFeedbackActivity.this) + "/api/feedback";

        Map<String, String> body = new HashMap<>();
        // An empty token is sent when no login was stored.
        String token = "";
        if (login != null) {
            token = login.getToken();
        }

        body.put("token", token);
        body.put("description", content.getText().toString());
        body.put("category", category);
        // Sent as a JSON array string of upload paths: two uploads give ["p1","p2"], and none
        // gives [].
        body.put("images", new Gson().toJson(imageUrls));
        body.put("contact_type", contactTypeName);
        body.put("contact", contactContent.getText().toString());

        // Tag 1 routes the reply to the feedback branch of onEvent. The button is disabled right
        // after sending, so a second tap cannot resend before a reply arrives.
        AccessRequest.doPostForm(this, url, body, token, 1, eventBus);
        ok.setEnabled(false);
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(Bitmap bitmap) {
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        String url = AppUtil.getBaseUrl(CustomFeedbackActivity.this) + "/api/feedback/upload";

        // Tag 0 routes the reply to the upload branch. The loading indicator shown next is hidden
        // first thing in either handler.
        AccessRequest.uploadImage(this, bitmap, token, url, 0, eventBus);

        showLoading();
    }

    /**
     * Runs on the main thread, so it can touch views. The body is read once into a string, logged,
     * and parsed according to the tag, and any exception on that path lands in the catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        String body = "";
        try {
            hideLoading();
            body = event.getResponse().body().string();
//            1表示意见反馈接口
            ToastUtil.log("CustomFeedbackActivity code=" + event.getCode() + ",result===", body);
            switch (event.getCode()) {
                case 0:
                    CommonResultData<String> result = new Gson().fromJson(body, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    // On status 200 the pending bitmap joins the list and the returned path is
                    // stored at the same index. For example, with two photos already held, a
                    // success makes the count 3, shows "3/3" and hides the add button.
                    if (result.getStatus().getCode().equals("200")) {
                        bitmaps.add(currentBitmap);
                        //已加入列表，出错时不再回收
                        currentBitmap = null;
                        imageUrls.add(result.getData());//获取图片路径地址
                        pictureAdapter.notifyDataSetChanged();

                        picCount.setText(bitmaps.size() + "/3");
                        if (bitmaps.size() >= 3) {
                            addPhoto.setVisibility(View.GONE);
                        }
                        if (bitmaps.size() > 0) {
                            picRLayout.setVisibility(View.VISIBLE);
                        }

                    } else if (result.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, result.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(CustomFeedbackActivity.this, result.getStatus().getMessage());
                    }
                    break;
                case 1:
                    // Enabled before parsing, so the button comes back whatever the status; if
                    // parsing throws, the catch enables it as well.
                    ok.setEnabled(true);
                    CommonResultData<Object> data = new Gson().fromJson(body, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    // On success the user is taken to the feedback list and this screen is closed.
                    if (data.getStatus().getCode().equals("200")) {
                        ToastUtil.showToast(CustomFeedbackActivity.this, R.string.custom_feedback15);
                        startActivity(new Intent(CustomFeedbackActivity.this, FeedBackListActivity.class));
                        finish();
                    } else if (data.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        ToastUtil.showToast(CustomFeedbackActivity.this, data.getStatus().getMessage());
                    }
                    break;
            }


        } catch (Exception e) {
            // Recycles only a photo that never reached bitmaps, so a thumbnail still drawn by the
            // grid is left alone.
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }

            ok.setEnabled(true);
            ExceptionLogger.reportException("CustomFeedbackActivity " + "onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + body + ",异常:" + e.toString(), this);
        }
    }

    /**
     * Transport failure. It mirrors the catch path by hiding loading, enabling submit and
     * recycling the pending photo, then reports the exception with its tag and uri.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        hideLoading();

        ok.setEnabled(true);

        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        ExceptionLogger.reportException("CustomFeedbackActivity " + "onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // Every kept thumbnail is recycled here, so nothing may draw them after this point.
        if (bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).recycle();
            }
        }
        imagePicker.deletePhoto();
    }

    /**
     * 打电话
     */
    private void callHotline() {

        final View dialogView = View.inflate(CustomFeedbackActivity.this, R.layout.dialog_hotline, null);
        // Sizes the dialog content to 70% of the screen width and 30% of its height; on a
        // 1080x1920 screen that is 756x576 pixels.
        dialogView.setLayoutParams(new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.7f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f)));
        final Dialog dialog = DialogUtil.createDialog(CustomFeedbackActivity.this, dialogView, false);
        dialog.show();
        ((TextView) dialogView.findViewById(R.id.tv_hotline_text)).setText(String.format(getString(R.string.show_dial_hotline), "620000000000"));
        dialogView.findViewById(R.id.btn_hotline_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        dialogView.findViewById(R.id.btn_hotline_ensure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:620000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results with request code 136 that carry data. The content uri is resolved
        // to a file path so that it can be decoded.
        if (requestCode == 136 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                loadPicture(UriUtil.getPath(this, uri));
            }
        }
    }

    /**
     * 打开图片
     */
    private void loadPicture(String path) {
        try {
            // The EXIF rotation is read from the file before decoding, because a decoded Bitmap
            // carries no orientation. The sampled bitmap is then rotated by that many degrees
            // before upload.
            int degree = BitmapUtils.getExifRotation(path);
            currentBitmap = BitmapUtils.decodeSampledBitmap(path, 300, 300);
            currentBitmap = BitmapUtils.rotateBitmap(currentBitmap, degree);
            uploadPhoto(currentBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 照片列表Adapter
     */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int i) {
            return bitmaps.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh cell on every call, so the view passed in is not reused.
            View contentView = View.inflate(CustomFeedbackActivity.this, R.layout.item_picture, null);
            ImageView Pic = (ImageView) contentView.findViewById(R.id.Pic);
            ImageView Delete = (ImageView) contentView.findViewById(R.id.Delete);
            Pic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Pic.setImageBitmap(bitmaps.get(position));

            Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recycles the bitmap and removes the same index from both lists, keeping them
                    // paired. For example, deleting position 1 of three leaves two, shows the add
                    // button again and sets "2/3"; deleting the last one hides the photo area.
                    bitmaps.get(position).recycle();
                    bitmaps.remove(position);
                    imageUrls.remove(position);
                    pictureAdapter.notifyDataSetChanged();

                    if (bitmaps.size() < 3) {
                        addPhoto.setVisibility(View.VISIBLE);
                    }
                    if (bitmaps.size() == 0) {
                        picRLayout.setVisibility(View.GONE);
                    }

                    picCount.setText(bitmaps.size() + "/3");
                }
            });

            return contentView;
        }
    }


}
