// Stand-in for the scanning library's MultiFormatWriter: encodes through zxing's writer.
package com.google.uniqolabel;

import com.google.uniqolabel.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class MultiFormatWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<EncodeHintType, ?> hint : hints.entrySet()) {
                zxingHints.put(hint.getKey().toZxing(), hint.getValue());
            }
        }
        try {
            return new BitMatrix(new com.google.zxing.MultiFormatWriter().encode(contents, format.toZxing(), width, height, zxingHints));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
    }
}
