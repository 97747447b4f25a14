/*
 * Handles OK in the gift-code dialog by passing the typed text to BravalioJNI.systemParseCode,
 * then showing a non-cancelable alert whose message is chosen from the returned code.
 */
package com.bravalio.iFighter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bravalio.jni.BravalioJNI;

final class GiftCodeClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Text field created by JNIManager.showGiftBox and placed in the same dialog; it is read when
	 * OK is pressed.
	 */
	private final EditText input;
	
	GiftCodeClickListener(EditText editText) {
		super();
		input = editText;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int errCode = BravalioJNI.systemParseCode(input.getText().toString());
		String message = "";
		
		// Code 0 selects the matched message, 1 the already-used message and 2 the invalid
		// message.
		if (errCode == 0) {
			message = JNIManager.mainActivity.getResources().getString(R.string.alert_message_gift_code_matched);
		}
		else if(errCode == 1) {
			message = JNIManager.mainActivity.getResources().getString(R.string.alert_message_gift_code_USED);
		}
		else if (errCode == 2) {
			message = JNIManager.mainActivity.getResources().getString(R.string.alert_message_gift_code_invalid);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(JNIManager.mainActivity);
		builder.setMessage(message)
				.setTitle(JNIManager.mainActivity.getResources().getString(R.string.alert_title))
				.setCancelable(false)
				.setPositiveButton("OK", new DismissClickListener());
		
		builder.create().show();
	}
}
