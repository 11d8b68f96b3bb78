/*
 * Lets the user write a post of text and up to three pictures, either creating one or, when the
 * "IfShare" extra holds an id, loading and updating that one. Pictures come from the camera or
 * gallery through PhotoPicker and are scaled, rotated and uploaded one by one. Each upload reply
 * adds the bitmap to the grid and its URL to imageUrls. Every request replies on a private
 * EventBus, and onEvent dispatches on the request code: 0 upload, 1 create, 2 update, 3 load.
 * pictureItems and imageUrls stay aligned by position, with the add-photo item last while there is
 * room.
 */
package com.braratia.lite4.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.BitmapUtils;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.DialogUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PhotoPicker;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Controller.UriUtil;
import com.braratia.lite4.Model.Comment;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.braratia.lite4.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCommentActivity extends BaseActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Description)
    EditText description;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.PicCount)
    TextView picCount;
    @BindView(R.id.OK)
    Button ok;
    @BindView(R.id.TreasureIcon)
    ImageView treasureIcon;
    @BindView(R.id.TreasureTitle)
    TextView treasureTitle;
    @BindView(R.id.ContentCount)
    TextView contentCount;
    private PhotoPicker photoPicker;
    private Bitmap addPhotoBitmap;
    /**
     * The last picture loaded from the camera or gallery. It waits here until the code 0 upload
     * reply adds it to the grid, so that reply shows whichever bitmap was loaded most recently.
     */
    private Bitmap scaledBitmap;
    private EventBus eventBus;
    /**
     * Grid contents in display order: the pictures, then addButtonItem while fewer than three
     * pictures are shown. They are kept so that picture i matches imageUrls entry i.
     */
    private ArrayList<PictureItem> pictureItems;
    private PictureItem addButtonItem;
    private Login login;
    private PreferenceStore loginStore;
    private String imageUrl;
    private String treasureTitleExtra;
    private String betProductId;
    private String productId;
    private String betResultsId;
    private String shareId;//share id 为空表示新增，不为空表示更新
    /**
     * Server URLs of the pictures, sent as a JSON array in the imgs parameter of the create and
     * update requests.
     */
    private List<String> imageUrls=new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the private bus keeps late replies from reaching this finished activity.
        eventBus.unregister(this);
        for (int i = 0; i < pictureItems.size(); i++) {
            if (pictureItems.get(i).getBitmap().isRecycled()) pictureItems.get(i).getBitmap().recycle();
        }
        pictureItems.clear();
        pictureItems = null;
        if (scaledBitmap != null && scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (addPhotoBitmap != null && addPhotoBitmap.isRecycled()) {
            addPhotoBitmap.recycle();
            addPhotoBitmap = null;
        }
        photoPicker.deletePhoto();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ClientApplication.addActivity(this);

        ButterKnife.bind(this);
        pictureItems = new ArrayList<>();
        // The screen uses a bus of its own, not the default one, so replies to its requests reach
        // only these handlers. The default bus is used only to post Login on a 401 reply.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.my_comment));
        // The add-photo item is not deletable; the adapter uses that flag to tell it apart from a
        // picture and opens the photo dialog when it is tapped.
        addPhotoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_photo);
        addButtonItem = new PictureItem();
        addButtonItem.setBitmap(addPhotoBitmap);
        addButtonItem.setDeletable(false);
        pictureItems.add(addButtonItem);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        photoPicker = new PhotoPicker(this);
        loginStore = new PreferenceStore(this, "LoginInfo");
        Gson gson = new Gson();
        String loginContent = loginStore.getContent();
        // Gson gives null for null or empty stored content, so login can be null, and every
        // request then sends an empty token.
        login = gson.fromJson(loginContent, Login.class);
        imageUrl=getIntent().getStringExtra("ImageUrl");
        treasureTitleExtra=getIntent().getStringExtra("TreasureTitle");
        betProductId=getIntent().getStringExtra("BetProductId");
        productId=getIntent().getStringExtra("ProductId");
        betResultsId=getIntent().getStringExtra("BetResultsId");
        shareId=getIntent().getStringExtra("IfShare");

        // Shows the image from the ImageUrl extra, with a placeholder while it loads and no disk
        // cache.
        Glide.with(MyCommentActivity.this).load(imageUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(treasureIcon);

        treasureTitle.setText(treasureTitleExtra);

        // Only an existing post (a non-blank shareId) is fetched; its code 3 reply fills in the
        // text and pictures.
        if(!AppUtil.isBlank(shareId)){
            loadShare();
        }
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts characters against 1000 and enables OK only for non-empty text. Typing
                // "abc" shows 3/1000 and enables it; clearing the box disables it. The code 3
                // reply's setText also runs this, so a loaded post enables OK.
                int length = description.getText().toString().length();
                contentCount.setText(length+"/1000");
                if (length>0){
                    ok.setBackgroundColor(getResources().getColor(R.color.my_invite_tip));
                    ok.setEnabled(true);
                }else {
                    ok.setBackgroundColor(getResources().getColor(R.color.custom_feedback3));
                    ok.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 提交新的晒单
     */
    private void submitNewShare(){
        // Creates a post from the current text and every URL in imageUrls; the reply comes back as
        // code 1.
        String desc=description.getText().toString();

        String token =login != null ? login.getToken() : "";
        String url = AppUtil.getBaseUrl(this) + "/bet/share/add";

        Map<String, String> params = new HashMap();
        params.put("token", token);
        params.put("betResultsId",betResultsId);
        params.put("description",desc);
        // imgs is the URL list as a JSON array string, for example ["u1","u2"], or [] when there
        // are no pictures.
        params.put("imgs",new Gson().toJson(imageUrls));

        AccessRequest.doPostForm(this, url, params, token, 1, eventBus);

        // The loading indicator is hidden in either onEvent handler when the reply or the error
        // arrives.
        showLoading();
    }

    /**
     * 提交晒单更新
     */
    private void submitShareUpdate(){
        String desc=description.getText().toString();

        String token =login != null ? login.getToken() : "";
        String url = AppUtil.getBaseUrl(this) + "/bet/share/update";

        Map<String, String> params = new HashMap();
        params.put("token", token);
        // Uses the same form as submitNewShare, but names the post by betShareId instead of
        // betResultsId; the reply comes back as code 2.
        params.put("betShareId",shareId);
        params.put("description",desc);
        params.put("imgs",new Gson().toJson(imageUrls));

        AccessRequest.doPostForm(this, url, params, token, 2, eventBus);

        showLoading();
    }

    /**
     * 加载已有晒单
     */
    private void loadShare(){
        String token =login != null ? login.getToken() : "";
        String url = AppUtil.getBaseUrl(this) + "/bet/share/find";

        Map<String, String> params = new HashMap();
        params.put("token", token);
        params.put("betShareId",shareId);

        AccessRequest.doPostForm(this, url, params, token, 3, eventBus);

        showLoading();
    }

    @OnClick({R.id.Back,  R.id.OK})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.OK:
                // A blank shareId means no post exists yet, so OK creates one; otherwise it
                // updates the post shareId names.
                if(AppUtil.isBlank(shareId)){
                    submitNewShare();
                }else {
                    submitShareUpdate();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        // Declared outside the try so the exception report can include whatever body was read.
        String result = "";
        try {
            hideLoading();
            // An OkHttp body can be read only once, so the text is kept in result for both parsing
            // and logging.
            result = event.getResponse().body().string();
            ToastUtil.log("MyCommentActivity result===", result);

            switch (event.getCode()) {
                case 0:
                    CommonResultData<String> uploadResult = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    // A "200" upload reply carries the picture's URL in its data.
                    if (uploadResult.getStatus().getCode().equals("200")) {
                        PictureItem item = new PictureItem();
                        item.setBitmap(scaledBitmap);
                        item.setDeletable(true);
                        // Replaces the trailing add-photo item with the new picture and appends
                        // the add-photo item again. From [P1,P2,+] this gives [P1,P2,P3,+] and the
                        // label reads 3/3; the cap below then drops the + to leave [P1,P2,P3].
                        pictureItems.remove(pictureItems.size() - 1);
                        pictureItems.add(item);
                        pictureItems.add(addButtonItem);
                        imageUrls.add(uploadResult.getData());
                        adapter.notifyDataSetChanged();
                        picCount.setText((pictureItems.size()-1)+"/3");
                        if (pictureItems.size() > 3) pictureItems.remove(pictureItems.size() - 1);
                    } else if (uploadResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, uploadResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        // On "401" the user sees the message, every activity is closed, and Login
                        // is posted on the default bus.
                        EventBus.getDefault().post(new Login());

                    } else {
                        ToastUtil.showToast(this, uploadResult.getStatus().getMessage());
                    }
                    break;
                case 1:
                case 2:
                    CommonResultData<String> saveResult = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if (saveResult.getStatus().getCode().equals("200")) {
                        // The returned data becomes shareId, so a later OK press takes the update
                        // path.
                        shareId=saveResult.getData();
                        startActivity(new Intent(this, AllCommentActivity.class));
                    } else if (saveResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, saveResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());

                    } else {
                        ToastUtil.showToast(this, saveResult.getStatus().getMessage());
                    }
                    break;
                case 3:
                    CommonResultData<Comment> shareResult = new Gson().fromJson(result, new TypeToken<CommonResultData<Comment>>() {
                    }.getType());
                    if (shareResult.getStatus().getCode().equals("200")) {
                        description.setText(shareResult.getData().getDescription());
                        description.setSelection(description.getText().length());

                        // imgs arrives as a JSON array string of URLs and is parsed into a list; a
                        // null or empty list means there are no pictures to load.
                        ArrayList<String> imgUrls = new Gson().fromJson(shareResult.getData().getImgs(), new TypeToken<ArrayList<String>>() {
                        }.getType());

                        if (imgUrls != null && imgUrls.size() > 0) {
                            // The URLs are added at once, so a save before the pictures arrive keeps
                            // them. Pictures are added one by one as each bitmap arrives, using the
                            // same add-button swap and three-item cap as code 0, and each URL moves
                            // to its picture's position.
                            imageUrls.addAll(imgUrls);

                            // One Glide request is made per URL. The bitmaps may arrive in any
                            // order, which is why each URL is repositioned when its picture lands.
                            for (int i = 0; i < imgUrls.size(); i++) {
                                final String imgUrl = imgUrls.get(i);
                                Glide.with(MyCommentActivity.this).load(imgUrl).asBitmap().centerCrop()
                                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                                PictureItem pictureItem=new PictureItem();
                                                pictureItem.setBitmap(bitmap);
                                                pictureItem.setDeletable(true);
                                                pictureItems.remove(pictureItems.size() - 1);
                                                pictureItems.add(pictureItem);
                                                pictureItems.add(addButtonItem);
                                                // Suppose u2's bitmap arrives before u1's. The grid
                                                // becomes [P2,+], and imageUrls goes from [u1,u2] to
                                                // [u2,u1]. When u1 arrives the grid is [P2,P1,+] and
                                                // u1 is reinserted at index 1, which leaves [u2,u1].
                                                imageUrls.remove(imgUrl);
                                                imageUrls.add(pictureItems.indexOf(pictureItem), imgUrl);

                                                adapter.notifyDataSetChanged();
                                                picCount.setText((pictureItems.size()-1)+"/3");
                                                if (pictureItems.size() > 3) pictureItems.remove(pictureItems.size() - 1);

                                            }
                                        });
                            }
                        }

                    } else if (shareResult.getStatus().getCode().equals("401")) {
                        ToastUtil.showToast(this, shareResult.getStatus().getMessage());
                        ClientApplication.finishAllActivities();
                        EventBus.getDefault().post(new Login());

                    } else {
                        ToastUtil.showToast(this, shareResult.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any failure here, such as unparsable JSON or a missing status, is logged and
            // reported with the request code, URI and raw body; no toast is shown.
            ex.printStackTrace();
            ToastUtil.log("test 异常：", ex.toString());
            ExceptionLogger.reportException("MyCommentActivity onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + ex.toString(), this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        // Network failures on any request end here: the indicator is hidden and a generic network
        // toast is shown.
        hideLoading();
        ToastUtil.showToast(this, R.string.network_exception);
        ToastUtil.log("MyCommentActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("MyCommentActivity onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    private void showPhotoDialog() {
        final View dialogView = View.inflate(this, R.layout.dialog_photo, null);
        // Sized to 90% of the screen width and 30% of its height, which is 972 by 576 pixels on a
        // 1080 by 1920 screen.
        dialogView.setLayoutParams(new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), (int) (getResources().getDisplayMetrics().heightPixels * 0.3f)));
        final Dialog dialog = DialogUtil.createDialog(this, dialogView, false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialogView.findViewById(R.id.TakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the dialog before it starts the picker.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                photoPicker.capturePhoto();
            }
        });
        dialogView.findViewById(R.id.Galary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                photoPicker.pickImage();
            }
        });
        dialogView.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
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
        // 136: 从相册选择, 119: 拍照
        if (requestCode == 136) {
            // A gallery result with no data or no URI loads nothing.
            if (data == null) return;
            Uri uri = data.getData();
            if (uri != null) loadPicture(UriUtil.getPath(this, uri));
        } else if (requestCode == 119) {
            // The camera branch goes only by whether the photo file exists, so a capture that
            // wrote no file loads nothing.
            File photoFile = photoPicker.getPhotoFile();
            if (photoFile != null && photoFile.exists()) {
                loadPicture(photoFile.getAbsolutePath());
            }
        }
    }

    private void loadPicture(String imagePath) {
        try {
            // The EXIF rotation is read from the file before decoding, because a Bitmap carries no
            // EXIF data. The picture is then decoded with 350 by 350 as the requested size and
            // turned by that rotation.
            int orientation = BitmapUtils.getExifRotation(imagePath);
            scaledBitmap = BitmapUtils.decodeSampledBitmap(imagePath, 350, 350);
            scaledBitmap = BitmapUtils.rotateBitmap(scaledBitmap, orientation);
            uploadPicture(scaledBitmap);
        } catch (Exception ex) {
            // A failure to read or decode leaves the grid unchanged and uploads nothing.
            ex.printStackTrace();
        }
    }

    private void uploadPicture(Bitmap bitmap) {
        String token = login != null ? login.getToken() : "";
        // Uploads with request code 0; the reply adds scaledBitmap to the grid.
        AccessRequest.uploadImage(this, bitmap, token, AppUtil.getBaseUrl(this) + "/api/feedback/upload", 0, eventBus);
        showLoading();
    }

    private PictureAdapter adapter;

    /**
     * One grid cell: a bitmap and whether it shows a delete icon. Only addButtonItem is created
     * non-deletable.
     */
    private class PictureItem {
        private Bitmap bitmap;
        private boolean deletable;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictureItems.size();
        }

        @Override
        public Object getItem(int position) {
            return pictureItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View childView, ViewGroup parent) {
            // A fresh cell is inflated on every call, so no listener carries over from a reused
            // view.
            childView = View.inflate(MyCommentActivity.this, R.layout.item_picture1, null);
            ImageView pictureIcon = (ImageView) childView.findViewById(R.id.Pic);
            ImageView deleteIcon = (ImageView) childView.findViewById(R.id.Delete);
            pictureIcon.setImageBitmap(pictureItems.get(position).getBitmap());
            if (pictureItems.get(position).isDeletable()) {
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // type is judged before removal: 1 when the grid holds two
                                // pictures plus the +, 2 when it holds three pictures with no +,
                                // else 0. Deleting B from [A,B,C] is type 2: it leaves [A,C],
                                // re-adds the + and shows 2/3.
                                int type = 0;
                                if (pictureItems.size() == 3 && !pictureItems.get(pictureItems.size()-1).isDeletable()) type = 1;
                                else if (pictureItems.size() == 3 && pictureItems.get(pictureItems.size()-1).isDeletable()) type = 2;
                                {
                                    Bitmap bitmap=pictureItems.get(position).getBitmap();
                                    if(bitmap.isRecycled()){
                                        bitmap.recycle();
                                    }
                                }
                                // Removing from both lists at the same position keeps picture i
                                // aligned with URL i.
                                pictureItems.remove(position);
                                imageUrls.remove(position);

                                if (type == 2) pictureItems.add(addButtonItem);
                                picCount.setText((pictureItems.size()-1)+"/3");
                                adapter.notifyDataSetChanged();
                            }
                        }
                );
            } else {
                deleteIcon.setVisibility(View.GONE);
                // The non-deletable cell is the add-photo item, which opens the choice of camera
                // or gallery.
                pictureIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPhotoDialog();
                    }
                });
            }
            return childView;
        }
    }
}
