// Stand-in for the scanning library's QRCodeMultiReader: finds every QR code in an image through
// zxing's reader and wraps the results.
package com.google.uniqolabel.multi.qrcode;

import com.google.uniqolabel.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Map;

public final class QRCodeMultiReader {
    private final com.google.zxing.multi.qrcode.QRCodeMultiReader reader = new com.google.zxing.multi.qrcode.QRCodeMultiReader();

    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        com.google.zxing.Result[] found = reader.decodeMultiple(image, hints);
        Result[] out = new Result[found.length];
        for (int i = 0; i < found.length; i++) {
            out[i] = new Result(found[i]);
        }
        return out;
    }
}
