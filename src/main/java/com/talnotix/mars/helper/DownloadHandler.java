/*
 * Receives ApkDownloadTask's messages on its looper's thread and acts on the dialog. Message 1
 * updates the downloading button's label, 2 opens the package installer for the finished .apk, and
 * -1 deletes the temp file and shows a failure toast. Both 2 and -1 clear downloading, call
 * saveUpdatePref(true) and dismiss the dialog.
 */
package com.talnotix.mars.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

class DownloadHandler extends Handler {
    final UpdateDialog dialog;

    DownloadHandler(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            // An arg1 of -1 means the total size is unknown, so the label omits the percentage.
            String text = message.arg1 >= 0 ? "正在下载安装包..." + message.arg1 + "%" : "正在下载安装包...";
            this.dialog.downloadingButton.setText(text);
            return;
        }
        if (message.what == 2) {
            // Rebuilds the same MD5-of-URL name that the task renamed its temp file to.
            File file = new File(this.dialog.downloadDir, this.dialog.md5OfString(this.dialog.apkUrl) + ".apk");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            this.dialog.getContext().startActivity(intent);
            this.dialog.downloading = false;
            this.dialog.saveUpdatePref(true);
            this.dialog.dismiss();
            return;
        }
        if (message.what == -1) {
            // apkFile stays null if the task failed before choosing its temp file.
            if (this.dialog.apkFile != null) {
                this.dialog.apkFile.delete();
            }
            this.dialog.downloading = false;
            this.dialog.saveUpdatePref(true);
            this.dialog.dismiss();
            Toast.makeText(this.dialog.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
