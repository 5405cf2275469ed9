/*
 * Downloads an update APK on a background thread for UpdateDialog, resuming a partial .tmp file
 * with an HTTP Range request, and reports through the dialog's handler: message 1 carries a
 * percent in arg1 (or -1 when the size is unknown), 2 means the .apk is ready and -1 means
 * failure. Files are named by the MD5 of the URL, so a finished .apk in the cache root is reused
 * when it matches dialog.fileMd5, or when no checksum is given. The task reads and writes the
 * dialog's downloading, cancelled, apkFile and downloadDir fields.
 */
package com.talnotix.mars.helper;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class ApkDownloadTask implements Runnable {
    final UpdateDialog dialog;

    ApkDownloadTask(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void run() {
        try {
            this.dialog.downloading = true;
            this.dialog.downloadDir = new File(StoragePaths.getCacheRoot(this.dialog.getContext()));
            // The final name is the URL's MD5 plus ".apk", the same name DownloadHandler rebuilds
            // when it opens the installer.
            File file = new File(this.dialog.downloadDir, this.dialog.md5OfString(this.dialog.apkUrl) + ".apk");
            String existingMd5 = this.dialog.md5OfFile(file);
            if (file.exists()) {
                // An empty expected checksum accepts any existing file; a mismatching file is
                // deleted and downloaded again.
                if (TextUtils.isEmpty(this.dialog.fileMd5) || existingMd5.equals(this.dialog.fileMd5)) {
                    // Reports 100% and then ready, so no network request is made.
                    this.dialog.handler.obtainMessage(1, 100, 0).sendToTarget();
                    this.dialog.handler.obtainMessage(2).sendToTarget();
                    return;
                }
                file.delete();
            }
            // apkFile now points at the temp file, which DownloadHandler deletes on a failure
            // message.
            this.dialog.apkFile = new File(this.dialog.downloadDir, this.dialog.md5OfString(this.dialog.apkUrl) + ".tmp");
            // Resume from whatever part of the temp file is already on disk
            long length = this.dialog.apkFile.exists() ? this.dialog.apkFile.length() : 0L;
            URLConnection connection = new URL(this.dialog.apkUrl).openConnection();
            ((HttpURLConnection) connection).setRequestMethod("GET");
            // The range is open-ended: with 1000 bytes on disk it asks for "bytes=1000-", and with
            // an empty temp file it asks for "bytes=0-".
            connection.addRequestProperty("Range", "bytes=" + length + "-");
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // A server that ignores the range sends the whole file: start the temp file over.
            if (((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                length = 0L;
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // Appends only when resuming, so a full reply overwrites the stale temp file instead
            // of being added after it.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.dialog.apkFile, length > 0));
            long contentLength = connection.getContentLength();
            if (contentLength > 0) {
                // A resumed reply holds only the rest, so the whole is that plus what is on disk.
                contentLength += length;
            }
            byte[] buffer = new byte[2048];
            // Example: 1000 bytes on disk and 3000 reported remaining give a total of 4000 and a
            // starting progress of 25; the product is taken in long, so large files do not
            // overflow int.
            int progress = contentLength > 0 ? (int) ((100 * length) / contentLength) : -1;
            this.dialog.handler.obtainMessage(1, progress, 0).sendToTarget();
            while (true) {
                int read = bufferedInputStream.read(buffer);
                // Cancellation is checked after each read; a cancelled run keeps its partial temp
                // file, so a later run resumes from it.
                if (read <= 0 || this.dialog.cancelled) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
                long newLength = length + read;
                int newProgress = contentLength > 0 ? (int) ((100 * newLength) / contentLength) : -1;
                this.dialog.handler.obtainMessage(1, newProgress, 0).sendToTarget();
                length = newLength;
            }
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            bufferedInputStream.close();
            ((HttpURLConnection) connection).disconnect();
            // A cancelled run sends no message at all.
            if (!this.dialog.cancelled) {
                String downloadedMd5 = this.dialog.md5OfFile(this.dialog.apkFile);
                // A checksum mismatch is reported as failure, which makes the handler delete the
                // temp file.
                if (!TextUtils.isEmpty(this.dialog.fileMd5) && !this.dialog.fileMd5.equals(downloadedMd5)) {
                    this.dialog.handler.obtainMessage(-1).sendToTarget();
                } else {
                    File apk = new File(this.dialog.downloadDir, this.dialog.md5OfString(this.dialog.apkUrl) + ".apk");
                    // Renaming the verified temp file produces the .apk name that message 2 tells
                    // the handler to install.
                    this.dialog.apkFile.renameTo(apk);
                    this.dialog.handler.obtainMessage(2).sendToTarget();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a network or I/O error, ends as message -1.
            e.printStackTrace();
            this.dialog.handler.obtainMessage(-1).sendToTarget();
        }
        this.dialog.downloading = false;
    }
}
