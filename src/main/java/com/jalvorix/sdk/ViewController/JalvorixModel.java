/*
 * Holds one scanning session's state: session codes, user and auth values, detection flags, and
 * which hue ranges have been seen. Most fields belong to an instance. colorFoundCamSource,
 * keywordsForSearch, lookUpKeywords, lookUpSetMapStatus and hueColorItems are static, so every
 * instance shares them, and constructing a model rebuilds the hue list for all of them. Five flags
 * are AtomicBoolean so they can be tested and changed in one atomic step; the other fields are
 * plain. resetState returns the per-session fields to their starting values between scans and
 * leaves user, configuration and reader fields as they were set.
 */
package com.jalvorix.sdk.ViewController;

import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.jalvorix.sdk.R;
import com.jalvorix.sdk.persistance.SaveScanContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class JalvorixModel {

    /**
     * The setters for these static fields replace the list object itself, and resetState clears
     * whichever list is current at that moment.
     */
    public static ArrayList<String> colorFoundCamSource = new ArrayList<>();
    public static List<String> keywordsForSearch = new ArrayList<>();
    public static ArrayList<HashMap<String, Boolean>> lookUpKeywords = new ArrayList<>();
    /**
     * Never allocated here, and resetState sets it back to null, so readers must handle null.
     */
    public static boolean[] lookUpSetMapStatus;
    /**
     * Holds sixteen entries after initHueColorItems. The constructor refills it, so creating a
     * second model wipes the marks made through the first.
     */
    private static List<HueColorItem> hueColorItems = new ArrayList<>();
    private final Pattern dualCodePattern = Pattern.compile("([uni]|[UNI])[a-zA-Z0-9]+");
    /**
     * The getters return these arrays themselves, so writes by a caller change them for this
     * model.
     */
    private final int[] resIDef = {R.raw.en_qr_code_instr, R.raw.en_hologram_instr, R.raw.en_light_cond_instr};
    private final String[] resIDPref = {"qr_code_instr.m4a", "hologram_instr.m4a", "light_cond_instr.m4a"};
    private QRCodeMultiReader multipleQrCodeReader;
    /**
     * secretCode starts as the four-letter text "null", not a null reference, and resetState
     * restores that same text. scannedData, offlineKeywords, envSet and lastText start as null.
     */
    private String scannedData, offlineKeywords, sNForDetection = "", sNDetected = "", envSet, lastText, QRCODE_FOR_SESSION = "", uAuthId = "",
            uMobile = "", uUserId = "", uEmail = "", uName = "", uAuthToken = "", uSdkParameter = "", languageToken = "en", dualVerificationCode = "",
            codeLogid = "", ucodeId = "", customerIdSendBack = "", secretCode = "null", SECOND_QRCODE_FOR_SESSION = "", paramsToSend = "";
    /**
     * resetState changes none of these ints, so they keep their values across sessions.
     */
    private int scanSupport, hUQLOffline = 0, hUQLOnline = 0, hologramColors = 0, MAX_COLORS = 15;
    private boolean sNForDetectionEnabled = false, startDetectingText = false, gotFirstApiRespose = false, bypassQrCode = true,
            executingTimer = false, preExecutingTimer = false;
    private SaveScanContent resultSaved;
    /**
     * compareAndSet and getAndSet on these flags let exactly one of several racing callers win a
     * change.
     */
    private AtomicBoolean colorDoneThreadSafe = new AtomicBoolean(false);
    private AtomicBoolean textDoneThreadSafe = new AtomicBoolean(false);
    private AtomicBoolean serialDoneThreadSafe = new AtomicBoolean(false);
    private AtomicBoolean startDetectingQr = new AtomicBoolean(true);
    private AtomicBoolean blocker = new AtomicBoolean(false);

    /**
     * Package-private, so only classes in ViewController can create a model.
     */
    JalvorixModel() {
        initHueColorItems();
    }

    // Marks the first not yet found hue range containing the given hue; true if one was newly marked.
    public static boolean colorInRangeAndAdded(int hue) {
        for (int i = 0; i < hueColorItems.size(); i++) {
            int min = hueColorItems.get(i).getMinRange();
            int max = hueColorItems.get(i).getMaxRange();
            // A range whose min is above its max wraps through zero. For 355–10, hue 358 passes
            // hue >= 355 and hue 5 passes hue <= 10. The sixteen ranges cover every int: 11..354
            // is contiguous, and anything ≥355 or ≤10 falls in the first range. So false only
            // means every range holding the hue is already marked.
            if (min <= max ? (hue >= min && hue <= max) : (hue >= min || hue <= max)) {

                // Ranges meet at 355, which lies in both the first and the last item. The first
                // call with 355 marks 355–10, the second marks 346–355, and the third returns
                // false.
                if (!hueColorItems.get(i).isStatus()) {
                    hueColorItems.get(i).setStatus(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Items are created with this model as their outer instance but stored in the static list.
     * Order matters, because colorInRangeAndAdded marks the first unmarked range that matches.
     */
    void initHueColorItems() {
        hueColorItems.clear();
        hueColorItems.add(new HueColorItem(355, 10));
        hueColorItems.add(new HueColorItem(11, 20));
        hueColorItems.add(new HueColorItem(21, 40));
        hueColorItems.add(new HueColorItem(41, 50));
        hueColorItems.add(new HueColorItem(51, 60));
        hueColorItems.add(new HueColorItem(61, 80));
        hueColorItems.add(new HueColorItem(81, 140));
        hueColorItems.add(new HueColorItem(141, 169));
        hueColorItems.add(new HueColorItem(170, 200));
        hueColorItems.add(new HueColorItem(201, 220));
        hueColorItems.add(new HueColorItem(221, 240));
        hueColorItems.add(new HueColorItem(241, 280));
        hueColorItems.add(new HueColorItem(281, 320));
        hueColorItems.add(new HueColorItem(321, 330));
        hueColorItems.add(new HueColorItem(331, 345));
        hueColorItems.add(new HueColorItem(346, 355));
    }

    /**
     * Restores the field initializers, except that offlineKeywords and lastText become empty
     * strings rather than null. The user fields, languageToken, envSet, scanSupport, the hUQL
     * counts, hologramColors, MAX_COLORS, paramsToSend, scannedData, resultSaved and the QR reader
     * are left as they are.
     */
    void resetState() {
        lookUpKeywords.clear();
        lookUpSetMapStatus = null;
        bypassQrCode = true;
        SECOND_QRCODE_FOR_SESSION = "";
        dualVerificationCode = "";
        sNForDetection = "";
        sNDetected = "";
        sNForDetectionEnabled = false;
        secretCode = "null";
        lastText = "";
        offlineKeywords = "";
        gotFirstApiRespose = false;
        QRCODE_FOR_SESSION = "";
        // Rebuilding the list drops every found mark, so colour detection starts again with none
        // seen.
        hueColorItems.clear();
        initHueColorItems();
        blocker.set(false);
        colorDoneThreadSafe.set(false);
        textDoneThreadSafe.set(false);
        serialDoneThreadSafe.set(false);
        customerIdSendBack = "";
        codeLogid = "";
        ucodeId = "";
        executingTimer = false;
        preExecutingTimer = false;
        // Cleared in place, so anyone still holding these lists through the getters sees them
        // empty.
        keywordsForSearch.clear();
        colorFoundCamSource.clear();
        startDetectingText = false;
        // startDetectingQr goes back to true and startDetectingText to false, matching their
        // initializers.
        startDetectingQr.set(true);
    }

    public String getSECOND_QRCODE_FOR_SESSION() {
        return SECOND_QRCODE_FOR_SESSION;
    }

    public void setSECOND_QRCODE_FOR_SESSION(String SECOND_QRCODE_FOR_SESSION) {
        this.SECOND_QRCODE_FOR_SESSION = SECOND_QRCODE_FOR_SESSION;
    }

    public boolean isPreExecutingTimer() {
        return preExecutingTimer;
    }

    public void setPreExecutingTimer(boolean preExecutingTimer) {
        this.preExecutingTimer = preExecutingTimer;
    }

    public String getQRCODE_FOR_SESSION() {
        return QRCODE_FOR_SESSION;
    }

    public void setQRCODE_FOR_SESSION(String QRCODE_FOR_SESSION) {
        this.QRCODE_FOR_SESSION = QRCODE_FOR_SESSION;
    }

    public List<String> getKeywordsForSearch() {
        return keywordsForSearch;
    }

    /**
     * Stores the given list as the shared static list for all instances, without copying it, so
     * later changes by the caller show through.
     */
    public void setKeywordsForSearch(List<String> keywordsForSearch) {
        JalvorixModel.keywordsForSearch = keywordsForSearch;
    }

    public SaveScanContent getResultSaved() {
        return resultSaved;
    }

    public void setResultSaved(SaveScanContent resultSaved) {
        this.resultSaved = resultSaved;
    }

    public boolean isExecutingTimer() {
        return executingTimer;
    }

    public void setExecutingTimer(boolean executingTimer) {
        this.executingTimer = executingTimer;
    }

    public int[] getResIDef() {
        return resIDef;
    }

    public String[] getResIDPref() {
        return resIDPref;
    }

    public int getHologramColors() {
        return hologramColors;
    }

    public void setHologramColors(int hologramColors) {
        this.hologramColors = hologramColors;
    }

    public String getDualVerificationCode() {
        return dualVerificationCode;
    }

    public void setDualVerificationCode(String dualVerificationCode) {
        this.dualVerificationCode = dualVerificationCode;
    }

    public boolean isGotFirstApiRespose() {
        return gotFirstApiRespose;
    }

    public void setGotFirstApiRespose(boolean gotFirstApiRespose) {
        this.gotFirstApiRespose = gotFirstApiRespose;
    }

    public String getLanguageToken() {
        return languageToken;
    }

    public void setLanguageToken(String languageToken) {
        this.languageToken = languageToken;
    }

    public Pattern getDualCodePattern() {
        return dualCodePattern;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String code) {
        this.secretCode = code;
    }

    public boolean isStartDetectingText() {
        return startDetectingText;
    }

    public void setStartDetectingText(boolean startDetectingText) {
        this.startDetectingText = startDetectingText;
    }

    /**
     * Sets the flag to update only if it currently equals expect, and returns whether it did. For
     * example, when two callers race on (true, false), only one of them gets true.
     */
    public boolean compareAndSetStartDetectingQr(boolean expect, boolean update) {
        return startDetectingQr.compareAndSet(expect, update);
    }

    public boolean getStartDetectingQr() {
        return startDetectingQr.get();
    }

    public void setStartDetectingQr(boolean startDetectingQr) {
        this.startDetectingQr.set(startDetectingQr);
    }

    /**
     * Returns the previous value, so a caller that passes true and gets false back is the one that
     * took the block.
     */
    public boolean getAndSetBlocker(boolean block) {
        return blocker.getAndSet(block);
    }

    public boolean getBlocker() {
        return blocker.get();
    }

    public void setBlocker(boolean block) {
        // Same effect as set; the previous value returned by getAndSet is dropped.
        blocker.getAndSet(block);
    }

    public String getCustomerIdSendBack() {
        return customerIdSendBack;
    }

    public void setCustomerIdSendBack(String customerIdSendBack) {
        this.customerIdSendBack = customerIdSendBack;
    }

    public boolean getColorDoneThreadSafe() {
        return colorDoneThreadSafe.get();
    }

    public void setColorDoneThreadSafe(boolean colorDone) {
        this.colorDoneThreadSafe.set(colorDone);
    }

    public boolean getTextDoneThreadSafe() {
        return textDoneThreadSafe.get();
    }

    public void setTextDoneThreadSafe(boolean textDone) {
        this.textDoneThreadSafe.set(textDone);
    }

    public boolean getSerialDoneThreadSafe() {
        return serialDoneThreadSafe.get();
    }

    public void setSerialDoneThreadSafe(boolean serialDone) {
        this.serialDoneThreadSafe.set(serialDone);
    }

    public List<HueColorItem> getHueColorItems() {
        return hueColorItems;
    }

    /**
     * Replaces the shared list for every instance; colorInRangeAndAdded and resetState then work
     * on the new list.
     */
    public void setHueColorItems(List<HueColorItem> hueColorItems) {
        JalvorixModel.hueColorItems = hueColorItems;
    }

    public String getOfflineKeywords() {
        return offlineKeywords;
    }

    public void setOfflineKeywords(String offlineKeywords) {
        this.offlineKeywords = offlineKeywords;
    }

    public String getLastText() {
        return lastText;
    }

    public void setLastText(String lastText) {
        this.lastText = lastText;
    }

    public String getEnvSet() {
        return envSet;
    }

    public void setEnvSet(String envSet) {
        this.envSet = envSet;
    }

    public String getsNForDetection() {
        return sNForDetection;
    }

    public void setsNForDetection(String sNForDetection) {
        this.sNForDetection = sNForDetection;
    }

    public String getsNDetected() {
        return sNDetected;
    }

    public void setsNDetected(String sNDetected) {
        this.sNDetected = sNDetected;
    }

    public boolean issNForDetectionEnabled() {
        return sNForDetectionEnabled;
    }

    public void setsNForDetectionEnabled(boolean sNDetectionEnabled) {
        this.sNForDetectionEnabled = sNDetectionEnabled;
    }

    public String getCodeLogid() {
        return codeLogid;
    }

    public void setCodeLogid(String codeLogid) {
        this.codeLogid = codeLogid;
    }

    public String getUcodeId() {
        return ucodeId;
    }

    public void setUcodeId(String ucodeId) {
        this.ucodeId = ucodeId;
    }

    public String getParamsToSend() {
        return paramsToSend;
    }

    public void setParamsToSend(String paramsToSend) {
        this.paramsToSend = paramsToSend;
    }

    public int getScanSupport() {
        return scanSupport;
    }

    public void setScanSupport(int scanSupport) {
        this.scanSupport = scanSupport;
    }

    public boolean isBypassQrCode() {
        return bypassQrCode;
    }

    public void setBypassQrCode(boolean bypassQrCode) {
        this.bypassQrCode = bypassQrCode;
    }

    public QRCodeMultiReader getMultipleQrCodeReader() {
        return multipleQrCodeReader;
    }

    public void setMultipleQrCodeReader(QRCodeMultiReader multipleQrCodeReader) {
        this.multipleQrCodeReader = multipleQrCodeReader;
    }

    public String getScannedData() {
        return scannedData;
    }

    public void setScannedData(String scannedData) {
        this.scannedData = scannedData;
    }

    public int gethUQLOnline() {
        return hUQLOnline;
    }

    public void sethUQLOnline(int hUQLOnline) {
        this.hUQLOnline = hUQLOnline;
    }

    public int gethUQLOffline() {
        return hUQLOffline;
    }

    public void sethUQLOffline(int hUQLOffline) {
        this.hUQLOffline = hUQLOffline;
    }

    public String getuAuthId() {
        return uAuthId;
    }

    public void setuAuthId(String uAuthId) {
        this.uAuthId = uAuthId;
    }

    public String getuMobile() {
        return uMobile;
    }

    public void setuMobile(String uMobile) {
        this.uMobile = uMobile;
    }

    public String getuUserId() {
        return uUserId;
    }

    public void setuUserId(String uUserId) {
        this.uUserId = uUserId;
    }

    public String getuEmail() {
        return uEmail;
    }

    public void setuEmail(String uEmail) {
        this.uEmail = uEmail;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuAuthToken() {
        return uAuthToken;
    }

    public void setuAuthToken(String uAuthToken) {
        this.uAuthToken = uAuthToken;
    }

    public String getuSdkParameter() {
        return uSdkParameter;
    }

    public void setuSdkParameter(String uSdkParameter) {
        this.uSdkParameter = uSdkParameter;
    }

    public ArrayList<String> getColorFoundCamSource() {
        return colorFoundCamSource;
    }

    public void setColorFoundCamSource(ArrayList<String> colorFoundCamSource) {
        JalvorixModel.colorFoundCamSource = colorFoundCamSource;
    }

    public int getMAX_COLORS() {
        return MAX_COLORS;
    }

    public void setMAX_COLORS(int MAX_COLORS) {
        this.MAX_COLORS = MAX_COLORS;
    }

    /**
     * An inner class, not static, so each item keeps a reference to the model that created it.
     * status is private to this file, is set true only in colorInRangeAndAdded, and goes back to
     * false only when the list is rebuilt.
     */
    class HueColorItem {
        /**
         * Inclusive bounds; a min above the max marks a range that wraps through zero.
         */
        int minRange;
        int maxRange;
        boolean status = false;

        private HueColorItem(int minRange, int maxRange) {
            this.minRange = minRange;
            this.maxRange = maxRange;
        }

        private int getMaxRange() {
            return maxRange;
        }

        private int getMinRange() {
            return minRange;
        }

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }
    }

}
