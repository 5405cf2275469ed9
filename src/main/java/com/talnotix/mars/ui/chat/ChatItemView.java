/*
 * Renders one chat message row: a time label, a portrait and name on the left or right side, a
 * send-status indicator, and a body that is either emoji-expanded text or a photo.
 * ChatMessageAdapter creates one per row and calls its setters on each bind. setTextMessage and
 * setPhotoMessage keep textContent and photoUrl mutually exclusive, and the long-press menu uses
 * them to choose between the text menu and the photo menu. Taps on the failed indicator go to the
 * ResendListener, and photo taps open the photo browser. Menu choices go to ItemMenuClickListener
 * or ItemDeleteClickListener, which read messageId and textContent directly.
 */
package com.talnotix.mars.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.common.PhotoBrowserActivity;
import com.talnotix.mars.helper.EmojiManager;
import com.talnotix.mars.helper.ImageUtils;
import com.talnotix.mars.helper.Size;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.WidgetBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatItemView extends WidgetBase implements View.OnClickListener,
		View.OnLongClickListener {
	public ChatItemView(Context context) {
		super(context, R.layout.chat_item);
	}

	private TextView timeView;
	private PortraitView leftPortrait;
	private PortraitView rightPortrait;
	private LinearLayout contentContainer;
	private View sendingView;
	private View failedView;
	private View msgContainer;
	private TextView msgTextView;
	private NetworkImageViewExt photoView;
	/**
	 * Package-private so the menu click listeners can read it when an item is chosen. A null or
	 * empty id stops both menus from showing.
	 */
	String messageId;
	/**
	 * Non-null only while the row shows text, because setPhotoMessage clears it. showMessageMenu
	 * checks it before photoUrl.
	 */
	String textContent;
	/**
	 * Holds either an http URL or a local file path, as setPhotoMessage decides.
	 */
	private String photoUrl;
	private TextView leftText;
	private TextView leftSubText;
	private TextView rightText;
	private TextView rightSubText;
	/**
	 * Set by the adapter's newView. onClick calls it directly, so it must be set before the failed
	 * indicator can be tapped.
	 */
	private ResendListener listener;
	/**
	 * Title for both long-press menus; the adapter sets it to the row's nickname.
	 */
	private String dialogTitle;

	/**
	 * Existing params are cast to LinearLayout.LayoutParams, so this expects the photo view to sit
	 * in a LinearLayout. A view with no params yet gets new ones of the given size.
	 */
	private void applyImageSize(Size size) {
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
		if (layoutparams == null) {
			layoutparams = new LinearLayout.LayoutParams(size.width, size.height);
		} else {
			layoutparams.width = size.width;
			layoutparams.height = size.height;
		}
		photoView.setLayoutParams(layoutparams);
	}

	/**
	 * Truncates both the message time and now to local midnight, so the gap is a whole number of
	 * days. A gap under one day takes the same-day pattern, and under two days the previous-day
	 * pattern. Otherwise the same calendar year drops the year. Example: a message at 23:50
	 * yesterday, read at 00:10 today, gives a gap of 86400 seconds, which fails the first test and
	 * takes the second. A future timestamp gives a negative gap and falls into the same-day
	 * branch.
	 */
	private String formatTimestamp(long l) {
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(l);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, 0);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		// days between the message day and today, in seconds
		long gapSeconds = (calendar2.getTimeInMillis() - calendar1.getTimeInMillis())
				/ 1000L;
		// Default pattern with the full year, kept for messages from an earlier year.
		String pattern = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
		if (gapSeconds < 86400L)
			pattern = "\u4eca\u5929 HH:mm";
		else if (gapSeconds < 172800L)
			pattern = "\u6628\u5929 HH:mm";
		else if (calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR))
			pattern = "MM\u6708dd\u65e5 HH:mm";
		// Formats the original timestamp, not the truncated calendar, so the hours and minutes are
		// kept.
		return (new SimpleDateFormat(pattern)).format(new Date(l));
	}

	/**
	 * Text takes priority over photo. Before either setter has run, both fields are null and a
	 * long press shows nothing.
	 */
	private void showMessageMenu() {
		if (textContent != null)
			showTextMenu();
		else if (photoUrl != null)
			showPhotoMenu();
	}

	/**
	 * Item order matters: ItemMenuClickListener treats index 0 as copy and index 1 as delete.
	 */
	private void showTextMenu()  {
		if (!TextUtils.isEmpty(messageId)) {
			CharSequence s[] = { "\u590d\u5236", "\u5220\u9664" };
			Dialog dialog = (new AlertDialog.Builder(getContext()))
					.setCancelable(true).setItems(s,new ItemMenuClickListener(this))
					.setTitle(dialogTitle).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	/**
	 * Single-item menu; ItemDeleteClickListener maps index 0 to deleting the message.
	 */
	private void showPhotoMenu() {
		if (!TextUtils.isEmpty(messageId)) {
			CharSequence as[] = { "\u5220\u9664" };
			Dialog dialog = (new AlertDialog.Builder(getContext())).setCancelable(true).setItems(as, new ItemDeleteClickListener(this)).setTitle(dialogTitle).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	@Override
	protected void init() {
		super.init();
		timeView = (TextView) findView(R.id.chat_item_time_view);
		leftPortrait = (PortraitView) findView(R.id.chat_item_left_portrait);
		rightPortrait = (PortraitView) findView(R.id.chat_item_right_portrait);
		contentContainer = (LinearLayout) findView(R.id.chat_item_content_container);
		sendingView = findView(R.id.chat_item_status_sending_view);
		failedView = findView(R.id.chat_item_status_failed_view);
		msgContainer = findView(R.id.chat_item_msg_container);
		msgTextView = (TextView) findView(R.id.chat_item_msg_text_view);
		photoView = (NetworkImageViewExt) findView(R.id.chat_item_msg_photo_view);
		leftText = (TextView) findView(R.id.chat_item_msg_left1_txt);
		leftSubText = (TextView) findView(R.id.chat_item_msg_left2_txt);
		rightText = (TextView) findView(R.id.chat_item_msg_right1_txt);
		rightSubText = (TextView) findView(R.id.chat_item_msg_right2_txt);
		photoView.setOnClickListener(this);
		failedView.setOnClickListener(this);
		photoView.setOnLongClickListener(this);
		msgContainer.setOnLongClickListener(this);
		setSide(0);
		setTime(System.currentTimeMillis());
		setStatus(0);
	}

	/**
	 * A value of 1 puts the message on the right; any other value is treated as the left. The
	 * unused portrait is made INVISIBLE, so it keeps its space, while the unused name labels are
	 * GONE.
	 */
	public void setSide(int i) {
		if (i == 1) {
			leftPortrait.setVisibility(View.INVISIBLE);
			rightPortrait.setVisibility(View.VISIBLE);
			msgContainer.setBackgroundResource(R.drawable.right_chatbg_0);
			contentContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			leftText.setVisibility(View.GONE);
			leftSubText.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			rightSubText.setVisibility(View.VISIBLE);
		} else {
			leftPortrait.setVisibility(View.VISIBLE);
			rightPortrait.setVisibility(View.INVISIBLE);
			msgContainer.setBackgroundResource(R.drawable.left_chatbg_0);
			contentContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			rightText.setVisibility(View.GONE);
			rightSubText.setVisibility(View.GONE);
			leftText.setVisibility(View.VISIBLE);
			leftSubText.setVisibility(View.VISIBLE);
		}
	}

	public void setTime(long l) {
		boolean flag;
		if (l > 0L)
			flag = true;
		else
			flag = false;
		// Zero or negative times hide the label, and the adapter
		// relies on this for messages within a minute of the previous one.
		timeView.setVisibility(((flag) ? View.VISIBLE : View.GONE));
		if (flag)
			timeView.setText(formatTimestamp(l));
	}

	public void setListener(ResendListener resendlistener) {
		listener = resendlistener;
	}

	public void setMessageId(String s) {
		messageId = s;
	}

	/**
	 * 1 shows the sending indicator and 2 the tappable failed indicator. Any other value hides
	 * both.
	 */
	public void setStatus(int i) {
		if (i == 1) {
			sendingView.setVisibility(View.VISIBLE);
			failedView.setVisibility(View.GONE);
		} else if (i == 2) {
			sendingView.setVisibility(View.GONE);
			failedView.setVisibility(View.VISIBLE);
		} else {
			sendingView.setVisibility(View.GONE);
			failedView.setVisibility(View.GONE);
		}
	}

	public void setDialogTitle(String s) {
		dialogTitle = s;
	}

	public void setLeftText(String s) {
		leftText.setText(s);
	}

	public void setRightText(String s) {
		rightText.setText(s);
	}

	public void setLeftAvatar(String s) {
		leftPortrait.setImageDataSource(UrlUtils.appendFormatSuffix(s, "am"));
	}

	public void setRightAvatar(String s) {
		rightPortrait.setImageDataSource(UrlUtils.appendFormatSuffix(s, "am"));
	}

	/**
	 * Emoji names become medium icons only in the displayed spannable. textContent keeps the raw
	 * string, which is what the copy item puts on the clipboard.
	 */
	public void setTextMessage(String s) {
		msgTextView.setVisibility(View.VISIBLE);
		photoView.setVisibility(View.GONE);
		SpannableString spannable = EmojiManager.getInstance()
				.buildSpannable(getContext(), s, EmojiManager.mediumIconNames);
		msgTextView.setText(spannable);
		textContent = s;
		photoUrl = null;
	}

	/**
	 * Shows the photo in a fixed 200 by 200 box. An http URL is loaded remotely with the "mm"
	 * format suffix appended. Anything else is treated as a local file path and decoded,
	 * downsampled toward 200 by 200.
	 */
	public void setPhotoMessage(String s) {
		msgTextView.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
		textContent = null;
		photoUrl = s;
		Size size;
		size = new Size();
		size.width = 200;
		size.height = 200;
		applyImageSize(size);
		if (UrlUtils.isHttpUrl(s))
			photoView.setImageUrl(UrlUtils.appendFormatSuffix(s, "mm"));
		else
			photoView.setImageBitmap(ImageUtils.decodeSampledFile(s,
					size.width, size.height));


		// CENTER does not scale, so a smaller decoded bitmap sits centred in the box.
		photoView.setScaleType(ImageView.ScaleType.CENTER);
	}

	@Override
	public void onClick(View view) {
		// A failed-status tap asks the listener to resend this message id. A photo tap opens the
		// browser with a one-item list, skipped when the URL is empty.
		switch (view.getId()) {
		case R.id.chat_item_status_failed_view:
			listener.onResendRequested(messageId);
			break;
		case R.id.chat_item_msg_photo_view:
			if (!TextUtils.isEmpty(photoUrl)) {
				ArrayList<String> arraylist = new ArrayList<String>();
				arraylist.add(photoUrl);
				PhotoBrowserActivity.start(getContext(), arraylist);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.chat_item_msg_photo_view:
			showPhotoMenu();
			break;
		case R.id.chat_item_msg_container:
			showMessageMenu();
			break;
		}
		// Returning true consumes the long press, so the same touch does not also fire onClick on
		// the photo.
		return true;
	}

}
