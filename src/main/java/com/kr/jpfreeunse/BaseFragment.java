package com.kr.jpfreeunse;

import androidx.fragment.app.Fragment;

/**
 * The common parent of the tab fragments, LottoFragment and SettingFragment.
 */
public abstract class BaseFragment extends Fragment {

    public static BaseFragment newInstance(Class<? extends BaseFragment> fragmentClass) {
        try {
            return fragmentClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public abstract void Tab(int position);

    // 다시 불러오기
    public abstract void onLoad();

    // 화면 높이 (px)
    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
