/*
 * Drives a camera scan screen from start to finish. onResume opens the camera, asking for
 * permission first if needed. Preview frames then go one at a time to the shared thread pool for
 * QR decoding, and the pool's QR message comes back on the main thread through publishToUiThread,
 * which starts verification. Verification either posts to the server on a separate thread or, when
 * offline, falls back to a saved answer or holds the code until onNetworkConnectionChanged reports
 * a connection. The static jalvorixModel and packageId are rebuilt in every onCreate and read from
 * pool threads, so only one scan screen's state exists at a time.
 */
package com.jalvorix.sdk.ViewController;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.Result;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalvorix.sdk.JalvorixVerifier;
import com.jalvorix.sdk.R;
import com.jalvorix.sdk.application.UniqoSdkApp;
import com.jalvorix.sdk.custom.ConnectivityReceiver;
import com.jalvorix.sdk.persistance.DBSaveResponse;
import com.jalvorix.sdk.persistance.DBScanInstance;
import com.jalvorix.sdk.persistance.SaveScanContent;
import com.jalvorix.sdk.threadmanager.CustomCallable;
import com.jalvorix.sdk.threadmanager.CustomThreadPoolManager;
import com.jalvorix.sdk.threadmanager.StockFrame;
import com.jalvorix.sdk.threadmanager.UiThreadCallback;
import com.jalvorix.sdk.threadmanager.Util;
import com.selvedex.parivaar.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

/**
 * The scan: camera preview frames are decoded on the thread pool; once a QR code is read,
 * CustomCallable runs its checks and reports it, the code is verified with the verification
 * server and the answer goes to the SwitchFragmentInterface.
 */
