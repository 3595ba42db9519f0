/*
 * Lets the user crop an image passed in the "image_uri" extra and returns the saved crop as a file
 * URI. onCreate reads the image's bounds and decodes a downsampled copy; showImage turns it
 * upright from its EXIF orientation, hands it to CropImageView and runs a ProgressTask wrapping a
 * CropSyncRunnable on a new thread behind a progress dialog. saveCroppedImage copies the active
 * overlay's region into a new bitmap, posts a CropSaveRunnable to the main handler, sets the
 * "crop_image_uri" result and finishes. CropImageView holds a back-reference to this activity, set
 * in onCreate.
 */
package com.peltetia.view;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.peltetia.utils.PathConstants;
import com.peltetia.utils.PhotoPicker;

import org.YiDont.peltetia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CropActivity 图像裁剪
 */
public class CropActivity extends LifecycleActivity {

    /**
     * The decoded image, replaced by each rotation and recycled once a crop is taken.
     */
    Bitmap bitmap;

    CropImageView cropImageView;
    CropOverlay activeOverlay;
    CropOverlay cropOverlay;

    Uri imageUri;
    private ContentResolver contentResolver;
    /**
     * Power of two chosen by decodeSampledBitmap, also used to shrink the rotated copy when memory
     * runs out.
     */
    private int sampleSize = 1;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper.
     */
    final Handler handler = new Handler();

    private int imageWidth;
    private int imageHeight;
    private boolean loading = false;
    Context context;
    public boolean cropping;

