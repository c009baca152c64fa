/*
 * Checks the profile input screen. A sex must be chosen before saving. Saved values come back when
 * the screen reopens. The date picker stores a 1-based month. The home arrow closes with no
 * result. The birth time is picked from a list the screen fetches from the stub server. Each test
 * reads the results back through SharedPreference, under the same keys that saveProfile writes.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InputSettingActivityTest extends AppCase {

    InputSettingActivity start() {
        return Robolectric.buildActivity(InputSettingActivity.class).setup().get();
    }

    String saved(String key) {
        return SharedPreference.getSharedPreference(app, key);
    }

    @Test
    public void restoresTheProfileAndSavesTheSexOnlyWhenOneIsChecked() {
        InputSettingActivity input = start();
        // With no radio button checked, saving shows a toast and the screen stays open.
        input.findViewById(R.id.button_save).performClick();
        assertTrue(ShadowToast.showedToast("性別チェックしてください。"));
        assertFalse(input.isFinishing());
        input.findViewById(R.id.sex1).performClick();
        input.findViewById(R.id.button_save).performClick();
        // sex1 is saved as "1" (saveProfile's sex2 is "2"), and a successful save finishes with
        // RESULT_OK.
        assertEquals("1", saved("sex"));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertTrue(input.isFinishing());

        saveProfile();
        // The time label is restored from scd_data, the display text of the chosen time.
        SharedPreference.putSharedPreference(app, "scd_data", "辰の刻(7時〜9時)");
        input = start();
        assertTrue(((RadioButton) input.findViewById(R.id.sex2)).isChecked());
        // The saved values 1990, 3 and 15 are shown as year, month and day, each followed by its
        // unit character.
        assertEquals("1990年 3月 15日", ((TextView) input.findViewById(R.id.textView_date)).getText().toString());
        assertEquals("辰の刻(7時〜9時)", ((TextView) input.findViewById(R.id.textView_time)).getText().toString());
    }

    @Test
    public void aPickedDateIsSavedWithA1BasedMonth() {
        saveProfile();
        InputSettingActivity input = start();
        input.findViewById(R.id.textView_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so the saved month 3 opens the picker at 2.
        assertEquals(2, picker.getDatePicker().getMonth());
        assertEquals(15, picker.getDatePicker().getDayOfMonth());
        // Month 11 is December. The screen saves 11 + 1 = 12, which gives 2001/12/31, and the
        // label is updated to match.
        picker.updateDate(2001, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2001/12/31", saved("year") + "/" + saved("month") + "/" + saved("day"));
        assertEquals("2001年 12月 31日", ((TextView) input.findViewById(R.id.textView_date)).getText().toString());
    }

    @Test
    public void theHomeArrowClosesWithNoResult() {
        InputSettingActivity input = start();
        // clickMenuItem with android.R.id.home acts like the toolbar's up arrow. No result is set,
        // so the code stays RESULT_CANCELED.
        shadowOf(input).clickMenuItem(android.R.id.home);
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
    }

    @Test
    public void theBirthTimeIsPickedFromTheServersList() throws Exception {
        // scd_which is the list position of the saved time, and the list dialog uses it as the
        // checked row.
        SharedPreference.putSharedPreference(app, "scd_which", 3);
        InputSettingActivity input = start();
        input.findViewById(R.id.textView_time).performClick();
        // The list comes from the server, so the dialog fragment tagged "Dialog" and its
        // AlertDialog appear only after the reply has been handled on the main looper.
        until(() -> input.getSupportFragmentManager().findFragmentByTag("Dialog") != null && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The stub server's list has 13 rows, and row 3 is checked because of the scd_which set
        // above.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(3, list.getCheckedItemPosition());
        // Picking row 4 saves that row's uid "5", its label into scd_data and the position 4 into
        // scd_which. The label is also shown at once.
        shadowOf(list).performItemClick(4);
        assertEquals("辰の刻(7時〜9時)", ((TextView) input.findViewById(R.id.textView_time)).getText().toString());
        assertEquals("5", saved("scd_uid"));
        assertEquals("辰の刻(7時〜9時)", saved("scd_data"));
        assertEquals(4, SharedPreference.getIntSharedPreference(app, "scd_which"));
    }
}
