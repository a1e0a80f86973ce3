// Stand-in for the scanning library's ResultPoint: a point found in the image, as zxing's.
package com.google.uniqolabel;

public class ResultPoint extends com.google.zxing.ResultPoint {
    public ResultPoint(float x, float y) {
        super(x, y);
    }

    public static ResultPoint[] fromZxing(com.google.zxing.ResultPoint[] points) {
        if (points == null) {
            return null;
        }
        ResultPoint[] out = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            out[i] = points[i] == null ? null : new ResultPoint(points[i].getX(), points[i].getY());
        }
        return out;
    }
}
