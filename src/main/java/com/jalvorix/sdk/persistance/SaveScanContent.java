/*
 * Holds one scan_details row as DBSaveResponse.getData reads it: the QR code and its two stored
 * response strings, set once in the constructor.
 */
package com.jalvorix.sdk.persistance;

public class SaveScanContent {
    private String QR_CODE;
    private String VU_1;
    private String VUR_2;

    public SaveScanContent(String QR_CODE, String VU_1,String VUR_2){
        this.QR_CODE = QR_CODE;
        this.VU_1 = VU_1;
        this.VUR_2 = VUR_2;
    }

    public String getQR_CODE() {
        return QR_CODE;
    }

    public String getVUR_2() {
        return VUR_2;
    }

    public String getVU_1() {
        return VU_1;
    }
}
