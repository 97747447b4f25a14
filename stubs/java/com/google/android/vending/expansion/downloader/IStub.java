// Stand-in for the IStub interface of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub
{
	void connect(Context c);

	void disconnect(Context c);

	Messenger getMessenger();
}
