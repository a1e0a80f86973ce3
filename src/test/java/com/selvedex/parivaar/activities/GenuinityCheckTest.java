/*
 * Exercises the genuinity check from camera scan to server report under Robolectric. A QR code is
 * drawn into an NV21 preview frame and fed to the scan screen (BCActivity) through its fragment's
 * camera preview callback; the scan's result is then handed back to the activity that started it.
 * The tests read the popup MainActivity shows, or GenuineCheckActivity's text, and inspect what
 * the stub server kept through ServerState. Each test starts with fresh databases, a stored
 * retailer, the camera permission granted and a media player that can prepare any source. The
 * helpers must run in order: start the scan, find the camera, build the frame, then feed it.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvorix.sdk.JalvorixVerifier;
import com.jalvorix.sdk.ViewController.BCActivity;
import com.jalvorix.sdk.ViewController.BarcodeCaptureFragment;
import com.jalvorix.sdk.persistance.DBScanInstance;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GenuinityCheckTest {

    /**
     * The code that the positive, repeat and offline tests all scan; the stub server answers it as
     * an issued code.
     */
    private static final String ISSUED = "JX-7F3A91C2";
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * One server per test, started in start() and stopped in stop().
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        server = StubServer.startForApp();
        Host.storeRetailer(context);
        // Granted before any scan screen is built, so BCActivity can open the camera without a
        // permission request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        // the host plays the scan's spoken instructions as a device would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An issued code shown to the camera is genuine; OK on the popup sends the report through the bridge. */
    @Test
    public void issuedCodeIsGenuineAndReported() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        Dialog popup = scanFromDrawer(main, ISSUED);
        assertEquals("This is a genuine product.", text(popup, R.id.popup_succ_fail_msg));
        assertEquals("Serial Number : SN-000101", text(popup, R.id.popup_serialNumber_text));

        popup.findViewById(R.id.popup_ok_btn).performClick();
        // Sending the report after OK is asynchronous; polling waits until one report is kept by
        // the server.
        assertTrue(Host.until(() -> ServerState.kept(server, "bridgeReports").size() == 1));
        JsonObject sent = ServerState.kept(server, "bridgeReports").get(0).getAsJsonObject();
        // Only the end of the path is compared, so the check does not depend on the host part of
        // the destination.
        assertTrue(sent.get("destination").getAsString().endsWith("/rest/customer/saveGenuinityCheckDetailsForEmpNRet"));
        JsonObject report = sent.getAsJsonObject("report");
        // 100 is the response code the scan returned for the genuine code; the offline test
        // expects the same value in its result intent.
        assertEquals(100, report.get("responseCode").getAsInt());
        assertEquals("Rice H-11 seed 10 kg", report.get("productName").getAsString());
        assertEquals("B-2301", report.get("productBatchNo").getAsString());
        // The report's codeLogID must equal the id of the first scan-log entry, which ties the
        // report to the scan that produced it.
        assertEquals(ServerState.kept(server, "scanLog").get(0).getAsJsonObject().get("id").getAsString(), report.get("codeLogID").getAsString());
    }

    /** A code already verified gets the server's repeat answer, with no serial number shown. */
    @Test
    public void secondScanOfCodeIsRepeat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The first scan is confirmed with OK before the second, so the code has already been
        // verified when it is scanned again.
        scanFromDrawer(main, ISSUED).findViewById(R.id.popup_ok_btn).performClick();
        Dialog popup = scanFromDrawer(main, ISSUED);
        assertTrue(text(popup, R.id.popup_succ_fail_msg).startsWith("This code was already verified on "));
        assertEquals("", text(popup, R.id.popup_serialNumber_text));
    }

    /** A code never issued is not genuine: MainActivity shows its fixed not-genuine text. */
    @Test
    public void unknownCodeIsNotGenuine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        Dialog popup = scanFromDrawer(main, "JX-00000000");
        assertTrue(text(popup, R.id.popup_succ_fail_msg).startsWith("This is not a genuine Agrova product."));
    }

    /** Offline, the scan is kept in DBScanInstance; when the connection is back it is verified and sent along. */
    @Test
    public void offlineScanIsKeptThenVerified() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The scan is started by hand rather than through scan(), because the network must be
        // dropped after BCActivity exists and before any frame arrives.
        main.findViewById(R.id.txt_genuinityCheck).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        BCActivity scan = Robolectric.buildActivity(BCActivity.class, started.intent).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager; the NetworkInfo saved on the line before is restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Camera camera = camera(scan);
        byte[] frame = frame(camera, ISSUED);
        DBScanInstance offlineScans = new DBScanInstance(context);
        // Each poll feeds the same frame again until one offline row is stored, so the test does
        // not depend on which frame the scanner decodes.
        assertTrue(Host.until(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return offlineScans.numberOfRows() == 1;
        }));
        // While offline, nothing reached the server's scan log.
        assertTrue(ServerState.kept(server, "scanLog").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast announces the restored network; after it, the stored scan is expected to
        // be verified and the scan screen to finish with response code 100.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.until(scan::isFinishing));
        assertEquals(100, shadowOf(scan).getResultIntent().getIntExtra("responseCode", 0));
        // The offline row is removed once it is sent, and the server marks its log entry as
        // offline.
        assertEquals(0, offlineScans.numberOfRows());
        assertTrue(ServerState.kept(server, "scanLog").get(0).getAsJsonObject().get("offline").getAsBoolean());
    }

    /** GenuineCheckActivity starts the scan itself and shows the result's flat extras; turned (re-created), it keeps them and scans no more. */
    @Test
    public void genuineCheckActivityShowsResult() throws Exception {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<GenuineCheckActivity> screen = Robolectric.buildActivity(GenuineCheckActivity.class, new Intent(context, GenuineCheckActivity.class)).setup();
        GenuineCheckActivity check = screen.get();
        scan(check, ISSUED);
        String shown = text(check.findViewById(R.id.resultText1));
        // Passing the shown text as the message puts the whole text into the failure report.
        assertTrue(shown, shown.contains("Serial No:SN-000101") && shown.contains("ResponseCode:100"));

        GenuineCheckActivity turned = screen.recreate().get();
        assertEquals(shown, text(turned.findViewById(R.id.resultText1)));
        // After recreation no new scan was started, so the result was kept without launching the
        // scan again.
        assertNull(shadowOf(turned).getNextStartedActivityForResult());
    }

    /** Drawer item 11, then the scan; the popup MainActivity shows for the answer. */
    private Dialog scanFromDrawer(MainActivity main, String code) throws Exception {
        // The drawer entry makes MainActivity start the scan screen for a result, and scan() then
        // picks up that start.
        main.findViewById(R.id.txt_genuinityCheck).performClick();
        scan(main, code);
        // The wait is for a showing dialog that has the OK button, so an unrelated dialog shown
        // earlier is not returned.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok_btn) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** The scan screen the caller started, shown the code until it answers; the answer goes back to the caller. */
    private void scan(Activity caller, String code) throws Exception {
        // getNextStartedActivityForResult consumes the recorded start, so each call to scan()
        // needs one new start by the caller.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The caller must have used the verifier's request code; receiveResult later finds that
        // request code again through this same intent.
        assertEquals(JalvorixVerifier.REQUEST_CODE, started.requestCode);
        BCActivity scan = Robolectric.buildActivity(BCActivity.class, started.intent).setup().get();
        Camera camera = camera(scan);
        byte[] frame = frame(camera, code);
        assertTrue(Host.until(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return scan.isFinishing();
        }));
        // Delivers the scan's result code and intent to the caller's onActivityResult, as the
        // framework does when BCActivity finishes.
        shadowOf(caller).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** The scan fragment's camera, with its preview surface made as the window would make it. */
    private static Camera camera(BCActivity scan) throws Exception {
        // The fragment sits in the container with id interId; the cast fails if another kind of
        // fragment is there.
        BarcodeCaptureFragment fragment = (BarcodeCaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.interId);
        SurfaceView preview = fragment.requireView().findViewById(R.id.jalvorix_preview);
        // Robolectric's fake surface holder does not call its callbacks by itself, so each
        // registered callback is given surfaceCreated by hand, which lets the fragment start its
        // camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The fragment keeps its camera in a private field named camera, and reflection reads it;
        // if that field is renamed, this helper fails with NoSuchFieldException.
        Field field = BarcodeCaptureFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(fragment);
        // The preview must already be running before frames are fed in.
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** A preview frame (NV21) showing the code as a QR code on a white label. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        // The frame uses the preview size the camera reports, so its byte length matches what the
        // preview callback delivers.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Each side of the QR square is half the frame height; a 640x480 preview gives 240 pixels,
        // which leaves a margin around the code.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // so it needs width*height*3/2 bytes; 640x480 needs 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Setting every byte to 128 makes the chroma neutral; the luma plane is then overwritten
        // pixel by pixel below.
        Arrays.fill(nv21, (byte) 128);
        // These offsets centre the code; for 640x480 with a 240 square, left is 200 and top is
        // 120.
        int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A pixel is dark only inside the square and only where the matrix bit is set;
                // every other pixel is background.
                boolean dark = x >= left && y >= top && x < left + qr.getWidth() && y < top + qr.getHeight() && qr.get(x - left, y - top);
                // 16 and 235 are the dark and light ends of video-range luma. Only the first
                // width*height bytes are written, so the chroma stays neutral.
                nv21[y * size.width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }

    private static String text(Dialog popup, int id) {
        return text(popup.findViewById(id));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
