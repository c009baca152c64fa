/*
 * Shows a single-choice list dialog and reports the tapped index to a listener set through
 * setCallback. Callers put the labels and the preselected index into the fragment arguments under
 * DATA and SELECTED before showing it.
 */
package com.kr.jpfreeunse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

public class MyDalFragment extends DialogFragment {
    public static final String DATA="items";
    public static final String SELECTED="selected";

    public void setCallback(OnSetResultListener listener) {
        mCallback = listener;
    }

    private OnSetResultListener mCallback;

    private AlertDialog.Builder mDialog;

    public interface OnSetResultListener
    {
        public void onSetResultListener(int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set before the dialog is shown; a missing SELECTED reads as 0, which
        // checks the first item.
        Bundle arguments = getArguments ();



        mDialog = new AlertDialog.Builder(getActivity());

        List<String> list = (List<String>)arguments.get(DATA);
        int selected=arguments.getInt(SELECTED);
        // Labels are copied into an array for setSingleChoiceItems, where a selected value of -1
        // checks no item.
        CharSequence[] items=list.toArray(new CharSequence[list.size()]);
        mDialog.setSingleChoiceItems(items, selected, selectItemListener);

        return mDialog.create();
    }

    /**
     * A tap reports its index, e.g. 2 for the third label, then closes the dialog; with no
     * callback set it only closes.
     */
    DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mCallback != null) {
                mCallback.onSetResultListener(which);
            }
            dialog.dismiss();
        }
    };
}
