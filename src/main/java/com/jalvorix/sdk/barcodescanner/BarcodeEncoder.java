package com.jalvorix.sdk.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Wraps MultiFormatWriter to produce a BitMatrix or an ARGB_8888 Bitmap; each encode call creates
 * a new writer.
 */
@SuppressWarnings({"unused", "WeakerAccess", "deprecation"})
public class BarcodeEncoder {

    // Alpha is 0xFF, so clear modules come out solid white rather than transparent.
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Encode a barcode using the default settings.
     *
     * @param contents The contents to encode in the barcode.
     * @param format   The barcode format to generate.
     * @param width    The preferred width in pixels.
     * @param height   The preferred height in pixels.
     * @return {@link Bitmap} representation of encoded barcode.
     * @throws WriterException if something cannot be encoded as a barcode.
     */
    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = encode(contents, format, width, height);
        return createBitmap(matrix);
    }

    /**
     * Encode a barcode.
     *
     * @param contents The contents to encode in the barcode.
     * @param format   The barcode format to generate.
     * @param width    The preferred width in pixels.
     * @param height   The preferred height in pixels.
     * @return {@link BitMatrix} representation of encoded barcode.
     * @throws WriterException if something cannot be encoded as a barcode.
     */
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // Any other exception from the writer, such as a runtime one, is wrapped so callers only
        // handle WriterException.
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            return writer.encode(contents, format, width, height);
        } catch (WriterException e) {
            /* rethrow */
            throw e;
        } catch (Exception e) {
            /* wrap */
            throw new WriterException(e);
        }
    }

    /**
     * Encode a barcode with the provided {@link EncodeHintType} hints.
     *
     * @param contents The contents to encode in the barcode.
     * @param format   The barcode format to generate.
     * @param width    The preferred width in pixels.
     * @param height   The preferred height in pixels.
     * @param hints    Map of hints for the {@link MultiFormatWriter}.
     * @return {@link Bitmap} representation of encoded barcode.
     * @throws WriterException if something cannot be encoded as a barcode.
     */
    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        BitMatrix matrix = encode(contents, format, width, height, hints);
        return createBitmap(matrix);
    }

    /**
     * Encode a barcode with the provided {@link EncodeHintType} hints.
     *
     * @param contents The contents to encode in the barcode.
     * @param format   The barcode format to generate.
     * @param width    The preferred width in pixels.
     * @param height   The preferred height in pixels.
     * @param hints    Map of hints for the {@link MultiFormatWriter}.
     * @return {@link BitMatrix} representation of encoded barcode.
     * @throws WriterException if something cannot be encoded as a barcode.
     */
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Same as the hint-free encode; the hints map goes to the writer as given.
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            return writer.encode(contents, format, width, height, hints);
        } catch (WriterException e) {
            /* rethrow */
            throw e;
        } catch (Exception e) {
            /* wrap */
            throw new WriterException(e);
        }
    }

    /**
     * Creates a {@link Bitmap} representation of the {@link BitMatrix}.
     *
     * @param matrix the bitmatrix
     * @return bitmap representation
     */
    public Bitmap createBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One int per pixel, stored row by row.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Index of the row's first pixel: with width 3, pixel (2, 1) lands at 1 * 3 + 2 = 5.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set bits become black and clear bits white.
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