public class BarcodeCaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback,
        UiThreadCallback, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Session state of the scan on screen, read by CustomCallable on the pool threads.
     */
    public static JalvorixModel jalvorixModel;
    /**
     * Set from the host's package name in onCreate and sent as packageId in every verification
     * request.
     */
    public static String packageId;

    private static final String VERIFY_ADDRESS = "https://verify.jalvorix.example/api/verify";
    private static final int REQUEST_CAMERA = 11;
    /**
     * With no code read this long, the light-conditions instruction is played.
     */
    private static final long LIGHT_HINT_DELAY_MS = 15000;

    /**
     * Set by newInstance, or by onAttach from the host; deliver skips the callback while it is
     * still null.
     */
    private SwitchFragmentInterface listener;
    private Bundle extras;
    /**
     * True when the extras say the fragment lives in its own activity; deliver then leaves
     * removing the fragment to the host.
     */
    private boolean isActivity;
    private SurfaceView preview;
    private TextView statusText;
    private Camera camera;
    /**
     * Read once when the camera opens; onPreviewFrame takes each frame's width and height from it.
     */
    private Camera.Size previewSize;
    /**
     * Tracks the SurfaceHolder callbacks so the preview starts from whichever of startCamera and
     * surfaceCreated runs second.
     */
    private boolean surfaceReady;
    /**
     * Keeps onResume from asking again after a refusal. The permission dialog itself pauses and
     * resumes the fragment, so without this flag a denial would reopen the dialog at once.
     */
    private boolean permissionRequested;
    private CustomCallable customCallable;
    /**
     * The task of the frame now being analysed; while it is not done, new frames are dropped.
     */
    private Future<?> pendingFrame;
    private MediaPlayer mediaPlayer;
    /**
     * A code read while offline, verified once the connection is back.
     */
    private String waitingQrCode, waitingFileName;
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Main-thread handler for the light hint and for bringing server answers back to the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled in startCamera and cancelled in publishToUiThread and onPause, so it plays only
     * when no code was read for the whole delay.
     */
    private final Runnable lightHint = new Runnable() {
        @Override
        public void run() {
            playInstruction(2);
        }
    };

    /**
     * The listener is kept only in a field, not in the arguments, so a system re-creation loses it
     * and onAttach has to find it again.
     */
    public static BarcodeCaptureFragment newInstance(SwitchFragmentInterface listener) {
        BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a re-creation only a host implementing the interface (BCActivity) is known.
        if (listener == null && context instanceof SwitchFragmentInterface) {
            listener = (SwitchFragmentInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments win; without them the host activity's intent extras are used, and
        // with neither an empty Bundle is used so later getString and getInt calls never meet
        // null.
        extras = getArguments() != null ? getArguments() : requireActivity().getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        isActivity = extras.getBoolean("isActivity", false);
        packageId = requireContext().getPackageName();

        // A fresh model replaces the state of any earlier scan screen, because CustomCallable
        // reads this static on pool threads. Missing extras give empty strings, language "en" and
        // environment "prod".
        jalvorixModel = new JalvorixModel();
        jalvorixModel.resetState();
        jalvorixModel.setMultipleQrCodeReader(new QRCodeMultiReader());
        jalvorixModel.setuMobile(extras.getString(getString(R.string.var2), ""));
        jalvorixModel.setuEmail(extras.getString(getString(R.string.var3), ""));
        jalvorixModel.setuName(extras.getString(getString(R.string.var4), ""));
        jalvorixModel.setuSdkParameter(extras.getString(getString(R.string.var14), ""));
        jalvorixModel.setLanguageToken(extras.getString(getString(R.string.var9), "en"));
        jalvorixModel.setEnvSet(extras.getString(getString(R.string.var12), "prod"));

        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        customCallable = new CustomCallable((AppCompatActivity) requireActivity());
        customCallable.setCustomThreadPoolManager(CustomThreadPoolManager.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_capture, container, false);
        preview = view.findViewById(R.id.jalvorix_preview);
        statusText = view.findViewById(R.id.jalvorix_status);
        // The caller's label image (var8, a drawable), shown over the preview.
        int label = extras.getInt(getString(R.string.var8));
        if (label != 0) {
            ((ImageView) view.findViewById(R.id.jalvorix_label)).setImageResource(label);
        }
        // The holder callbacks keep surfaceReady current and start or stop the preview.
        preview.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes this fragment the receiver of pool messages and connectivity changes.
        // The receiver registered here is unregistered in onPause; the two calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        CustomThreadPoolManager.getInstance().setUiThreadCallback(this);
        UniqoSdkApp.getInstance().setConnectivityListener(this);
        requireContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (!permissionRequested) {
            permissionRequested = true;
            // The answer arrives in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onPause() {
        requireContext().unregisterReceiver(connectivityReceiver);
        // The static listener is cleared only if it is still this fragment, so a newer screen's
        // listener is kept.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        // Cancelling the hint and the audio keeps a paused screen silent; startCamera may schedule
        // them again on resume.
        handler.removeCallbacks(lightHint);
        stopInstruction();
        if (camera != null) {
            // The preview callback is removed before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera. Setting camera to null lets the next
            // startCamera open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only while resumed, since onPause releases the camera; otherwise the next onResume
            // starts it, with the permission now granted.
            if (isResumed()) {
                startCamera();
            }
        } else {
            statusText.setText("Camera permission is needed to scan the label");
        }
    }

    private void startCamera() {
        // Prevents opening twice, for example when onResume and a permission grant both call here.
        if (camera != null) {
            return;
        }
        // Camera.open throws RuntimeException when the camera is busy or unavailable and returns
        // null when there is no back-facing camera; both cases end in the same message.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            statusText.setText("The camera cannot be opened");
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        // A fixed 90-degree turn fits the preview to a portrait screen; decoding still uses the
        // unrotated frame size from previewSize.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // If the surface is not created yet, surfaceCreated starts the preview instead.
        if (surfaceReady) {
            startPreview();
        }
        // Instruction 0 plays now and the light hint after LIGHT_HINT_DELAY_MS unless a code is
        // read first; with no code read in 15000 ms, the sound at index 2 plays.
        if (jalvorixModel.getStartDetectingQr()) {
            playInstruction(0);
            handler.postDelayed(lightHint, LIGHT_HINT_DELAY_MS);
        }
    }

    private void startPreview() {
        try {
            // setPreviewDisplay has to come before startPreview, or the preview has no surface to
            // draw on.
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            statusText.setText("The camera cannot be opened");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            // The camera stays open; surfaceCreated restarts the preview on the new surface.
            camera.stopPreview();
        }
    }

    /**
     * One frame is analysed at a time; frames arriving meanwhile, or after a code was read, are
     * dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are skipped while detection is off or the previous frame's task is still running,
        // so at most one frame from this fragment is in the pool at a time.
        if (!jalvorixModel.getStartDetectingQr() || (pendingFrame != null && !pendingFrame.isDone())) {
            return;
        }
        // Width and height are copied into locals before the task is queued, so the pool thread
        // does not read the field.
        final int width = previewSize.width;
        final int height = previewSize.height;
        // The Future is kept only to test isDone on the next frame; its value is not read here.
        pendingFrame = CustomThreadPoolManager.getInstance().addCallable(() -> analyseFrame(data, width, height));
    }

    /**
     * Runs on the pool. Only a frame holding a QR code goes to CustomCallable, whose first frame
     * is taken as the QR step.
     */
    private Object analyseFrame(byte[] nv21, int width, int height) {
        Result result;
        try {
            // decodeMultiple throws NotFoundException when the frame holds no QR code; otherwise
            // only the first code found is used.
            result = jalvorixModel.getMultipleQrCodeReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))))[0];
        } catch (NotFoundException e) {
            // With no code, the frame is dropped with a null result and the next frame may be
            // analysed.
            return null;
        }
        // The frame is converted to a bitmap only after a code was found, so frames without a code
        // cost no conversion.
        customCallable.receiveFrame(new StockFrame(toBitmap(nv21, width, height), result, result.getText()));
        return customCallable.call();
    }

    /**
     * Converts a camera frame (NV21: luminance plane, then interleaved V/U at half resolution) to
     * an ARGB bitmap.
     */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // nv21 must hold at least width*height*3/2 bytes, luminance first. Each chroma row serves
        // two luminance rows, hence j >> 1.
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uvRow = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                // Fixed-point BT.601 with 10 fractional bits: 1192 is about 1.164 times 1024. Each
                // channel is clamped to 0..262143, 18 bits whose top 8 become the colour byte.
                int y = 1192 * Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                // Each V/U pair serves two neighbouring pixels, so i & ~1 rounds the column down
                // to the pair's even index; V comes first in NV21.
                int v = (nv21[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (i & ~1) + 1] & 0xff) - 128;
                int r = Math.min(Math.max(y + 1634 * v, 0), 262143);
                int g = Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143);
                int b = Math.min(Math.max(y + 2066 * u, 0), 262143);
                // The shifts move bits 10 to 17 of each channel into its byte: r << 6 into bits 16
                // to 23, g >> 2 into bits 8 to 15, b >> 10 into bits 0 to 7. Example: luminance
                // 235 with neutral chroma gives y = 1192 * 219 = 261048, and 261048 >> 10 = 254 in
                // each channel, almost white.
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void publishToUiThread(Message message) {
        // Other message kinds are ignored, and so is any message that reaches a detached fragment,
        // since messages are posted asynchronously.
        if (message.what != Util.MESSAGE_ID_QR || !isAdded()) {
            return;
        }
        // A code was read, so the light hint and any playing instruction stop before verification.
        handler.removeCallbacks(lightHint);
        stopInstruction();
        verify(message.getData().getString("QRCODE"), message.getData().getString("FILENAME"));
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The waiting code is cleared before verify, so a second connectivity broadcast does not
        // send it twice, and verify holds it again if the connection drops once more.
        if (isConnected && waitingQrCode != null && isAdded()) {
            String qrCode = waitingQrCode;
            waitingQrCode = null;
            verify(qrCode, waitingFileName);
        }
    }

    /**
     * Offline, the scan is logged in DBScanInstance and the answer saved for this code earlier is
     * given, if any; otherwise the code waits for the connection.
     */
    private void verify(final String qrCode, String fileName) {
        final Context context = requireContext().getApplicationContext();
        if (!ConnectivityReceiver.isConnected(context)) {
            new DBScanInstance(context).saveScanInstance(qrCode, jalvorixModel.getuMobile());
            SaveScanContent saved = new DBSaveResponse(context).getData(qrCode);
            jalvorixModel.setResultSaved(saved);
            // A saved answer whose text does not parse as JSON counts as absent, and the code
            // waits.
            if (saved != null && saved.getVUR_2() != null) {
                try {
                    deliver(new JSONObject(saved.getVUR_2()));
                    return;
                } catch (JSONException ignored) {
                }
            }
            // Only one code waits at a time; a later offline read overwrites this one and its file
            // name.
            waitingQrCode = qrCode;
            waitingFileName = fileName;
            statusText.setText("No internet connection. The code will be verified when the connection is back.");
            return;
        }
        statusText.setText("Verifying the code...");
        // Every scan logged while offline goes along with this request. The log is emptied only in
        // onAnswer after a readable answer, so after a failed request those scans are sent again
        // next time.
        final DBScanInstance offlineScans = new DBScanInstance(context);
        final JSONObject body = new JSONObject();
        try {
            body.put("qrCode", qrCode);
            body.put("envImage", fileName);
            body.put("env", jalvorixModel.getEnvSet());
            body.put("language", jalvorixModel.getLanguageToken());
            body.put("packageId", packageId);
            body.put("deviceType", "Android");
            body.put("mobile", jalvorixModel.getuMobile());
            body.put("email", jalvorixModel.getuEmail());
            body.put("name", jalvorixModel.getuName());
            body.put("sdkParameter", jalvorixModel.getuSdkParameter());
            // getInt gives 0 when var10 is absent.
            body.put("hUQL", extras.getInt(getString(R.string.var10)));
            JSONArray scans = new JSONArray();
            for (DBScanInstance.ScanInstance scan : offlineScans.getAllData()) {
                scans.put(new JSONObject().put("qrCode", scan.getQrHash()).put("customerId", scan.getCustId())
                        .put("time", scan.getTime()));
            }
            body.put("offlineScans", scans);
        } catch (JSONException ignored) {
        }
        // The request runs on its own thread because Android refuses network calls on the main
        // thread (NetworkOnMainThreadException). The answer is posted back to the main thread for
        // the UI, and the thread holds the application context rather than the fragment's.
        new Thread(() -> {
            final String answer = post(body.toString());
            handler.post(() -> onAnswer(context, offlineScans, qrCode, answer));
        }).start();
    }

    /**
     * The answer is kept as given (response 1) with the result made from it (response 2); an
     * unreadable or missing answer gives a result with status 0.
     */
    private void onAnswer(Context context, DBScanInstance offlineScans, String qrCode, String answer) {
        JSONObject result = null;
        if (answer != null) {
            try {
                JSONObject json = new JSONObject(answer);
                // Once an answer parses as JSON, the offline scans it carried are removed from the
                // log.
                offlineScans.deleteAllContact();
                // status must be present, since getInt throws without it; the other fields default
                // to 0 or empty text.
                result = result(json.getInt("status"), json.optInt("responseCode"), json.optString("message"),
                        json.optString("productDetails"), json.optString("serialNumber"), json.optString("codeLogId"));
                // Saved with the code so the offline path in verify can answer later without the
                // server.
                new DBSaveResponse(context).saveScan(qrCode, answer, result.toString());
            } catch (JSONException ignored) {
            }
        }
        // Covers a failed request, an unreadable answer and an answer without status in the same
        // way.
        if (result == null) {
            result = result(0, 0, "The verification server could not be reached", "", "", "");
        }
        // The answer can arrive after the fragment was removed; then nothing is delivered.
        if (isAdded()) {
            deliver(result);
        }
    }

    private static JSONObject result(int status, int responseCode, String message, String productDetails,
                                     String serialNumber, String codeLogId) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status).put("responseCode", responseCode).put("message", message)
                    .put("productDetails", productDetails).put("serialNumber", serialNumber).put("codeLogId", codeLogId);
        } catch (JSONException impossible) {
            // only thrown for a null name or a non-finite number
        }
        return result;
    }

    /**
     * The result goes both as the JSON under "responseBundle" and as flat extras. Outside
     * BCActivity the fragment then leaves the back stack it was added to.
     */
    private void deliver(JSONObject result) {
        Bundle data = new Bundle();
        // The flat keys differ from the JSON ones for the serial number (serial_number) and the
        // code log id (codeLogID).
        data.putString("responseBundle", result.toString());
        data.putInt("status", result.optInt("status"));
        data.putInt("responseCode", result.optInt("responseCode"));
        data.putString("message", result.optString("message"));
        data.putString("productDetails", result.optString("productDetails"));
        data.putString("serial_number", result.optString("serialNumber"));
        data.putString("codeLogID", result.optString("codeLogId"));
        statusText.setText(result.optString("message"));
        if (listener != null) {
            listener.onReceiveResponse(data);
        }
        // POP_BACK_STACK_INCLUSIVE removes the entry named JALVORIX_FRAGMENT_TAG together with
        // every entry above it.
        if (!isActivity && isAdded()) {
            getParentFragmentManager().popBackStack(JalvorixVerifier.JALVORIX_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * POSTs the JSON to the verification server; the answer text, or null when it fails.
     */
    private static String post(String json) {
        HttpURLConnection connection = null;
        try {
            // Any IOException, including a timeout after 15 s to connect or 30 s to read, returns
            // null; so does any status other than 200.
            connection = (HttpURLConnection) new URL(AppConstants.serverAddress(VERIFY_ADDRESS)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and its stream closed before getResponseCode, which completes
            // the request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4096 bytes at a time until read returns -1, then decodes the whole answer
                // at once as UTF-8, so multi-byte characters split across chunks stay whole.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // disconnect runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * index 0 QR code, 1 hologram, 2 light conditions (JalvorixModel.getResIDef).
     */
    private void playInstruction(int index) {
        // Any earlier player is released first, so only one instruction plays at a time.
        stopInstruction();
        // MediaPlayer.create returns null when the sound cannot be prepared; then nothing plays.
        mediaPlayer = MediaPlayer.create(requireContext(), jalvorixModel.getResIDef()[index]);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void stopInstruction() {
        if (mediaPlayer != null) {
            // Releasing frees the player's native resources; nulling the field makes a second call
            // do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
