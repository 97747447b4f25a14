// Stand-in for the analytics SDK's class of this name (no analytics server here), written for this project.
package com.umeng.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public final class MobclickAgent
{
	public static void onResume(Context context)
	{
		FlurryAgent.log.add("MobclickAgent.onResume");
	}

	public static void onPause(Context context)
	{
		FlurryAgent.log.add("MobclickAgent.onPause");
	}
}
