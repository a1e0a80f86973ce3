/*
 * Pairs a decoded ZXing Result with the bitmap of its frame; getText reads through the result, so
 * the result must not be null when getText is called.
 */
package com.jalvorix.sdk.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * A decoded barcode with the frame it was read from.
 */
public class BarcodeResult {
    private final Result result;
    private final Bitmap bitmap;

    public BarcodeResult(Result result, Bitmap bitmap) {
        this.result = result;
        this.bitmap = bitmap;
    }

    public Result getResult() {
        return result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getText() {
        return result.getText();
    }
}
