/*
 * Stand-in for Google Play services maps, which no registry serves: it draws nothing and keeps
 * what the app gives it, so that a run can read it. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition cameraPosition;
    private OnMapClickListener onMapClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public final void setMapType(int type) {
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Keeps a copy, as the app may reuse its options for the next marker. */
    public final void addMarker(MarkerOptions options) {
        markers.add(new MarkerOptions().title(options.getTitle()).icon(options.getIcon())
                .position(options.getPosition()));
    }

    /** The markers added so far, in order. */
    public final List<MarkerOptions> getMarkers() {
        return markers;
    }

    public final void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** A user's tap on the map at that point. */
    public final void click(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }
}
