package com.bravalio.iFighter;

final class ShowErrorDialogRunnable implements Runnable
{
	private final int score;
	private final int flag;
	
	ShowErrorDialogRunnable(int score, int flag)
	{
		this.score = score;
		this.flag = flag;
	}
	
	@Override
	public void run() 
	{
		// Requires JNIManager.mainActivity to be set. The text is built as error, score, optional
		// flag text, error_desc and g_name, separated by spaces.
		String description = JNIManager.mainActivity.getResources().getString(R.string.error) + " " + score;
		
		// A flag of 0, 1 or 2 selects too_high, too_low or duplicated. Any other value adds no
		// text.
		if (flag == 0)
		{
			description += " " + JNIManager.mainActivity.getResources().getString(R.string.too_high);
		}
		else if (flag == 1)
		{
			description += " " + JNIManager.mainActivity.getResources().getString(R.string.too_low);
		}
		else if (flag == 2)
		{
			description += " " + JNIManager.mainActivity.getResources().getString(R.string.duplicated);
		}
		
		description += " " + JNIManager.mainActivity.getResources().getString(R.string.error_desc) + " " + JNIManager.mainActivity.getResources().getString(R.string.g_name);
		
		String name = JNIManager.mainActivity.getResources().getString(R.string.g_name);
		String caption = JNIManager.mainActivity.getResources().getString(R.string.g_caption);
		String link = JNIManager.mainActivity.getResources().getString(R.string.g_link);
		String picture = JNIManager.mainActivity.getResources().getString(R.string.g_picture);

		// The built message becomes the feed post description rather than a dialog.
		FacebookHelper.share(name, caption, description, link, picture);
	}
}
