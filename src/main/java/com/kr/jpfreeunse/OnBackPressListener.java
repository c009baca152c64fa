/*
 * Declares three no-argument callbacks; nothing shown here calls them.
 */
package com.kr.jpfreeunse;

public interface OnBackPressListener {
    public void onFinish();
    public void onAdShow();
    public void onReviewClick();
}
