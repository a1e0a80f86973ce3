package com.jalvorix.sdk.barcodescanner;

/**
 * Receives decoded barcode results and candidate corner points during scanning.
 */
public interface BarcodeCallback {
    /**
     * Implement this interface to be notified of a new barcode scan result.
     *
     * @param result the result of the barcode scanning
     */
    void barcodeResult(BarcodeResult result);

    /**
     * Implement this if you want to be notified of possible result points (barcode corners).
     *
     * @param resultPoints list of result points
     */
    void possibleResultPoints(BitmapWithResultPoints resultPoints);
}
