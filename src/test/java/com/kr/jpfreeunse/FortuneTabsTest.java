/*
 * Checks the fortune texts that each tab fragment fetches from the stub server and shows. openTabs
 * clicks the four tabs in order and, for each one, waits until the fragment's view exists and its
 * loading bar is GONE. openLotto does the same for a LottoFragment added directly. assertComposed
 * then requires a visible scroll view, and requires the first count sub texts to contain the
 * phrase built from saveProfile's month, day, birth time and sex.
 */
package com.kr.jpfreeunse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FortuneTabsTest extends AppCase {
    /**
     * The sub text view ids in display order. assertComposed checks only the first count of them.
     */
    static final int[] SUBS = {R.id.textView_sub1, R.id.textView_sub2, R.id.textView_sub3, R.id.textView_sub4, R.id.textView_sub5, R.id.textView_sub6};

    /** Opens each tab of a new MainActivity and waits until its loading ends. */
    Fragment[] openTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] tabs = new Fragment[4];
        for (int tab = 0; tab < 4; tab++) {
            main.findViewById(MainActivityTest.TABS[tab]).performClick();
            // The loop index is copied to an effectively final local so that the lambda can
            // capture it.
            int index = tab;
            // The test relies on fragments being listed in the order their tabs were first opened,
            // so index tab is the fragment the click just showed.
            until(() -> main.getSupportFragmentManager().getFragments().size() > index
                    && main.getSupportFragmentManager().getFragments().get(index).getView() != null);
            Fragment fragment = tabs[tab] = main.getSupportFragmentManager().getFragments().get(tab);
            // A GONE bar marks the end of loading, whether the request succeeded or failed.
            until(() -> fragment.getView().findViewById(R.id.frameLayout_bar).getVisibility() == View.GONE);
        }
        return tabs;
    }

    /** Adds LottoFragment to a new MainActivity and waits until its loading ends. */
    BaseFragment openLotto() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment lotto = BaseFragment.newInstance(LottoFragment.class);
        // commitNow runs the add at once, so the fragment's view exists before the wait below
        // reads it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, lotto).commitNow();
        until(() -> lotto.getView().findViewById(R.id.frameLayout_bar).getVisibility() == View.GONE);
        return lotto;
    }

    static void assertComposed(View view, int count) {
        assertEquals(View.VISIBLE, view.findViewById(R.id.scrollView).getVisibility());
        for (int sub = 0; sub < count; sub++)
            assertTrue(((TextView) view.findViewById(SUBS[sub])).getText().toString().contains("3月15日辰の刻(7時〜9時)生まれの女性"));
    }

    @Test
    public void withAProfileEachTabShowsTheTextsComposedForIt() throws Exception {
        saveProfile();
        Fragment[] tabs = openTabs();
        // The number of sub texts each tab fills, in tab order: 6 for Today, 2 for Tojong, 5 for
        // Jugan and 6 for Life.
        int[] counts = {6, 2, 5, 6};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(MainActivityTest.FRAGMENTS[tab], tabs[tab].getClass());
            assertComposed(tabs[tab].getView(), counts[tab]);
        }
    }

    @Test
    public void withoutAProfileTheTabsStayHiddenAndAsk() throws Exception {
        // With no profile, loading still ends, since openTabs waited for each bar to hide, but
        // every scroll view stays GONE.
        for (Fragment tab : openTabs())
            assertEquals(View.GONE, tab.getView().findViewById(R.id.scrollView).getVisibility());
        // Both wordings of the input prompt must have been shown at some point during the run.
        assertTrue(ShadowToast.showedToast("買った情報入力が必要な情報を見ることができます。"));
        assertTrue(ShadowToast.showedToast("買っ情報入力が必要な情報を見ることができます。"));
    }

    @Test
    public void lottoShowsItsThreeTexts() throws Exception {
        saveProfile();
        BaseFragment lotto = openLotto();
        assertComposed(lotto.getView(), 3);
        // The first lotto text ends with a bracketed list of six integers in List.toString form,
        // for example "[3, 11, 19, 24, 38, 42]".
        assertTrue(((TextView) lotto.getView().findViewById(R.id.textView_sub1)).getText().toString().matches(".*\\[\\d+(, \\d+){5}]"));
    }

    @Test
    public void anErrorStatusEndsLoading() throws Exception {
        saveProfile();
        // A month that is not a number is meant to get an error status back. Loading must still
        // end, and the scroll views are left visible.
        SharedPreference.putSharedPreference(app, "month", "March");
        for (Fragment tab : openTabs())
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.VISIBLE, openLotto().getView().findViewById(R.id.scrollView).getVisibility());
    }
}
