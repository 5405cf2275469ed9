/*
 * Update prompt showing release notes, with download and, unless force is 1, cancel buttons.
 * Download swaps in a disabled progress button and runs ApkDownloadTask with this dialog on a new
 * thread; a DownloadHandler built with the dialog is held in the handler field. Cancel dismisses
 * the dialog and stores update=true in the "app" preferences, which BaseActivity.getAppPrefs also
 * reads. The MD5 helpers return lowercase hex digests, or a fixed fallback string on failure.
 */
package com.talnotix.mars.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private String updateInfo;
	String apkUrl;
	private long fileSize;
	String fileMd5;
	/**
	 * 1 hides the cancel button.
	 */
	private int forceUpdate;
	private Button downloadButton;
	Button downloadingButton;
	private Button cancelButton;
	/**
	 * Set by UpdateCancelListener when the dialog is cancelled.
	 */
	boolean cancelled;
	File apkFile;
	File downloadDir;
	boolean downloading = false;
	/**
	 * Package-private state such as this is reachable from the same-package download task and
	 * handler that receive this dialog.
	 */
	Handler handler = new DownloadHandler(this);

	public UpdateDialog(Context context, String url, String info, long size, String md5, int force) {
		super(context, R.style.smiley_dialog);
		downloading = false;
		apkUrl = url;
		updateInfo = info;
		fileSize = size;
		fileMd5 = md5;
		forceUpdate = force;
	}

	/**
	 * Reads the file in 1 KB chunks into an MD5 digest and renders it as 32 lowercase hex
	 * characters; a missing file or any exception returns the fixed fallback string, which cannot
	 * match a 32-character hex digest.
	 */
	String md5OfFile(File file) {
		String md5;
		try {
			if (file.exists()) {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1) {
					digest.update(buffer, 0, length);
				}

				StringBuffer stringBuffer = new StringBuffer();
				byte[] md5Bytes = digest.digest();
				int v;
				for (int i = 0; i < md5Bytes.length; i++) {
					v = md5Bytes[i];
					// Bytes are signed, so -1 becomes 255 and prints as ff; values under 16 get a
					// leading 0, so 10 prints as 0a, keeping two characters per byte.
					if (v < 0) {
						v += 256;
					}
					if (v < 16) {
						stringBuffer.append("0");
					}
					stringBuffer.append(Integer.toHexString(v));
				}
				md5 = stringBuffer.toString();
			}
			else {
				md5 = "yxj";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			md5 = "yxj";
		}
		return md5;
	}

	String md5OfString(String str) {
		String md5;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// under different charsets.
			messageDigest.update(str.getBytes());

			StringBuffer stringBuffer = new StringBuffer();
			byte[] md5Bytes = messageDigest.digest();
			int v;
			for (int i = 0; i < md5Bytes.length; i++) {
				v = md5Bytes[i];
				if (v < 0) {
					v += 256;
				}
				if (v < 16) {
					stringBuffer.append("0");
				}
				stringBuffer.append(Integer.toHexString(v));
			}
			md5 = stringBuffer.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			md5 = "yxj";
		}
		return md5;
	}

	private void buildView() {
		View view = null;
		TextView text;
		Context context = getContext();
		// Not cancelable: back and outside touches leave the dialog open.
		setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.update_info_dialog, null);
		text = (TextView) view.findViewById(R.id.update_info_view);
		text.setText(updateInfo);
		text = (TextView) view.findViewById(R.id.update_file_size_view);
		// The size line is shown only for a positive size.
		text.setVisibility(fileSize > 0 ? View.VISIBLE : View.GONE);
		downloadButton = (Button) view.findViewById(R.id.update_download_btn);
		downloadButton.setOnClickListener(this);
		downloadingButton = (Button) view.findViewById(R.id.update_downloading_btn);
		// The progress button starts hidden and disabled; onClick reveals it when a download
		// begins.
		downloadingButton.setVisibility(View.GONE);
		downloadingButton.setEnabled(false);
		downloadingButton.setOnClickListener(this);
		cancelButton = (Button) view.findViewById(R.id.update_cancel_btn);
		cancelButton.setOnClickListener(this);
		if (forceUpdate == 1) {
			cancelButton.setVisibility(View.GONE);
		}
		// The dialog is the screen width less 40 dp wide, and its height wraps the content.
		int width = AppUtils.getScreenSize(context).width - AppUtils.dipToPx(context, 40.0F);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		setOnCancelListener(new UpdateCancelListener(this));
	}

	void saveUpdatePref(Boolean value) {
		SharedPreferences preferences = PrefsHelper.getPrefs(getContext(), "app");
		PrefsHelper.putBoolean(preferences, "update", value.booleanValue());
	}

	@Override
	public void onClick(View view) {
		if (view == downloadButton) {
			// The downloading flag guards against a second task, and hiding the download and
			// cancel buttons leaves no button to start another or back out mid-download.
			if (!downloading) {
				downloadingButton.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				new Thread(new ApkDownloadTask(this)).start();
			}
		}
		else if (view == cancelButton) {
			dismiss();
			// Records the choice in the "app" preferences under "update".
			saveUpdatePref(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built when the dialog is first shown, after the constructor has stored the
		// text, size and force flag it reads.
		buildView();
	}
}
