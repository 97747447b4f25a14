// Stand-in for the Facebook SDK class LikeView, written for this project (sign-in can't be had here).
// It is an empty frame: no button is drawn and nothing is liked.
package com.facebook.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.internal.LikeActionController;

public class LikeView extends FrameLayout
{
	public enum Style
	{
		BUTTON
	}

	private Style likeViewStyle = Style.BUTTON;
	private String objectId = null;
	private int foregroundColor = 0;
	private LikeActionController likeActionController = null;

	public LikeView(Context context)
	{
		super(context);
	}

	public void setLikeViewStyle(Style style)
	{
		likeViewStyle = style;
	}

	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
	}

	public void setForegroundColor(int color)
	{
		foregroundColor = color;
	}

	public LikeActionController getLikeActionController()
	{
		return likeActionController;
	}
}
