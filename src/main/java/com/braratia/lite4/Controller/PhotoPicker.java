/*
 * Starts the system camera or gallery picker from an Activity and tracks the file that a camera
 * shot is written to. capturePhoto creates a new timestamped file on external storage and passes
 * its URI to the camera with request code 119. The hosting activity receives the result and can
 * read the path through getPhotoFile. pickImage asks for an image with request code 136, and
 * capturePhoto calls deletePhoto first, so at most one captured file is held at a time.
 */
package com.braratia.lite4.Controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 *
 *  选取手机上面的照片或者拍照
 *
 */
public class PhotoPicker {

   private Context context;

   private File photoFile;

   private Activity activity;

   /**
    * context must be an Activity; any other Context makes this cast throw ClassCastException.
    */
   public PhotoPicker(Context context) {
      this.context = context;
      this.activity = (Activity) context;
   }

   public File getPhotoFile() {
      return photoFile;
   }

   /**
    * 拍照
    */
   public void capturePhoto() {
      //首先删除原来存在的照片，如果没有则忽略
      deletePhoto();
      // The path is the external storage root, then a gotye.data folder, then the current time in
      // milliseconds followed by .jpg.
      photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                  + File.separator
                  + "gotye.data"
                  + File.separator
                  + System.currentTimeMillis()
                  + ".jpg");
      //创建照片所在目录
      photoFile.getParentFile().mkdirs();
      Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // 判断VERSION大于等于24（7.0）采用FileProvider的方式，否则用原来的方式
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         //对目标应用临时授权该Uri所代表的文件
         takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         // From Android 7.0 a file URI in an intent throws FileUriExposedException, so a content
         // URI is built through FileProvider under this authority. getUriForFile throws
         // IllegalArgumentException if no provider matches or the file lies outside its configured
         // paths.
         Uri imageUri = FileProvider
                     .getUriForFile(context.getApplicationContext(),
                                 "com.braratia.lite4.Controller.GenericFileProvider",
                                 photoFile);

         takePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
     }else {
         Uri imageUri = Uri.fromFile(photoFile);
         takePhotoIntent.putExtra( android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
     }
      // 119 is the request code that the activity's onActivityResult sees for a camera result.
      activity.startActivityForResult(takePhotoIntent, 119);

   }

   /**
    * 删除照片
    */
   public void deletePhoto() {
      // Does nothing when no photo is held. Otherwise the scan broadcast is sent even if the file
      // was already gone, so the media store drops any entry for it.
      if (photoFile != null) {
         if (photoFile.exists()) {
            photoFile.delete();
         }
         //将照片扫描给媒体库，以便实时刷新
         Intent scanPhotoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
         scanPhotoIntent.setData(Uri.fromFile(photoFile));
         context.sendBroadcast(scanPhotoIntent);
         photoFile = null;
         }
   }

   /**
    *  打开本地相册
    */
   public void pickImage(){
      try {
         Intent openReadAlbum = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         openReadAlbum.setType("image/jpg");
         // 136 is the request code for a gallery pick result.
         activity.startActivityForResult(openReadAlbum, 136);
     } catch (ActivityNotFoundException e){
         // No installed app can handle the pick intent.
         Toast.makeText(activity, "不存在图片", Toast.LENGTH_LONG).show();
     } catch(Exception ex){
         Toast.makeText(activity, "不存在图片2", Toast.LENGTH_LONG).show();
     }
   }
}
