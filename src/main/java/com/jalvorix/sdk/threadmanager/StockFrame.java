/*
 * Holds one camera frame together with its decoding output. A bitmap, a ZXing Result and a result
 * string are fixed at construction. Raw bytes, image format, preview size and a Play Services
 * Barcode are set afterwards through setters. Every getter returns the stored reference directly,
 * with no copying.
 */
package com.jalvorix.sdk.threadmanager;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.Result;

public class StockFrame {

    private int imageFormat;
    private byte[] data;
    private Camera.Size camSize;
    private Bitmap bitmap;
    private Result barcodeResult;
    private Barcode barcode;
    private String result;

    /**
     * Until their setters are called, data, camSize and barcode stay null and imageFormat stays 0.
     */
    public StockFrame(Bitmap bitmap, Result barcodeResult, String result) {
        this.bitmap = bitmap;
        this.barcodeResult = barcodeResult;
        this.result = result;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public Result getBarcodeResult() {
        return barcodeResult;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Camera.Size getCamSize() {
        return camSize;
    }

    public byte[] getData() {
        return data;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public String getResult() {
        return result;
    }


    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public void setCamSize(Camera.Size camSize) {
        this.camSize = camSize;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array are seen through
     * getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

}
