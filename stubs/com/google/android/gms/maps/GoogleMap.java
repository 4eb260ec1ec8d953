// Stand-in for Google Maps' GoogleMap: keeps the camera target, zoom floor and markers it is given.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float minZoom;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public float getMinZoomPreference() {
        return minZoom;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        view.invalidate();
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /**
     * Keeps only the position: the icon is dropped and nothing is drawn, unlike the SDK.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
