// Stand-in for Google Play services Maps' Marker: a pin on a map; removing it takes it off.
package com.google.android.gms.maps.model;

public final class Marker {
    /** What a marker asks of the map that holds it. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final float hue;
    private String title;
    private Object tag;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.hue = options.getHue();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getHue() {
        return hue;
    }

    public void remove() {
        host.remove(this);
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
