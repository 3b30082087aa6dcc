/*
 * Builds dialogs with the app's own styles: an alert with up to three buttons, a bare progress
 * dialog, and a titled list. Each builder method returns the dialog without showing it. The caller
 * must call show(). A static Handler clears a shared busy flag when it receives any message.
 */
package com.weibo.saturn.framework.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.weibo.saturn.framework.R;

public class DialogUtils {

	public static interface ClickCallback {
		public void onClick(int buttonIndex, Object obj);
	}

	/**
	 * buttonNames must hold at least one entry because index 0 is read without a check. Entries
	 * after the third are ignored. The callback gets the button's array index (0 positive, 1
	 * negative, 2 neutral) and obj unchanged. click may be null.
	 */
	public static android.support.v7.app.AlertDialog showAlertDialog(Context context,
			String title, String msg, String[] buttonNames,
			final ClickCallback click, final Object obj) {

		// 使用自定义的style进行此dialog渲染
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				context, R.style.QAlertDialogStyle);

		// An empty or null title leaves the dialog without a title area.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);

		// 总共只会出现三个button,少于三个只出现左边的
		builder.setPositiveButton(buttonNames[0],
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (click != null) {
							click.onClick(0, obj);
						}
					}
				});

		if (buttonNames.length >= 2) {
			builder.setNegativeButton(buttonNames[1],
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (click != null) {
								click.onClick(1, obj);
							}
						}
					});
		}
		if (buttonNames.length >= 3) {
			builder.setNeutralButton(buttonNames[2],
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (click != null) {
								click.onClick(2, obj);
							}
						}
					});
		}

		return builder.create();
				
	}

	private static BusyState busyState;

	private static class BusyState {
		public boolean busy;
	}

	/**
	 * Any message clears busy, but only when busyState has been set.
	 */
	public static Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (busyState != null) {
				busyState.busy = false;
			}
		}
	};

	public static Dialog createProgressDialog(Context context) {

		final Dialog dialog = new Dialog(context, R.style.dialog);

		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_progressbar, null);
		dialog.setContentView(view);

		return dialog;
	}
	
	public static android.support.v7.app.AlertDialog showListDialog(String[] data,String title,DialogInterface.OnClickListener listener,Context mContext){
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				mContext, R.style.QAlertDialogStyle);
		builder.setTitle(title);
		// The listener's which argument is the index of the tapped entry in data.
		builder.setItems(data, listener);
		return builder.create();
	}
}
