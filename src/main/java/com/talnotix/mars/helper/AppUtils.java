/*
 * Static helpers used across the app: dip-to-pixel conversion, screen size, toasts, keyboard and
 * clipboard access, JPEG saving with a media-scan broadcast, package lookup, and checks on
 * passwords, version strings, calendar days and blank text. The overloads of dipToPx and
 * getScreenSize that take no context read resources through MarsApplication.getInstance(), so the
 * application instance must already exist when they are called. Each method stands alone, and none
 * keeps state between calls.
 */
package com.talnotix.mars.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talnotix.mars.MarsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils {
	/**
	 * Converts with the application's display metrics, and the int cast truncates toward zero. At
	 * density 1.5, 50 dip gives 75 px, and 1 dip gives 1 px rather than 2.
	 */
	public static int dipToPx(float dip) {
		DisplayMetrics metrics = MarsApplication.getInstance().getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}
	
	/**
	 * Does the same conversion as the single-argument overload but uses the caller's context, so
	 * it does not depend on the application instance.
	 */
	public static int dipToPx(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}
	
	/**
	 * Pressed and selected both show pressResId. StateListDrawable uses the first state set that
	 * matches, and the empty set matches everything, so it must be added last to act as the
	 * fallback to norResId.
	 */
	public static StateListDrawable createStateDrawable(Context context, int norResId, int pressResId) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable norDrawable = context.getResources().getDrawable(norResId);
		Drawable pressDrawable = context.getResources().getDrawable(pressResId);
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
		drawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
		drawable.addState(new int[]{}, norDrawable);
		return drawable;
	}

	public static Size getScreenSize() {
		return getScreenSize(MarsApplication.getInstance());
	}

	/**
	 * Returns the default display's size in pixels, as Display.getSize fills it in.
	 */
	public static Size getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Point outPoint = new Point();
		windowManager.getDefaultDisplay().getSize(outPoint);

		return new Size(outPoint.x, outPoint.y);
	}
	
	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}
	
	/**
	 * Truncates both times to local midnight in the default time zone, then divides their
	 * difference by one day. The sign follows beginTime minus endTime: a begin on the 5th and an
	 * end on the 3rd give 2, and swapping them gives -2.
	 */
	public static int daysBetween(long beginTime, long endTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(beginTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time1 = calendar.getTimeInMillis();

		calendar.setTimeInMillis(endTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time2 = calendar.getTimeInMillis();

		// Rounded, as a day across a daylight-saving change is an hour short or long.
		long between_days = Math.round((time1 - time2) / (1000d * 3600 * 24));

		return (int) between_days;
	}
	
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void noOp(String tag, String msg) {
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100, then broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE
	 * so the media store indexes the file. It returns false only when the output stream cannot be
	 * opened; once the stream opens, the result is true.
	 */
	public static boolean saveJpegAndScan(Context context, Bitmap bitmap, String path) {
		FileOutputStream out = null;
		boolean success = false;

		try {
			out = new FileOutputStream(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		if (out != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            success = true;
		}
		
		return success;
	}
	
	/**
	 * Looks the package up with no extra flags. A NameNotFoundException is caught and printed,
	 * which gives false.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packageInfo != null;
	}
	
	/**
	 * Accepts only non-empty passwords of 6 to 20 characters inclusive; a null password yields
	 * false.
	 */
	public static boolean isValidPassword(String password) {
		boolean valid = true;
		
		if (TextUtils.isEmpty(password) || (password.length() < 6 || password.length() > 20)) {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Compare two version strings.
	 * Use this instead of String.compareTo() for a non-lexicographical
	 * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
	 * 
	 * @param str1 a string of ordinal numbers separated by decimal points. 
	 * @param str2 a string of ordinal numbers separated by decimal points.
	 * @return The result is a negative integer if str1 is _numerically_ less than str2. 
	 *         The result is a positive integer if str1 is _numerically_ greater than str2. 
	 *         The result is zero if the strings are _numerically_ equal.
	 */
	public static int compareVersions(String str1, String str2) {
	    String[] vals1 = str1.split("\\.");
	    String[] vals2 = str2.split("\\.");
	    int i = 0;
	    // set index to first non-equal ordinal or length of shortest version string
	    while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
	      i++;
	    }
	    // compare first non-equal ordinal number
	    if (i < vals1.length && i < vals2.length) {
	        // Parts are parsed only at the first textual difference. So "1.2" and "1.02" compare
	        // as 0, and a non-numeric part at that position throws NumberFormatException.
	        int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
	        return Integer.signum(diff);
	    } else {
	        // the strings are equal or one string is a substring of the other
	        // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
	        return Integer.signum(vals1.length - vals2.length);
	    }
	}
	
	/**
	 * Does nothing for a null view; otherwise hides the keyboard for the window that holds the
	 * view.
	 */
	public static void hideSoftInput(Context context, View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Null text is ignored; otherwise the text replaces the primary clip, with no label.
	 */
	public static void copyToClipboard(Context context, CharSequence text) {
		if (text != null) {
			ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}
	
	/**
	 * Compares year, month and day of month in the default time zone, so two times one minute
	 * apart across local midnight count as different days.
	 */
	public static boolean isSameDay(long time, long otherTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int y1 = calendar.get(Calendar.YEAR);
		int M1 = calendar.get(Calendar.MONTH);
		int d1 = calendar.get(Calendar.DAY_OF_MONTH);
		
		calendar.setTimeInMillis(otherTime);
		int y2 = calendar.get(Calendar.YEAR);
		int M2 = calendar.get(Calendar.MONTH);
		int d2 = calendar.get(Calendar.DAY_OF_MONTH);
		
		if (y1 == y2) {
			if (M1 == M2) {
				if (d1 == d2) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Treats null, whitespace-only text, and the word null in any letter case with surrounding
	 * spaces as blank; for example, " NULL " gives true.
	 */
	public static boolean isBlankOrNull(String s) {
		return (s == null || "".equals(s.trim()) || "null".equals(s.trim().toLowerCase(Locale.getDefault())));
	}
	
	public static boolean isNotBlank(String s) {
		return !isBlankOrNull(s);
	}
	
}
