/* Stand-in for Google Mobile Ads, which no registry here serves: it shows no real ad and contacts nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays blank. */
public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
