/*
 * Implements Volley's image cache on disk: putBitmap compresses into a file named from the key and
 * then trims the folder, and getBitmap decodes that same file back. Both go through fileFor, so
 * one key always maps to one file and a later put replaces the earlier image.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Volley image cache kept as files in the app's cache folder, one per key (named by the key's
 * MD5). When the folder grows past maxSize bytes the oldest files are deleted.
 */
public class DiskImageCache implements ImageLoader.ImageCache {
    private final File dir;
    private final long maxSize;
    private final Bitmap.CompressFormat format;
    private final int quality;

    public DiskImageCache(Context context, String name, long maxSize, Bitmap.CompressFormat format, int quality) {
        dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        this.maxSize = maxSize;
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Bitmap getBitmap(String key) {
        File file = fileFor(key);
        // An absent file gives null, which Volley treats as a cache miss.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(fileFor(key));
            bitmap.compress(format, quality, out);
            out.close();
        } catch (Exception e) {
            // On a failed write the trim pass is skipped.
            return;
        }
        File[] files = dir.listFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Oldest modification first, so the newest file, normally the one just written, is deleted
        // last; with maxSize 100 and files of 40, 50 and 30 bytes from oldest to newest, only the
        // 40-byte file goes, leaving 80.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public void clear() {
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // Signum 1 reads the digest as a positive number; the hex has no leading zeros, so a
            // name can be shorter than 32 characters but stays unique per digest.
            return new File(dir, new BigInteger(1, digest).toString(16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
