/*
 * Static helpers that let an activity pick, capture, load, rotate and save a profile image. The
 * show* dialogs dismiss themselves and then launch a camera capture (openCamera or openCameraApp)
 * or a gallery pick through startActivityForResult. The result comes back to the activity's
 * onActivityResult under CAMERA, GALLERY or OPENCAMERA. getImage turns the returned intent into a
 * downsampled Bitmap through getRealPathFromURI and getBitmap, and getCorrectOrientationImage then
 * undoes EXIF rotation. Shared static state links the steps: getImage sets imagePathGlobal, which
 * the two-argument getCorrectOrientationImage reads, so getImage must run first. isUriTrue records
 * which source was used, and mDialog holds the most recent dialog.
 */
package com.selvedex.parivaar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.sourceforge.opencamera.MainActivityOC;

public class ProfileImageSelectionUtil extends BaseActivity {
    public static final int VIDEO_GALLERY = 400;
    public static final int PHOTO_DELETE = 1000;
    public static final int VIDEO_DELETE = 2000;
    /**
     * Set by getImage: true when the result intent supplied the image, false when the fixed DCIM
     * file was used. The listed-device branch leaves it unchanged.
     */
    public static boolean isUriTrue = false;
    /**
     * Request code for the in-app camera launched by openCameraApp. It has the same value as
     * CAMERA_VIDEO.
     */
    public static final int OPENCAMERA = 300;
    public static final int CAMERAIMAGE = 3;
    public static final int CAMERA_VIDEO = 300;
    public static final int FIRSTIMAGE = 1;
    public static final int SECONDIMAGE = 2;
    /**
     * Request codes passed to startActivityForResult by the dialogs. openCamera also treats CAMERA
     * as its switch: any other value records video.
     */
    public static final int CAMERA = 100, GALLERY = 200;
    static Dialog alertOptionDialog;
    public static String IMAGEPATH = "IMAGEPATH";
    public static String CURERENTPOS = "CURERENTPOS";
    /**
     * Absolute path of the fixed DCIM capture file. Only getImage's no-data branch sets it, and
     * only getCorrectOrientationImage(Context, Bitmap) reads it; until it is set, that method
     * cannot rotate anything.
     */
    private static String imagePathGlobal;
    /**
     * Holds whichever dialog was shown last; every show* method overwrites it. The click listeners
     * read this field when they are clicked, so they dismiss the dialog stored at that moment.
     */
    private static Dialog mDialog;

    /**
     * True only when the brand/product/device triple exactly matches one of the six listed
     * strings, for example "generic/sdk/generic". The list is rebuilt on every call.
     */
    public static boolean hasImageCaptureBug() {
        ArrayList<String> models = new ArrayList<String>();
        models.add("android-devphone1/dream_devphone/dream");
        models.add("generic/sdk/generic");
        models.add("vodafone/vfpioneer/sapphire");
        models.add("tmobile/kila/dream");
        models.add("verizon/voles/sholes");
        models.add("google_ion/google_ion/sapphire");

        return models.contains(Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE);
    }

