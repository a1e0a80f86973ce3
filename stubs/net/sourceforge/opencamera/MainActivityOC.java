// Stand-in for the bundled camera app's MainActivityOC: takes no real picture; it writes a small
// test-card JPEG to the MediaStore.EXTRA_OUTPUT Uri it is given and finishes with RESULT_OK, the
// Uri in the result's data and in its "data" extra (a thumbnail Bitmap there when no Uri is given).
package net.sourceforge.opencamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MainActivityOC extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = takePicture();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output == null) {
            result.putExtra("data", picture);
        } else {
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            result.setData(output);
            result.putExtra("data", output);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** A 160x120 picture: grey background with a coloured square, standing in for the sensor. */
    private static Bitmap takePicture() {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 120, 60));
        canvas.drawRect(50, 30, 110, 90, paint);
        return bitmap;
    }
}
