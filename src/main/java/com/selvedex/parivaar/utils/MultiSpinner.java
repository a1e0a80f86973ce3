/*
 * Shows a TextView that opens a multi-choice dialog of the adapter's items when clicked. The
 * boolean array mSelected holds one flag per adapter position. It is filled by setAdapter, reset
 * when the adapter's data changes, edited by the dialog and restored on cancel from the
 * mOldSelection snapshot. refreshSpinner turns the flags into the shown text. It also sets
 * allUnselected, which the OK handler checks before it notifies the MultiSpinnerListener.
 * setAdapter must run before the view is clicked or setSelected is called.
 */
package com.selvedex.parivaar.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvedex.parivaar.R;

/**
 * Acts as a spinner on a plain TextView: the click listener set in setAdapter opens the dialog,
 * and this class also receives its checkbox toggles.
 */
@SuppressLint("AppCompatCustomView")
public class MultiSpinner extends TextView implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * DisplayAllItems always lists the selected item names. With UseAllText, the all-text stays
     * shown whenever it is non-empty.
     */
    public enum AllSelectedDisplayMode {
        UseAllText, DisplayAllItems,
    }

    private String mDefaultText;
    private String mAllText;
    private boolean[] mSelected;
    /**
     * Copy of mSelected taken each time the dialog opens, so Cancel can undo the toggles.
     */
    private boolean[] mOldSelection;
    private boolean mAllSelected;
    /**
     * Written by refreshSpinner and read by the OK handler, so it reflects the flags at the time
     * of the last refresh.
     */
    boolean allUnselected = true;
    private SpinnerAdapter mAdapter;
    private AllSelectedDisplayMode mAllSelectedDisplayMode;

    private MultiSpinnerListener mListener;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            // The item labels come from each adapter item's toString, in adapter order, so dialog
            // position equals adapter position.
            String[] items = new String[mAdapter.getCount()];

            for (int i = 0; i < items.length; i++) {
                items[i] = mAdapter.getItem(i).toString();
            }

            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = mSelected[i];
            }

            // The live mSelected array gives the initial checks, and each toggle then writes back
            // into it through onClick.
            builder.setMultiChoiceItems(items, mSelected, MultiSpinner.this);
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> {
                        // Restores the flags from the snapshot, dropping every toggle made in this
                        // dialog.
                        for (int i = 0; i < mSelected.length; i++) {
                            mSelected[i] = mOldSelection[i];
                        }
                        dialog.dismiss();
                    });

            builder.setPositiveButton(android.R.string.ok,
                    (dialog, which) -> {

                        // The refresh must come first because it recomputes allUnselected. The
                        // listener is called only when at least one item is checked.
                        refreshSpinner();
                        if (!allUnselected) {
                            mListener.onItemsSelected(mSelected);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    };


    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        // Falls back to the theme's spinner style when the view is inflated from XML.
        this(context, attrs, R.attr.spinnerStyle);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the dialog row index, and that is the same as the adapter position.
        mSelected[which] = isChecked;
    }

    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sets the adapter and also the listener at the same time
     *
     * @param mAllSelected  Initial value of selected flags
     */
    public void setAdapter(SpinnerAdapter adapter, boolean mAllSelected, MultiSpinnerListener listener) {

        SpinnerAdapter tempAdapter = mAdapter;

        // Cleared first so that passing a null adapter leaves the view with no dialog on click.
        setOnClickListener(null);

        mAdapter = adapter;
        mListener = listener;
        this.mAllSelected = mAllSelected;
        // Detaches the observer from the previous adapter so that its changes no longer reset this
        // view's flags.
        if (tempAdapter != null) {
            tempAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(dataSetObserver);

            // Both arrays are sized to the adapter's current count. Every flag starts as the given
            // mAllSelected value.
            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = mAllSelected;
            }
            setOnClickListener(onClickListener);
        }

        setText(mAllText);
    }

    /**
     * Set the listener that will be notified when items in the spinner are selected.
     */
    public void setOnItemsSelectedListener(MultiSpinnerListener listener) {
        mListener = listener;
    }

    public boolean[] getSelected() {
        return mSelected;
    }

    /**
     * Sets the selection of items
     */
    public void setSelected(boolean[] selected) {
        // mSelected must already exist, which means setAdapter has run. A length mismatch is
        // ignored silently. Otherwise the caller's array itself becomes mSelected, so later
        // changes to either one are shared.
        if (mSelected.length != selected.length) {
            return;
        }

        mSelected = selected;

        refreshSpinner();
    }

    /**
     * Any data change rebuilds both arrays at the new count and resets them to mAllSelected.
     * Earlier choices are lost, and the text is not refreshed.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {

            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = mAllSelected;
            }
        }
    };

    /**
     * Picks the text to show from the current flags. For example, items A, B and C with A and C
     * checked build "A, C, ".
     */
    private void refreshSpinner() {

        StringBuffer spinnerBuffer = new StringBuffer();
        boolean someUnselected = false;
        allUnselected = true;
        for (int i = 0; i < mAdapter.getCount(); i++) {

            if (mSelected[i] == true) {
                spinnerBuffer.append(mAdapter.getItem(i).toString());
                spinnerBuffer.append(", ");
                allUnselected = false;
            } else {
                someUnselected = true;
            }
        }

        String spinnerText;
        // No checks show the default text. The item list is shown in DisplayAllItems mode, or when
        // some items are unchecked and the all-text is empty. Every other case shows the all-text.
        if (allUnselected) {
            spinnerText = mDefaultText;
        } else if ((someUnselected && (mAllText == null || mAllText.length() == 0))
                || mAllSelectedDisplayMode == AllSelectedDisplayMode.DisplayAllItems) {
            // List the selected items, dropping the trailing separator
            spinnerText =  spinnerBuffer.toString();
            // Drops the trailing comma and space, so "A, C, " becomes "A, C".
            if (spinnerText.length() > 2) {
                spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
            }
        } else {
            spinnerText = mAllText;
        }
        setText(spinnerText);
    }

    public String getDefaultText() {
        return mDefaultText;
    }

    public void setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
    }

    public String getAllText() {
        return mAllText;
    }

    public void setAllText(String allText) {
        this.mAllText = allText;
    }

    public AllSelectedDisplayMode getAllSelectedDisplayMode() {
        return mAllSelectedDisplayMode;
    }

    public void setAllSelectedDisplayMode(AllSelectedDisplayMode mAllSelectedDisplayMode) {
        this.mAllSelectedDisplayMode = mAllSelectedDisplayMode;
    }

    public interface MultiSpinnerListener {
        /**
         * Receives the same array that the view keeps using, not a copy.
         */
        void onItemsSelected(boolean[] selected);
    }
}