    /**
     * The request code is isImageorVideo itself, so an image capture returns with CAMERA (100). A
     * video started with, say, 400 returns with 400.
     */
    public static void openCamera(Activity activity, int isImageorVideo) {
        Intent takePictureIntent = null;
        if (isImageorVideo == CAMERA) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // On listed devices, EXTRA_OUTPUT is the external storage directory path itself.
            // getImage reads that same path back for these devices.
            if (hasImageCaptureBug()) {
                File f = new File(Environment.getExternalStorageDirectory().getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            } else {
                File file = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                // The same DCIM file that getImage falls back to when the result intent carries no
                // data.
                File f = new File(file, "camerascript.png");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));


            }
        } else {
            takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (hasImageCaptureBug()) {
                File f = new File(Environment.getExternalStorageDirectory().getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            } else {
                File file = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                // Video output has its own file name, so an image capture never overwrites it.
                // getImage never reads this file.
                File f = new File(file, "cameravideo.mp4");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            }
        }
        activity.startActivityForResult(takePictureIntent,
                isImageorVideo);
    }

    /**
     * Returns null on any failure instead of throwing. It prefers a content URI and, failing that,
     * a file path. When neither is available, it decodes a hard-coded DCIM path, and on
     * OutOfMemoryError retries that path once at half resolution.
     */
    public static Bitmap getImage(Intent data, Activity activity) {
        try {

            Uri selectedImageUri = null;
            String imagePath = null;
            // On listed devices, insertImage copies the captured file into the MediaStore and
            // returns its content URI as a string. The original file is then deleted, so later
            // reads go through the URI.
            if (hasImageCaptureBug()) {
                File f = new File(Environment.getExternalStorageDirectory().getPath());
                try {
                    selectedImageUri = Uri.parse(MediaStore.Images.Media
                            .insertImage(activity.getContentResolver(),
                                    f.getAbsolutePath(), null, null));

                    if (!f.delete()) {
                        Log.i("logMarker", "Failed to delete " + f);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // With no result intent, or one carrying neither data nor extras, read the fixed
                // DCIM file openCamera asked for. Recording its path here is what lets
                // getCorrectOrientationImage(Context, Bitmap) find its EXIF data.
                if (data == null || (data.getData() == null && data.getExtras() == null)) {
                    isUriTrue = false;
                    java.io.File file = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File f = new File(file, "camerascript.png");
                    imagePathGlobal = f.getAbsolutePath();
                    imagePath = imagePathGlobal;
                    System.out.println("ImagepAth" + imagePath);
                } else {
                    // A result with a data URI, such as a gallery pick, wins over the extras.
                    isUriTrue = true;
                    if (data.getData() != null) {
                        selectedImageUri = data.getData();
                    } else {
                        Bundle extras = data.getExtras();
                        // Falls back to the "data" extra cast to Uri. If the cast fails, the outer
                        // catch returns null.
                        Object ret1 = extras.get("data");
                        selectedImageUri = (Uri) ret1;
                    }
                }
            }

            // At most one of the two can be set here: the fixed-file branch sets only imagePath,
            // and every other branch sets only the URI.
            if (selectedImageUri != null || imagePath != null) {
                try {
                    if (selectedImageUri != null) {
                        // If the URI has no DATA row, realPath is null, and getBitmap catches the
                        // resulting error and returns null.
                        String realPath = getRealPathFromURI(selectedImageUri, activity);
                        return getBitmap(realPath);
                    } else if (imagePath != null) {
                        return getBitmap(imagePath);
                    } else return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                // Reached when a listed device's insert failed, or when the extras held no "data"
                // entry. BitmapFactory.decodeFile returns null if the file is missing or cannot be
                // decoded, and that null is returned as is.
                try {
                    Bitmap bm = BitmapFactory
                            .decodeFile("/storage/emulated/0/DCIM/camerascript.png");
                    isUriTrue = false;
                    return bm;
                } catch (OutOfMemoryError e) {
                    // Retry at half resolution when the full image does not fit in memory
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side, so a 4000x3000 image decodes to
                        // 2000x1500, a quarter of the pixels.
                        options.inSampleSize = 2;
                        Bitmap bm = BitmapFactory.decodeFile("/storage/emulated/0/DCIM/camerascript.png", options);
                        isUriTrue = false;
                        return bm;
                    } catch (Exception ec) {
                        return null;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the MediaStore DATA column for the URI, which is a file path, and returns null when
     * the cursor has no rows. It expects query to return a cursor; a null cursor throws before
     * anything is read.
     */
    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * ACTION_PICK limited to image types; the picked item's URI comes back in the result intent's
     * data, which getImage reads first.
     */
    public static void selectImageFromGallery(Activity activity, int reqCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Unlike the image picker, this uses ACTION_GET_CONTENT with video types. The result arrives
     * under the caller's reqCode.
     */
    public static void selectVideoFromGallery(Activity activity, int reqCode) {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Builds a new dialog on every call and replaces mDialog. The remove row is made visible, and
     * a null title or button label falls back to a string resource.
     */
    public static void showEditOption(String dialogTitle, String alertNegativeButtonLabel, final BaseActivity activity) {
        mDialog = new Dialog(activity);


        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_selection);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup mContainer = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);

        // These changes go into the window's own attributes object; nothing here calls
        // setAttributes after them.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alertTitle);
        if (dialogTitle != null) {
            tvTitle.setText(dialogTitle);
        } else {
            tvTitle.setText(activity.getString(R.string.chose_option));
        }

        TextView txtremove = (TextView) mDialog.findViewById(R.id.remove_photo);

        txtremove.setVisibility(View.VISIBLE);
        View removerPhotoLineView = mDialog.findViewById(R.id.remover_photo_line);
        removerPhotoLineView.setVisibility(View.VISIBLE);

        if (alertNegativeButtonLabel != null) {
            txtremove.setText(alertNegativeButtonLabel);
        } else {
            txtremove.setText(activity.getString(R.string.remove_photo));
        }

        TextView txtcamera = (TextView) mDialog.findViewById(R.id.from_camera);
        TextView txtGallery = (TextView) mDialog.findViewById(R.id.from_galery);
        Button btnCancel = (Button) mDialog.findViewById(R.id.cancel);

        // Each listener dismisses first and then acts, so the dialog is gone before the camera or
        // gallery activity starts. Remove delegates to the activity's resetImage.
        txtremove.setOnClickListener(v -> {
            mDialog.dismiss();
            activity.resetImage();
        });

        txtcamera.setOnClickListener(v -> {
            mDialog.dismiss();
            openCamera(activity, CAMERA);
        });

        txtGallery.setOnClickListener(v -> {
            mDialog.dismiss();
            selectImageFromGallery(activity, GALLERY);
        });

        btnCancel.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();

    }

    /**
     * Behaves like showEditOption, but the title and remove label always come from fixed
     * resources; the dialogTitle argument is not used.
     */
    public static void showEditOptionGazette(String dialogTitle, final BaseActivity activity) {
        mDialog = new Dialog(activity);


        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_selection);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup mContainer = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);


        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alertTitle);
        tvTitle.setText(activity.getString(R.string.choose_image));

        TextView txtremove = (TextView) mDialog.findViewById(R.id.remove_photo);

        txtremove.setVisibility(View.VISIBLE);
        View removerPhotoLineView = mDialog.findViewById(R.id.remover_photo_line);
        removerPhotoLineView.setVisibility(View.VISIBLE);

        txtremove.setText(activity.getString(R.string.remove_image));

        TextView txtcamera = (TextView) mDialog.findViewById(R.id.from_camera);
        TextView txtGallery = (TextView) mDialog.findViewById(R.id.from_galery);
        Button btnCancel = (Button) mDialog.findViewById(R.id.cancel);

        txtremove.setOnClickListener(v -> {
            mDialog.dismiss();
            activity.resetImage();
        });

        txtcamera.setOnClickListener(v -> {
            mDialog.dismiss();
            openCamera(activity, CAMERA);
        });

        txtGallery.setOnClickListener(v -> {
            mDialog.dismiss();
            selectImageFromGallery(activity, GALLERY);
        });

        btnCancel.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();
    }

    /**
     * Offers only camera and gallery, and never changes the remove row's visibility. The title is
     * set only when Utils.isValidStr accepts it; otherwise the layout's own text stays.
     */
    public static void showOption(final String dialogTitle, final Activity activity) {

        mDialog = new Dialog(activity);


        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_selection);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup mContainer = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);


        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alertTitle);
        if (Utils.isValidStr(dialogTitle))
            tvTitle.setText(dialogTitle);


        TextView txtcamera = (TextView) mDialog.findViewById(R.id.from_camera);
        TextView txtGallery = (TextView) mDialog.findViewById(R.id.from_galery);
        Button btnCancel = (Button) mDialog.findViewById(R.id.cancel);
        txtcamera.setOnClickListener(v -> {
            mDialog.dismiss();
            openCamera(activity, CAMERA);
        });
        txtGallery.setOnClickListener(v -> {
            mDialog.dismiss();
            selectImageFromGallery(activity, GALLERY);
        });
        btnCancel.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();
    }

    /**
     * Like showOption, but the camera choice opens the in-app camera through openCameraApp, which
     * saves to the caller's file and returns under OPENCAMERA.
     */
    public static void showOptionOpenCamera(final String dialogTitle, final Activity activity, File file) {
        mDialog = new Dialog(activity);


        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_selection);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup mContainer = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);


        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alertTitle);
        if (Utils.isValidStr(dialogTitle))
            tvTitle.setText(dialogTitle);


        TextView txtcamera = (TextView) mDialog.findViewById(R.id.from_camera);
        TextView txtGallery = (TextView) mDialog.findViewById(R.id.from_galery);
        Button btnCancel = (Button) mDialog.findViewById(R.id.cancel);
        txtcamera.setOnClickListener(v -> {
            mDialog.dismiss();
            openCameraApp(activity, file);
        });
        txtGallery.setOnClickListener(v -> {
            mDialog.dismiss();
            selectImageFromGallery(activity, GALLERY);
        });
        btnCancel.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();
    }

    /**
     * Its body matches showOptionOpenCamera: camera goes to openCameraApp with the same file, and
     * gallery goes to selectImageFromGallery.
     */
    public static void showOptionOpenCameraforBigFramer(final String dialogTitle, final Activity activity, File file) {
        mDialog = new Dialog(activity);


        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.photo_selection);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup mContainer = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);


        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.alertTitle);
        if (Utils.isValidStr(dialogTitle))
            tvTitle.setText(dialogTitle);


        TextView txtcamera = (TextView) mDialog.findViewById(R.id.from_camera);
        TextView txtGallery = (TextView) mDialog.findViewById(R.id.from_galery);
        Button btnCancel = (Button) mDialog.findViewById(R.id.cancel);
        txtcamera.setOnClickListener(v -> {
            mDialog.dismiss();
            openCameraApp(activity, file);
        });
        txtGallery.setOnClickListener(v -> {
            mDialog.dismiss();
            selectImageFromGallery(activity, GALLERY);
        });
        btnCancel.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();
    }
    /**
     * It is used to open custom camera
     */
    public static void openCameraApp(Activity activity, File file) {
        // The file URI becomes EXTRA_OUTPUT on an explicit intent to MainActivityOC. The action is
        // set to IMAGE_CAPTURE so the target can handle it like a standard capture request.
        Uri uri = Uri.fromFile(file);
        uri.toString();
        Intent intent = new Intent(activity, MainActivityOC.class);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, OPENCAMERA);

    }

    /**
     * Decodes in two passes so a large photo is never loaded at full size. The first pass reads
     * only the dimensions. The second decodes with a power-of-two sample size. Any exception,
     * including a null or missing path, yields null.
     */
    public static Bitmap getBitmap(String path) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream boundsIn = new FileInputStream(path)) {
                BitmapFactory.decodeStream(boundsIn, null, o);
            }

            // Target size for the longer side: doubling stops once halving again would push both
            // sides below 360.
            final int REQUIRED_SIZE = 360;

            // Worked example with 4000x3000: the loop halves to 2000x1500, 1000x750 and then
            // 500x375, stopping at scale 8 because 250 and 187 are both under 360. A 300x200 image
            // keeps scale 1. A failed bounds read leaves outWidth at -1, which also gives scale 1.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        && height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The file path is resolved outside the try, so a failed query or an empty cursor throws to
     * the caller. Only errors reading the EXIF data or rotating are caught, and in that case the
     * input bitmap is returned unchanged.
     */
    public static Bitmap getCorrectOrientationImage(Context context, Uri uri, Bitmap bitmap) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag defaults to 1 (normal). Only the three pure rotations are handled;
            // flipped or transposed orientations leave angle at 0 and the bitmap untouched.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Matrix matrix = new Matrix();
            int angle = 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }

            if (angle != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                matrix.preRotate(angle);

                // Filtering smooths the rotated pixels. For 90 or 270 degrees the result's width
                // and height are swapped.
                Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

                // Returns a mutable ARGB_8888 copy, so callers can draw on the rotated bitmap.
                bitmap = adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true);

            }
        } catch (Exception e) {
            Log.d("check", "Could not rotate the image");
        }

        return bitmap;
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect. The
     * whole image is compressed into memory before the file is touched.
     */
    public static void saveBitmap(String target, Bitmap bm) {


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);


        File f = new File(target);
        // An existing target is deleted and recreated. If recreating it fails, the method returns
        // without writing anything.
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same rotation logic as the URI version, but reads EXIF data from imagePathGlobal.
     * If getImage has not set that path, the ExifInterface constructor throws, the error is
     * logged, and the bitmap comes back unrotated.
     */
    public static Bitmap getCorrectOrientationImage(Context context, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(imagePathGlobal);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Matrix matrix = new Matrix();
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            if (angle != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                matrix.preRotate(angle);
                Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                bitmap = adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception e) {
            Log.d("check", "Could not rotate the image");
        }
        return bitmap;
    }

}
