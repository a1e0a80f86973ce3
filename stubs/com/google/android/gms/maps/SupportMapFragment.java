// Stand-in for Google Play services Maps' SupportMapFragment: a fragment whose view shows the
// markers as coloured dots around the camera target and pans the camera when dragged; it hands
// its GoogleMap to getMapAsync callers on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private MapSurface surface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext(), map());
        return surface;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map()));
    }

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap(getContext() != null ? getContext().getApplicationContext() : null);
            map.onChange = () -> {
                if (surface != null) {
                    surface.invalidate();
                }
            };
        }
        return map;
    }

    static class MapSurface extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFE8E4D8);
            LatLng c = map.getCameraPosition().target;
            double scale = 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
            for (Marker m : map.getMarkers()) {
                LatLng p = m.getPosition();
                // Markers are placed linearly in degrees around the camera target, whereas Google
                // Maps draws them in the Web Mercator projection.
                float x = (float) (getWidth() / 2f + (p.longitude - c.longitude) * scale);
                float y = (float) (getHeight() / 2f - (p.latitude - c.latitude) * scale);
                paint.setColor(Color.HSVToColor(new float[]{m.getHue(), 1f, 1f}));
                canvas.drawCircle(x, y, 12, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only drags pan the camera; Google Maps also zooms on pinch and double tap, which
            // this view ignores.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                map.pan(lastX - event.getX(), lastY - event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