    String topName = "设置图片";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_main);
        context = this;
        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra("image_uri");

        // A missing "topname" extra replaces the default title with null.
        topName = intent.getStringExtra("topname");

        TopLayout topLayout = (TopLayout) findViewById(R.id.crop_toplayout);
        topLayout.setTitle(topName, false);

        cropImageView = (CropImageView) findViewById(R.id.image);
        cropImageView.cropActivity = this;

        findViewById(R.id.rotate).setOnClickListener(
                new RotateClickListener(this));
        findViewById(R.id.save).setOnClickListener(
                new SaveClickListener(this));

        contentResolver = getContentResolver();

        int rotation = 0;
        if (bitmap == null) {

            // Orientation is read from the file path resolved for the URI; when the EXIF data
            // cannot be read, the image is shown as decoded.
            rotation = getExifRotation(PhotoPicker.getPath(context, imageUri));
            InputStream is = null;
            try {
                is = openStream(imageUri);

                // 获取图片实际宽度、高度
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 只恢复bitmap宽高
                options.inJustDecodeBounds = true;
                // A bounds-only decode consumes the stream without allocating pixels, which is why
                // decodeSampledBitmap opens a second stream for the real decode.
                BitmapFactory.decodeStream(is, null, options);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // Do nothing.
                    }
                }
            }

            // 根据裁剪图片最大宽高，获取采样率
            decodeSampledBitmap();
        }

        // A URI that cannot be opened or decoded leaves bitmap null, and the activity closes with
        // the default cancelled result.
        if (bitmap == null) {
            finish();
        } else {
            // 显示图片
            showImage(rotation);
        }
    }

    /**
     * 根据裁剪图片最大宽高，获取采样率
     */
    private void decodeSampledBitmap() {
        InputStream is = openStream(imageUri);

        // Doubles the sample size until the decoded image fits within 1024x768: a 4000x3000 photo
        // goes 1, 2, 4, ending at 1000x750. If the bounds decode failed, both sizes are -1 and the
        // loop never runs.
        while (imageWidth / sampleSize > 1024
                || imageHeight / sampleSize > 768) {
            sampleSize = sampleSize << 1;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
    }

    //方向处理
    private static int getExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrient =
                    exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The degrees to turn the image upright; mirrored orientations are treated as upright.
            switch (exifOrient) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private InputStream openStream(Uri uri) {
        InputStream is = null;
        try {
            // file URIs are opened directly from their path, any other scheme through the
            // ContentResolver; a missing file yields null rather than an exception.
            if (uri.getScheme().equals("file")) {
                is = new FileInputStream(uri.getPath());
            } else {
                is = contentResolver.openInputStream(uri);
            }
        } catch (FileNotFoundException e) {

        }
        return is;
    }

    /**
     * 显示图片
     */
    private void showImage(int rotation) {
        if (isFinishing()) {
            return;
        }
        // The angle is applied to the current bitmap, so each call rotates further from its
        // present orientation rather than to an absolute angle.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            } catch (OutOfMemoryError e) {
                // The retry also scales the matrix by 1/sampleSize, so with sampleSize 4 the
                // rotated copy is a quarter as wide and as high.
                matrix.postScale(1f / sampleSize, 1f / sampleSize);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
        }

        cropImageView.setBitmap(bitmap, true);

        String msg = getResources().getString(R.string.runningFaceDetection);
        CropSyncRunnable detectCallback = new CropSyncRunnable(this);

        // The dialog is created here on the main thread, then the ProgressTask holding it and the
        // handler runs on a new thread.
        ProgressTask detectTask =
                new ProgressTask(
                        this, detectCallback, ProgressDialog.show(this,
                        null, msg, true, false), handler);

        new Thread(detectTask).start();
    }

    /**
     * 旋转图片
     */
    static void rotateImage(CropActivity activity) {
        // Each tap rotates by another 90 degrees and starts a fresh progress dialog and detection
        // run.
        activity.showImage(90);
    }

    /**
     * 裁剪选中区域，保存并返回结果
     */
    static void saveCroppedImage(CropActivity activity) {
        // Requires a selected overlay; the cropping flag turns a second call into a no-op even
        // before finish takes effect.
        if (activity.activeOverlay != null && !activity.cropping) {
            activity.cropping = true;
            CropOverlay overlay = activity.activeOverlay;
            // The overlay's float coordinates are truncated to whole pixels, e.g. left 10.7
            // becomes 10, and the region is copied 1:1 into an RGB_565 bitmap, which has no alpha
            // channel.
            Rect srcRect = new Rect((int) overlay.imageRect.left, (int) overlay.imageRect.top,
                    (int) overlay.imageRect.right, (int) overlay.imageRect.bottom);
            int width = srcRect.width();
            int height = srcRect.height();
            Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedBitmap);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(activity.bitmap, srcRect, dstRect, null);
            activity.cropImageView.resetImage();
            activity.bitmap.recycle();
            activity.bitmap = null;
            activity.cropImageView.setBitmap(croppedBitmap, true);
            activity.cropImageView.centerImage(true, true);
            activity.cropImageView.cropRegions.clear();
            PhotoPicker.getPath(activity.context, activity.imageUri);
            String path = PathConstants.CROP_IMAGE_FILE;
            // Writing happens in the posted runnable, after this method has set the result and
            // called finish; the returned URI is built from the path alone.
            activity.handler.post(new CropSaveRunnable(activity, croppedBitmap, path));
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent();
            intent.putExtra("crop_image_uri", uri);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * 将图片以JPEG格式写入文件
     */
    static void saveBitmap(CropActivity activity, Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            // Missing parent directories are created first, and quality 100 is the highest the
            // JPEG encoder accepts; IOExceptions are only printed.
            file.getParentFile().mkdirs();
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Aspect of the crop frame from the "aspectX"/"aspectY" extras; 0 leaves it free. */
    int getExpectWidth() {
        return getIntent().getIntExtra("aspectX", 0);
    }

    int getExpectHeight() {
        return getIntent().getIntExtra("aspectY", 0);
    }

    boolean getIsCircleCrop() {
        return getIntent().getBooleanExtra("circleCrop", false);
    }

    void crop() {
        saveCroppedImage(this);
    }

    /**
     * Closes with RESULT_CANCELED and no result data.
     */
    void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    Runnable postRunnable = new CropMatrixUpdater(
            this);
}
