/*
 * Asks in Japanese whether to quit, with a confirm button and a cancel button.
 */
package com.kr.jpfreeunse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to leave the app; confirming finishes the activity, cancelling only closes.
 */
public class MainDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // As a DialogFragment, the fragment manager rebuilds this dialog after a configuration
        // change.
        return new AlertDialog.Builder(getActivity())
                .setMessage("アプリを終了しますか？")
                .setPositiveButton("終了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes the host activity. The cancel button has a null
                        // listener, so it only dismisses.
                        getActivity().finish();
                    }
                })
                .setNegativeButton("キャンセル", null)
                .create();
    }
}
