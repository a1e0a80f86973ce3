/*
 * Analyses one camera frame per call on a thread-pool thread and reports progress to the UI as
 * numeric message codes. receiveFrame must store the frame and setCustomThreadPoolManager the
 * manager before call() runs doVisionAnalysis. The first barcode frame after QR detection is
 * switched on saves the QR value, starts a background S3 upload of the frame image and sends code
 * 2. Other frames feed hue detection and on-frame text recognition, whose results live in flags
 * and static collections on BarcodeCaptureFragment.jalvorixModel and JalvorixModel. After each
 * such frame, the set of enabled checks decides whether code 4 or 7 is sent once the needed checks
 * are done.
 */
package com.jalvorix.sdk.threadmanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.jalvorix.sdk.ViewController.BarcodeCaptureFragment;
import com.jalvorix.sdk.ViewController.JalvorixModel;
import com.jalvorix.sdk.custom.ValidationClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Callable class that represents an object containing a computation for specific thread in the
 * running thread pool
 */
public class CustomCallable implements Callable {
    /**
     * Held weakly so a queued callable does not keep the manager alive; once it is cleared,
     * messages are dropped.
     */
    private WeakReference<CustomThreadPoolManager> mCustomThreadPoolManagerWeakReference;
    /**
     * Set by receiveFrame; call() analyses whichever frame is stored when it starts.
     */
    private StockFrame frame;
    private TextRecognizer textRecognizer;
    /**
     * Static, so one client is shared by every instance; s3Init replaces it before each upload,
     * and uploadEnvImage reads it.
     */
    private static AmazonS3 s3;
    private AppCompatActivity activity;

    public CustomCallable(AppCompatActivity activity) {
        this.activity = activity;
        // One recognizer per callable, reused for every frame this callable analyses.
        textRecognizer = new TextRecognizer.Builder(activity.getApplicationContext()).build();
    }

