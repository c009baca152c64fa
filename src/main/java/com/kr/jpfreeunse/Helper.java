/*
 * Helpers with no shared state, each callable on its own. The first resolves a drawable by name
 * and falls back to the app icon. The second downloads an image and decodes it downsampled toward
 * a target size. The third rescales a bitmap to a height given in density-independent units.
 */
package com.kr.jpfreeunse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Helper {

	//아이콘 얻기
	public static int tryToGetIconFormStringOrGetFromApplication(String strIcon, Context mContext) {
		// The application's own icon is the default, returned when strIcon is null or names no
		// drawable.
		int intIcon = mContext.getApplicationInfo().icon;
		if(strIcon != null) {
			int id = mContext.getResources().getIdentifier(strIcon,
					"drawable", mContext.getPackageName());
			// getIdentifier returns 0 when this package has no drawable of that name.
			if (id != 0)
				intIcon = id;
		}
		return intIcon;
	}


	//비트맵 얻기
	public static Bitmap tryToGetBitmapFromInternet(String url, Context mContext, int size) {
		if (url == null)
	       	 return null;
        URLConnection conn = null;
        InputStream is = null;
        Bitmap bm = null;
		// Any failure, such as a bad URL or a network error, is swallowed and leaves bm null, so
		// callers get null.
		try {
            URL myUrl = new URL(url);
            conn = myUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // 가져온 InputStream으로 이미지 크기 파악
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = is.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            is.close();
            output.close();
            
            byte[] data = output.toByteArray();
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills options with the image dimensions only, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int value = Math.max (options.outWidth, options.outHeight);
			// A size of -1 means no downsampling. Otherwise scale is the longer side divided by
			// size in pixels: an 800x600 image with size 100 at density 2 gives 800 / 200 = 4, so
			// inSampleSize becomes 4.
			float scale = -1!=size? value / (size * mContext.getResources().getDisplayMetrics().density) : 1;
            
            options.inJustDecodeBounds = false;
            options.inSampleSize = Math.round(scale);

            bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Throwable e) {
		} finally {
			if(is != null)
            	try {is.close();} catch (IOException e) {}
		}
        System.gc();
		return bm;
	}

	//비트맵 크기 조정
	public static Bitmap getScaleBitmap(Bitmap mBanner, int outHeightSimple, Context context) {
        int outHeight = (int) (outHeightSimple * context.getResources().getDisplayMetrics().density);
        // Width keeps the aspect ratio, and multiplying before dividing keeps integer precision.
        // For example, 50 at density 2 gives a height of 100 px, and a 400x200 bitmap becomes
        // 200x100.
        int outWidth = outHeight * mBanner.getWidth() / mBanner.getHeight();
        return Bitmap.createScaledBitmap(mBanner, outWidth, outHeight, true);
	}
	
}
