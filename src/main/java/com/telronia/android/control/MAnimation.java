package com.telronia.android.control;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telronia.android.health.R;

/**
 * The shared page transitions. push_none is compared by identity to mean "no animation", so every
 * field is created once by init and reused.
 */
public class MAnimation
{
	public static Animation push_left_in;
	public static Animation push_left_out;
	public static Animation push_right_in;
	public static Animation push_right_out;
	public static Animation push_none;

	public static synchronized void init(Context context)
	{
		if ( push_none != null )
		{
			return;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		push_left_in = AnimationUtils.loadAnimation(app, R.anim.push_left_in);
		push_left_out = AnimationUtils.loadAnimation(app, R.anim.push_left_out);
		push_right_in = AnimationUtils.loadAnimation(app, R.anim.push_right_in);
		push_right_out = AnimationUtils.loadAnimation(app, R.anim.push_right_out);
		Animation none = new AlphaAnimation(1f, 1f);
		none.setDuration(0);
		push_none = none;
	}
}
