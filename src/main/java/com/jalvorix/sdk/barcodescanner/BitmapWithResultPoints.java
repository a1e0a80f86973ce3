/*
 * Pairs a frame bitmap with the barcode result points found in it and can produce an upright copy.
 * getOrientedBitmap draws the frame into a fresh ARGB_8888 bitmap. With exactly four points it
 * derives a tilt angle from points 1 and 2 and hands the copy to rotateBitmap; with any other
 * count it returns the copy unrotated. It returns null when the points or the bitmap are missing,
 * or when the angle works out to zero.
 */
package com.jalvorix.sdk.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.ResultPoint;

public class BitmapWithResultPoints {
    Bitmap bitmap;
    private ResultPoint[] resultPoints;

    public BitmapWithResultPoints(Bitmap bitmap, ResultPoint[] resultPoints) {
        this.bitmap = bitmap;

        this.resultPoints = resultPoints;
    }

    /**
     * For 90 or 270 the output swaps width and height, so 640x480 becomes 480x640 with centre
     * (240, 320). Other angles keep the source size, so corners that fall outside are cut off.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        int rectWidth = srcWidth;
        int rectHeight = srcHeight;
        if (angle == 90 || angle == 270) {
            rectWidth = srcHeight;
            rectHeight = srcWidth;
        }

        Bitmap rotated = Bitmap.createBitmap(rectWidth, rectHeight, source.getConfig());
        Canvas canvas = new Canvas(rotated);
        Rect rect = new Rect(0, 0, rectWidth, rectHeight);

        Matrix matrix = new Matrix();
        float px = rect.exactCenterX();
        float py = rect.exactCenterY();

        // Moves the source centre to the origin, rotates about it, then moves it to the output
        // centre so the image stays centred.
        matrix.postTranslate(-source.getWidth() / 2, -source.getHeight() / 2);
        matrix.postRotate(angle);
        matrix.postTranslate(px, py);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, matrix, paint);

        matrix.reset();

        return rotated;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getOrientedBitmap() {
        Bitmap bitmap = getBitmap();
        ResultPoint[] resultPoints = this.resultPoints;
        if (resultPoints == null || resultPoints.length <= 0 || bitmap == null) {
            return null;
        } else {
            //Create a new bitmap, because we need ARGB
            Bitmap ab = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ab);
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (resultPoints.length == 4) {
                float f = 0;
                int angleQuadrant = 1;

                // pick the rotation direction and offset from the relative position of points 1 and 2
                if (resultPoints[1].getY() < resultPoints[2].getY()) {
                    if (resultPoints[1].getX() < resultPoints[2].getX()) {
                        angleQuadrant = -1;
                        f = 0;
                    } else {
                        angleQuadrant = 1;
                        f = 180.0f;
                    }
                } else if (resultPoints[1].getY() > resultPoints[2].getY()) {
                    angleQuadrant = 1;
                    if (resultPoints[1].getX() > resultPoints[2].getX()) {
                        f = 180.0f;
                        angleQuadrant = -1;
                    } else {
                        f = 0;
                    }
                } else if (resultPoints[1].getY() == resultPoints[2].getY()) {
                    if (resultPoints[0].getY() < resultPoints[2].getY()) {
                        angleQuadrant = 1;
                        f = 180.0f;
                    } else {
                        angleQuadrant = 1;
                        f = 0;
                    }
                } else {
                    angleQuadrant = 1;
                    f = 0;
                }

                // angle from the vertical offset of points 1 and 2 against their distance
                double z = Math.sqrt(Math.pow(resultPoints[2].getX() - resultPoints[1].getX(), 2) + Math.pow(resultPoints[2].getY() - resultPoints[1].getY(), 2));
                double x = Math.sqrt(Math.pow(0, 2) + Math.pow(resultPoints[1].getY() - resultPoints[2].getY(), 2));

                // h is the asin of the vertical gap over the distance, so it lies between 0 and 90
                // degrees. For example, point 1 at (0,0) and point 2 at (3,4) take the first
                // branch with sign -1 and offset 0, giving asin(0.8) ≈ 53.13 degrees and an angle
                // of about -53.13.
                double h = Math.asin(x / z);
                float angle = angleQuadrant * ((float) (h * 180.0 / Math.PI) + f);
                //forgatás
                if (angle != 0) {
                    // The int cast truncates, so -53.13 rotates by -53. If points 1 and 2
                    // coincide, 0/0 makes the angle NaN, which passes the test above and casts to
                    // 0.
                    bitmap = rotateBitmap(ab, (int) angle);
                    return bitmap;
                } else {
                    return null;
                }
            } else {
                return ab;
            }
        }
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }
}
