package com.braratia.lite4.util;

import com.google.android.gms.ads.AdSize;

/**
 *该类为将自定义广告大小,转化成谷歌和fb相应的广告大小
 */
public class AdSizes {
	/**
	 * 返回google合适的广告大小，size must be 0,1,2
	 * @param size 广告大小
	 */
	public static AdSize getGoogleAdSize(int size){
		// Any value outside 0..2 falls back to the 320x50 banner instead of failing.
		switch (size) {
		case 0:
			return AdSize.BANNER;  	   //(320x50, Standard Banner for Phones and Tablets)
		case 1:
			return AdSize.MEDIUM_RECTANGLE; //(300x250, IAB Medium Rectangle for Phones and Tablets)
		case 2:
			return AdSize.LARGE_BANNER;//(320x100, Large Banner for Phones and Tablets)
		default:
			return AdSize.BANNER;  	  //(320x50, Standard Banner for Phones and Tablets)
		}
	}
	
	/**
	 * 返回fb合适的广告大小，size must be 0,1,2
	 * @param size 广告大小
	 */
	public static com.facebook.ads.AdSize getFacebookAdSize(int size){
		switch (size) {
		case 0:
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;       //320x50
		case 1:
			return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;   //300x250
		case 2:
			// Size 2 gives a 50-high banner here, while the Google mapping gives 320x100 for the
			// same size.
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;    //320x50
		default:
			return com.facebook.ads.AdSize.BANNER_HEIGHT_50;  //320x50
		}
	}
}
