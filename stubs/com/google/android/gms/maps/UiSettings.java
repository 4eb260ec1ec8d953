// Stand-in for Google Maps' UiSettings: keeps whether zoom controls are on.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls = true;

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
