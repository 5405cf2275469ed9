/*
 * Creates a full-screen, focusable popup whose content is a plain view filled with translucent
 * black, to serve as a dimmed backdrop. Outside touches are enabled, and the PopBgAnimation style
 * animates the popup.
 */
package com.talnotix.mars.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talnotix.mars.R;

public class PopupWindowFactory  {
	
	public static PopupWindow createPopupWindow(Context context) {
		View view = new View(context);
		view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(Color.parseColor("#7f000000"));
		PopupWindow popupWindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopBgAnimation);
		// On older platform versions, PopupWindow needs a non-null background before outside
		// touches and the back key can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		return popupWindow;
	}

}
