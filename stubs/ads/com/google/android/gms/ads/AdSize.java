/* Stand-in for Google Mobile Ads, which no registry here serves: it shows no real ad and contacts nothing. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
