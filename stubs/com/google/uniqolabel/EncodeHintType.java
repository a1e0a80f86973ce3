// Stand-in for the scanning library's EncodeHintType: the same names as zxing's, converted by name.
package com.google.uniqolabel;

public enum EncodeHintType {
    ERROR_CORRECTION, CHARACTER_SET, DATA_MATRIX_SHAPE, MIN_SIZE, MAX_SIZE, MARGIN, PDF417_COMPACT,
    PDF417_COMPACTION, PDF417_DIMENSIONS, AZTEC_LAYERS, QR_VERSION, QR_MASK_PATTERN, GS1_FORMAT;

    public com.google.zxing.EncodeHintType toZxing() {
        return com.google.zxing.EncodeHintType.valueOf(name());
    }
}