    @Override
    public Object call() {
        try {
            // Thread.interrupted clears the interrupt flag, so an interrupted run skips analysis,
            // prints the stack trace and still returns null like a normal run.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            } else {
            doVisionAnalysis(frame);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void doVisionAnalysis(StockFrame stockFrame) {
        com.google.zxing.Result barcode = stockFrame.getBarcodeResult();

        //the first frame with a barcode after QR detection starts handles the QR result only
        if (barcode != null && BarcodeCaptureFragment.jalvorixModel.compareAndSetStartDetectingQr(true, false)) {
            //Step1: get the result from QR scan
            if (barcode != null) {
                try {
                    //storing the qrcode on the model for current session
                    BarcodeCaptureFragment.jalvorixModel.setQRCODE_FOR_SESSION(stockFrame.getResult());

                    //Step2 : upload the environment image to s3
                    //generating env image filename
                    long timeStamp = System.currentTimeMillis() / 1000L;
                    SimpleDateFormat dtf = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH);
                    String envImageFileStamp = dtf.format(new Date(timeStamp * 1000L));

                    //folder is Android/<package>/<mobile>/ or Android/<package>/SDK/ if there is no mobile
                    String mobile = BarcodeCaptureFragment.jalvorixModel.getuMobile();
                    StringBuilder s = new StringBuilder();
                    s.append("Android/").append(BarcodeCaptureFragment.packageId).append("/");
                    if (!ValidationClass.stringIsNullOrEmpty(mobile)) {
                        // Every '+' is removed, so a number written with a leading plus sign
                        // becomes plain digits in the folder path.
                        mobile = mobile.replace("+", "");
                        s.append(mobile).append("/");
                    }
                    else s.append("SDK/");
                    String envImageFileFolder = s.toString();

                    String envImageFileName = envImageFileStamp+".jpg";//extension
                    Bundle b = new Bundle();
                    b.putString("QRCODE",BarcodeCaptureFragment.jalvorixModel.getQRCODE_FOR_SESSION());
                    // FILENAME holds only folder plus name, while the S3 key built in s3Init also
                    // puts the env set and a slash in front: folder Android/p/SDK/ and name S.jpg
                    // with env set E give key E/Android/p/SDK/S.jpg.
                    b.putString("FILENAME", envImageFileFolder+envImageFileName);
                    // The upload runs on an AsyncTask, so message 2 is sent without waiting for
                    // it, and upload errors never reach the UI.
                    new s3Init().execute(new UploadData(envImageFileFolder,envImageFileName,stockFrame.getBitmap()));
                    sendToFrontEnd(2, b);
                } catch (Exception ignored) {
                }
                // A QR frame never goes on to hue or text analysis, whether or not the block above
                // threw; an exception there means message 2 is not sent.
                return;
            }
        }

        // Hue detection runs only while colours are expected and not yet complete; once the done
        // flag is set, later frames skip it.
        if (BarcodeCaptureFragment.jalvorixModel.getHologramColors() > 0 && !BarcodeCaptureFragment.jalvorixModel.getColorDoneThreadSafe()) {
            //Step3 : hue detection
            Bitmap bitmap = stockFrame.getBitmap();
            // Palette groups the bitmap into at most 30 swatches, and each swatch colour is tested
            // below.
            Palette p = Palette.from(bitmap)
                    .maximumColorCount(30)
                    .generate();
            try {
                for (Palette.Swatch s : p.getSwatches()) {
                    int color = s.getRgb();
                    // Unpacks the ARGB int: for 0xFF3366CC, red is 51, green 102 and blue 204.
                    int red = (color >> 16 & 0xff);
                    int green = (color >> 8 & 0xff);
                    int blue = (color & 0xff);

                    float[] actualHSVColors = {0, 0, 0};
                    Color.RGBToHSV(red, green, blue, actualHSVColors);

                    // Hue stays in degrees from 0 to under 360, while saturation and value become
                    // whole percents by truncation; the swatch above gives hue near 220, sat 75
                    // and val 80, so it passes the filter below.
                    int hue = (int) actualHSVColors[0];
                    int sat = (int) (actualHSVColors[1] * 100);
                    int val = (int) (actualHSVColors[2] * 100);

                    //If saturation is less than 40 or brightness is less than 50, skip adding these colors
                    if (sat < 40 || val < 50) continue;
                    // Only hues for which JalvorixModel.colorInRangeAndAdded returns true are
                    // recorded as found.
                    if (JalvorixModel.colorInRangeAndAdded(hue)) {
                        String colorHSV = "[Hue: " + hue + ", Sat:" + sat + ", Val:" + val + "]";
                        JalvorixModel.colorFoundCamSource.add(colorHSV);
                        // The test is equality, so colour is marked done on the swatch that brings
                        // the list size to getMAX_COLORS().
                        if (JalvorixModel.colorFoundCamSource.size() == BarcodeCaptureFragment.jalvorixModel.getMAX_COLORS()) {
                            BarcodeCaptureFragment.jalvorixModel.setColorDoneThreadSafe(true);
                            Log.d("uq_research", "setColorDoneThreadSafe" + " " + System.currentTimeMillis());
                        }
                    }
                }
            } catch (NullPointerException ignored) {
            }
        }


        // Text recognition runs only while text detection is on; it serves both the serial-number
        // check and the keyword sets.
        if(BarcodeCaptureFragment.jalvorixModel.isStartDetectingText()){
            Log.d("uq_research", "detecting serial number" + " " + System.currentTimeMillis());
            // When the recognizer is not operational the frame gets no text analysis, but the
            // message decision below still runs.
            if (textRecognizer.isOperational()) {
                //Init found texts hashset
                HashSet<String> text = new HashSet<>();
                if (stockFrame.getBitmap() != null) {
                    Frame frame = new Frame.Builder().setBitmap(stockFrame.getBitmap()).build();

                    SparseArray textBlocks = textRecognizer.detect(frame);
                    for (int i = 0; i < textBlocks.size(); i++) {
                        TextBlock item = (TextBlock) textBlocks.valueAt(i);
                        if (item != null && item.getValue() != null) {
                            // Lower-cased and trimmed, so matching ignores case and surrounding
                            // spaces.
                            String detectedText = item.getValue().toLowerCase().trim();
                            text.add(detectedText);
                            Log.d("uq_research", "detected random text" + " " + System.currentTimeMillis() + " " + detectedText);

                            //detect serial number to verify if we move to next step
                            if (!BarcodeCaptureFragment.jalvorixModel.getSerialDoneThreadSafe() &&
                                    detectedText.matches(("^[<#-]([0-9]+)[>#-]$"))
                                    &&
                                    detectedText.contains(BarcodeCaptureFragment.jalvorixModel.getsNForDetection())) {
                                // Reached only for a whole block made of one of <, # or -, then
                                // digits, then one of >, # or - that also contains the expected
                                // serial, such as <48213> or #48213- for serial 48213; the done
                                // check keeps only the first match.
                                BarcodeCaptureFragment.jalvorixModel.setSerialDoneThreadSafe(true);
                                BarcodeCaptureFragment.jalvorixModel.setsNDetected(detectedText);
                                Log.d("uq_research", "detected serial number" + " " + System.currentTimeMillis() + " " + detectedText);
                            }
                        }
                    }
                    // onDetected is skipped when no text was found in this frame.
                    if (text.size() > 0) {
                        try {
                            onDetected(text);
                        } catch (NullPointerException e) {
                            Log.e("Callable Exception", e.getMessage());
                        }
                    }

                }
            }

        }

        int messageType = 4;
        // True unless colour, serial number and keyword text are all enabled; in that case the
        // final else waits for all three before sending 4.
        if (BarcodeCaptureFragment.jalvorixModel.getHologramColors() <= 0 || !BarcodeCaptureFragment.jalvorixModel.issNForDetectionEnabled() || !BarcodeCaptureFragment.jalvorixModel.isStartDetectingText() || JalvorixModel.keywordsForSearch.size() <= 0) {
            // Serial number with colour: sends 4 once both are done and always returns, so this
            // case never reaches the send at the end.
            if (BarcodeCaptureFragment.jalvorixModel.issNForDetectionEnabled() && BarcodeCaptureFragment.jalvorixModel.getHologramColors() > 0) {
                if (isBothEnabledSC()) {
                    sendToFrontEnd(4, null);
                    Log.d("uq_research", "sendToFrontEnd SC" + " " + System.currentTimeMillis());
                }
                return;
            }
            // Serial number with keyword text and no colour: waits for both, then falls through to
            // send 4.
            if (BarcodeCaptureFragment.jalvorixModel.issNForDetectionEnabled() && BarcodeCaptureFragment.jalvorixModel.isStartDetectingText() && JalvorixModel.keywordsForSearch.size() > 0) {
                if (!isBothEnabledST()) {
                    return;
                }
            } else if (BarcodeCaptureFragment.jalvorixModel.getHologramColors() > 0 && BarcodeCaptureFragment.jalvorixModel.isStartDetectingText()) {
                if (!isBothEnabledTC()) {
                    return;
                }
            } else if (BarcodeCaptureFragment.jalvorixModel.getHologramColors() > 0) {
                if (!isColorAnalysed()) {
                    return;
                }
            } else if (BarcodeCaptureFragment.jalvorixModel.issNForDetectionEnabled()) {
                if (isSerialNumAnalysed()) {
                    sendToFrontEnd(7, null);
                    Log.d("uq_research", "sendToFrontEnd SC" + " " + System.currentTimeMillis());
                }
                return;
            } else {
                // No colour and no serial check, so the code becomes 7: it waits for keyword text
                // when that is enabled, and otherwise sends at once unless both the dual
                // verification code and the secret code are empty.
                messageType = 7;
                if (BarcodeCaptureFragment.jalvorixModel.isStartDetectingText() && JalvorixModel.keywordsForSearch.size() > 0) {
                    if (!isTextAnalysed()) {
                        return;
                    }
                } else if (ValidationClass.stringIsNullOrEmpty(BarcodeCaptureFragment.jalvorixModel.getDualVerificationCode())
                        && ValidationClass.stringIsNullOrEmpty(BarcodeCaptureFragment.jalvorixModel.getSecretCode())) {
                    return;
                }
            }
        } else if (!allDetectionDone()) {
            //hue, serial number and text must all be done
            return;
        }
        // Reached on every frame once the needed checks are done, so the same code is sent again
        // for later frames while the flags stay set.
        sendToFrontEnd(messageType, null);
    }

    private boolean isColorAnalysed() {
        return (BarcodeCaptureFragment.jalvorixModel.getHologramColors() > 0 && BarcodeCaptureFragment.jalvorixModel.getColorDoneThreadSafe());
    }

    /**
     * Also needs text detection on, since the serial is read by the text recognizer; an empty
     * detected serial counts as not done.
     */
    private boolean isSerialNumAnalysed() {
        return (BarcodeCaptureFragment.jalvorixModel.isStartDetectingText() &&
                BarcodeCaptureFragment.jalvorixModel.getSerialDoneThreadSafe() && BarcodeCaptureFragment.jalvorixModel.issNForDetectionEnabled() &&
                !ValidationClass.stringIsNullOrEmpty(BarcodeCaptureFragment.jalvorixModel.getsNDetected()));
    }

    /**
     * Text counts as done only while detection is still switched on.
     */
    private boolean isTextAnalysed() {
        return BarcodeCaptureFragment.jalvorixModel.isStartDetectingText() &&
                BarcodeCaptureFragment.jalvorixModel.getTextDoneThreadSafe();
    }

    private boolean isBothEnabledST() {
        return isSerialNumAnalysed() && isTextAnalysed();
    }

    private boolean isBothEnabledTC() {
        return isTextAnalysed() && isColorAnalysed();
    }

    private boolean isBothEnabledSC() {
        return isSerialNumAnalysed() && isColorAnalysed();
    }

    private boolean allDetectionDone(){
        return isTextAnalysed() && isColorAnalysed() && isSerialNumAnalysed();
    }

    /**
     * Marks at most one keyword set per frame: the first set in list order that is not yet matched
     * and has a detected text among its keys.
     */
    private void onDetected(HashSet<String> texts) {

        if (BarcodeCaptureFragment.jalvorixModel.isStartDetectingText())
            if (JalvorixModel.lookUpSetMapStatus != null) {
                if (!areAllTrue(JalvorixModel.lookUpSetMapStatus)) {
                    //only the first keyword set matched by this frame is marked
                    outer:
                    for (HashMap<String, Boolean> map : JalvorixModel.lookUpKeywords) {
                        if (!JalvorixModel.lookUpSetMapStatus[JalvorixModel.lookUpKeywords.indexOf(map)]) {
                            for (String t : texts) {
                                if (map.containsKey(t)) {
                                    map.put(t, true);
                                    JalvorixModel.lookUpSetMapStatus[JalvorixModel.lookUpKeywords.indexOf(map)] = true;
                                    break outer;
                                }
                            }
                        }
                    }
                }
                // The length test is needed because areAllTrue returns true for an empty array;
                // with no keyword sets, text is never marked done here.
                boolean allTrue = JalvorixModel.lookUpSetMapStatus.length > 0 && areAllTrue(JalvorixModel.lookUpSetMapStatus);
                if (allTrue) {
                    BarcodeCaptureFragment.jalvorixModel.setTextDoneThreadSafe(true);
                }
            }

    }

    /**
     * Returns true for an empty array.
     */
    private boolean areAllTrue(boolean[] array) {
        for (boolean b : array) if (!b) return false;
        return true;
    }

    /*
     * Sends the message code and bundle to the UI thread through the thread pool manager,
     * if it is still available
     */
    private void sendToFrontEnd(int messageCode, Bundle b) {
        // The text reads like "Thread 17 pool-1-thread-2 completed" and travels with the code and
        // bundle inside the message.
        StringBuilder sb = new StringBuilder();
        sb.append("Thread ");
        sb.append(String.valueOf(Thread.currentThread().getId()));
        sb.append(" ");
        sb.append(Thread.currentThread().getName());
        sb.append(" completed");

        Message msg = Util.createMessage(messageCode, sb.toString(), b);
        if ((mCustomThreadPoolManagerWeakReference != null)
                && (mCustomThreadPoolManagerWeakReference.get() != null)) {
            // With no manager set, or once it has been collected, the message is dropped without
            // notice.
            mCustomThreadPoolManagerWeakReference.get().sendMessageToUiThread(msg);
        }
    }

    /**
     * Must be called before call() runs for any message to reach the UI.
     */
    public void setCustomThreadPoolManager(CustomThreadPoolManager customThreadPoolManager) {
        mCustomThreadPoolManagerWeakReference = new WeakReference<>(customThreadPoolManager);
    }

    /**
     * Overwrites any earlier frame; a frame stored after a run has started is not seen by that
     * run.
     */
    public void receiveFrame(StockFrame stockFrame) {
        this.frame = stockFrame;
    }

    /**
     * fileName1 is the folder and fileName2 the file name; s3Init joins them with no separator, so
     * the folder has to end with a slash.
     */
    class UploadData{
        String fileName1;
        String fileName2;
        Bitmap bitmap;

        public UploadData(String fileName1, String fileName2, Bitmap bitmap) {
            this.fileName1 = fileName1;
            this.fileName2 = fileName2;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getFileName1() {
            return fileName1;
        }

        public String getFileName2() {
            return fileName2;
        }
    }

    public class s3Init extends AsyncTask<UploadData,String,String>{
        @Override
        protected String doInBackground(UploadData... uploadDatas) {
            String pool = "YOUR_COGNITO_IDENTITY_POOL_ID";
            // A new Cognito credentials provider and S3 client for region AP_SOUTH_1 are built on
            // every upload and stored in the static s3 field.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    activity.getApplicationContext(),
                    pool,
                    Regions.AP_SOUTH_1);
            s3 = new AmazonS3Client(credentialsProvider);
            s3.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
            Bitmap bitmap;
            // Only the first UploadData is used, and a null bitmap skips the upload.
            bitmap = uploadDatas[0].getBitmap();
            if(bitmap!=null)
                uploadEnvImage(BarcodeCaptureFragment.jalvorixModel.getEnvSet()+"/"+uploadDatas[0].getFileName1()+uploadDatas[0].getFileName2(),
                            bitmap);
            // The result is always an empty string.
            return "";
        }
    }

    private static void uploadEnvImage(String fileName,Bitmap bitmap){
        try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG quality 50; the content length is taken from the compressed byte array so
                // the upload size is known before sending.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                byte[] bytes = bos.toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("image/jpeg");
                metadata.setContentLength(Long.valueOf(bytes.length));

                PutObjectRequest por = new PutObjectRequest("example-upload-bucket", fileName, inputStream, metadata);
                try {
                    // Upload errors are swallowed, and the finally block closes the stream either
                    // way.
                    s3.putObject(por);
                } catch (AmazonClientException ignored) {
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
        } catch (NullPointerException ignored) {
        }
    }
}
