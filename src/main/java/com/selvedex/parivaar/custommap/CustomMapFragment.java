/*
 * Wraps the view of the Google Maps support fragment in a CustomMapWrapperLayout so that map
 * gestures can be reported to drag, action-down and action-up listeners. onCreateView installs the
 * wrapper as the fragment's root view. getView still returns the inner map view, and the listener
 * setters forward to the wrapper.
 */
package com.selvedex.parivaar.custommap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        mOriginalView = super.onCreateView(inflater, parent, savedInstanceState);

        // The wrapper is returned as the fragment's root view, with the map's own view as its only
        // child.
        mMapWrapperLayout = new CustomMapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mOriginalView);

        return mMapWrapperLayout;
    }

    /**
     * The override hands back the inner map view rather than the wrapper, so callers that ask for
     * the fragment's view get the map itself.
     */
    @Override
    public View getView() {
        return mOriginalView;
    }

    private CustomMapWrapperLayout mMapWrapperLayout;
    private View mOriginalView;

    /**
     * @see CustomMapWrapperLayout#setOnDragListener(CustomMapWrapperLayout.OnDragListener)
     */
    public void setOnDragListener(CustomMapWrapperLayout.OnDragListener onDragListener) {
        // The wrapper exists only after onCreateView has run, so each listener setter must be
        // called once the view has been created.
        mMapWrapperLayout.setOnDragListener(onDragListener);
    }

    public void setOnActionDownListener(CustomMapWrapperLayout.OnMapActionDown onDragListener) {
        mMapWrapperLayout.setmOnMapActionDownListener(onDragListener);
    }

    public void setOnActionUpListener(CustomMapWrapperLayout.OnMapActionUp onDragListener) {
        mMapWrapperLayout.setmOnMapActionUpListener(onDragListener);
    }

}
