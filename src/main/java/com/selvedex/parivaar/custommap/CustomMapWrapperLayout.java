/*
 * dispatchTouchEvent sorts each touch by its masked action and calls the listener for that stage,
 * if one is set. It then passes the same event on to the map unchanged.
 */
package com.selvedex.parivaar.custommap;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map's view to report touches on the map before the map handles them: a finger going
 * down, each move while it drags, and the finger lifting.
 */
public class CustomMapWrapperLayout extends FrameLayout {

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    public interface OnMapActionDown {
        void onActionDown(MotionEvent motionEvent);
    }

    public interface OnMapActionUp {
        void onActionUp(MotionEvent motionEvent);
    }

    /**
     * Each listener is optional. An unset one is skipped for its stage, and setting a new one
     * replaces the old.
     */
    private OnDragListener mOnDragListener;
    private OnMapActionDown mOnMapActionDownListener;
    private OnMapActionUp mOnMapActionUpListener;

    public CustomMapWrapperLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked drops the pointer index. Second-finger down and up events and cancels
        // match no case and reach no listener.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnMapActionDownListener != null)
                    mOnMapActionDownListener.onActionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnDragListener != null)
                    mOnDragListener.onDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mOnMapActionUpListener != null)
                    mOnMapActionUpListener.onActionUp(ev);
                break;
        }
        // The listeners only observe. The result of the normal dispatch is returned, so the map
        // still handles every touch as usual.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
    }

    public void setmOnMapActionDownListener(OnMapActionDown onMapActionDownListener) {
        mOnMapActionDownListener = onMapActionDownListener;
    }

    public void setmOnMapActionUpListener(OnMapActionUp onMapActionUpListener) {
        mOnMapActionUpListener = onMapActionUpListener;
    }
}
