/*
 * Static, stateless helpers for images. decodeSampledBitmap reads a file's dimensions first, picks
 * a subsampling factor with calculateInSampleSize, then decodes at that reduced size.
 * getExifRotation reads the stored orientation so a caller can pass it to rotateBitmap to turn the
 * picture upright. saveBitmapToGallery inserts a bitmap into the media store.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class BitmapUtils {
    //计算图片的缩放值
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Only downscales: an image within both limits keeps 1. Each ratio is rounded and the
        // smaller is kept, so neither side ends far below its target. For 4000x3000 with a
        // 1000x1000 limit the ratios are 4 and 3, giving 3; a ratio under 1.5 rounds to 1 and
        // leaves the image unscaled.
        if (height > reqHeight || width > reqWidth) {

            // reqWidth and reqHeight must be positive: a zero divides to infinity, which
            // Math.round turns into Integer.MAX_VALUE.
            int heightRatio = Math.round((float) height/ (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }
    //根据计算的inSampleSize，得到压缩后的图片
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file = new File(path);
        if (file.exists()) {
            try {
                InputStream is = file.toURL().openStream();
                // Bounds-only pass: with inJustDecodeBounds set, decodeStream fills outWidth and
                // outHeight without allocating pixels.
                BitmapFactory.decodeStream(is, null, options);
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // 使用获取到的inSampleSize值再次解析图片
                options.inJustDecodeBounds = false;
                // The second, full decode reopens the file by path with the computed inSampleSize
                // and returns null if the data is not a decodable image.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                is.close();
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached when the file does not exist or reading it throws.
        return null;

    }
    //通过角度对bitmap图片进行旋转
    public static Bitmap rotateBitmap(Bitmap origin, float degrees) {

        // Builds a rotated copy of origin. createBitmap recomputes the bounds, so a 90 or 270
        // degree turn swaps width and height, and filtering smooths the resampling; origin itself
        // is not recycled.
        Matrix matrix = new Matrix();
        matrix.reset();

        // 设置旋转角度
        matrix.setRotate(degrees);

        // 重新绘制Bitmap
        Bitmap newImage = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix,true);

        return newImage;
    }

    //通过exiftinterface获取图片的旋转角度
    public static int getExifRotation(String image_path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(image_path);
            // A missing tag reads as ORIENTATION_NORMAL.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees. Normal, mirrored and transposed
            // orientations all give 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    //保存图片到图库
    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {

        String url = "";
        try {

            // insertImage returns the new content URI as text, or null if the insert fails. An
            // exception instead leaves the empty string, so callers may get a URI, null or "".
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "BraraTiaTitle" ,"BraraTiaPicture");

        } catch (Exception ex) {
            ExceptionLogger.reportException("ArticalDetailActivity insertImageToSystem 异常:" + ex.toString(), context);
            ex.printStackTrace();
        }
        return url;
    }
}
