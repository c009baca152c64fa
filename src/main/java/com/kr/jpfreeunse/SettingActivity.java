/*
 * Shows the settings layout and places a SettingFragment in its content frame.
 */
package com.kr.jpfreeunse;

import android.os.Bundle;

/**
 * The settings screen, hosting SettingFragment.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, BaseFragment.newInstance(SettingFragment.class))
                    .commit();
        }
    }
}
