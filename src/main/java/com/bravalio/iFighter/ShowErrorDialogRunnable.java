package com.bravalio.iFighter;

final class ShowErrorDialogRunnable implements Runnable
{
	private final int code;
	private final int reason;
	
	ShowErrorDialogRunnable(int code, int reason)
	{
		this.code = code;
		this.reason = reason;
	}
	
	@Override
	public void run() 
	{
		// Requires JNIManager.mainActivity to be set. The text is built as error, code, optional
		// reason, error_desc and g_name, separated by spaces.
		String errorReason = JNIManager.mainActivity.getResources().getString(R.string.error) + " " + code;
		
		// A reason of 0, 1 or 2 selects too_high, too_low or duplicated. Any other value adds no
		// reason text.
		if (reason == 0)
		{
			errorReason += " " + JNIManager.mainActivity.getResources().getString(R.string.too_high);
		}
		else if (reason == 1)
		{
			errorReason += " " + JNIManager.mainActivity.getResources().getString(R.string.too_low);
		}
		else if (reason == 2)
		{
			errorReason += " " + JNIManager.mainActivity.getResources().getString(R.string.duplicated);
		}
		
		errorReason += " " + JNIManager.mainActivity.getResources().getString(R.string.error_desc) + " " + JNIManager.mainActivity.getResources().getString(R.string.g_name);
		
		String name = JNIManager.mainActivity.getResources().getString(R.string.g_name);
		String caption = JNIManager.mainActivity.getResources().getString(R.string.g_caption);
		String description = errorReason;
		String link = JNIManager.mainActivity.getResources().getString(R.string.g_link);
		String picture = JNIManager.mainActivity.getResources().getString(R.string.g_picture);

		// The built message becomes the feed post description rather than a dialog.
		FacebookHelper.share(name, caption, description, link, picture);
	}
}
