/*
 * Stand-in for the AdMob ad view, an outside ad service that is not rebuilt here.
 * It is a plain empty View with the constructor that layout inflation calls, so that
 * the main screen inflates; it fetches and shows no ads.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
