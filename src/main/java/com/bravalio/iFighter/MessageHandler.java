package com.bravalio.iFighter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Message 0 is the activity's tick while it is started: onStart posts it, each tick posts it again
 * a second later, and onStop removes it.
 */
final class MessageHandler extends Handler
{
	private final iFighter activity;

	MessageHandler(iFighter act)
	{
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what != 0)
		{
			return;
		}

		// Transactions are restored once, after the first valid server timestamp.
		if (activity.firstRun && activity.timestampValid)
		{
			iFighter.setFirstRun(activity, false);
			iFighter.restoreTransactions(activity);
		}

		// The banner waits below the bottom edge until the renderer finds a strip for it.
		if ((activity.banner != null) && (activity.bannerState == 2) && BravaLioJNIView.adAreaAvailable)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.banner.getLayoutParams();

			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;

			activity.banner.setLayoutParams(layoutParams);
			activity.bannerTopMargin = 0;
			activity.bannerState = 0;
		}

		sendMessageDelayed(obtainMessage(0), 1000);
	}
}
