/*
 * Home tab that lists nearby posts. A header inflated from fragment_near carries the hot and new
 * tabs, an unread-review badge, publish buttons and an ad slot, and FeedListAdapter fills the
 * list. Every load goes through setRefreshing, which sets the offset, refresh value, nearbys url
 * and current sortOrder on the shared FeedListRequest before sending it. onActivityCreated creates
 * feedRequest and the views, so it must run before any load. Main-thread EventBus events reload
 * the list for a reselected tab or a new-tab request, and recount unread reviews when a system
 * message arrives.
 */
package com.talnotix.mars.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.AdItem;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.FeedListRequest;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.DialogHolder;
import com.talnotix.mars.helper.FlagHolder;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.helper.PopupWindowFactory;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.helper.TextHolder;
import com.talnotix.mars.ui.find.SameCityTabActivity;
import com.talnotix.mars.ui.near.CommentClickListener;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.near.PostPublishActivity;
import com.talnotix.mars.ui.widget.AdHeaderView;
import com.talnotix.mars.ui.widget.BadgeView;
import com.talnotix.mars.ui.widget.FeedbackPopupWindow;
import com.talnotix.mars.ui.widget.GenericListAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 附近的帖子列表
 *
 */
public class NearbyFragment extends com.talnotix.mars.common.BaseListFragment implements View.OnClickListener,  CommentClickListener {
	FeedListAdapter feedAdapter;
	FeedListRequest feedRequest;
	/**
	 * setRefreshing reads this field to choose the request's refresh value. The tab clicks set it
	 * to true, and the FlagHolder event sets it to false.
	 */
	boolean refreshing;
	/**
	 * This is the tab sent with each request: "top" for the hot tab and "new" for the new tab.
	 */
	private String sortOrder = "top";
	private ImageView publishView;
	private FeedbackPopupWindow publishMenu;

	/**
	 * Set from HomeActivity.isLoggedIn in onActivityCreated. When it is false, the clock, edit,
	 * city and publish buttons get no click listener.
	 */
	boolean anonymousEnabled = false;
	private TextView cityView;
	PopupWindow popupWindow;
	private List<AdItem> adList;
	AdHeaderView  adView;

	@Override
	public void onCommentClick(Comment comment, int feedId) {
		// Opens the post and passes along the commenting user's id and nickname.
		PostActivity.launch(getActivity(), feedId, comment.user.id, comment.user.nickname);
	}

	@Override
	public void onPhotosPicked(PhotoPicker sender, List<String> paths, List<Bitmap> bitmaps, int reqCode) {
		super.onPhotosPicked(sender, paths, bitmaps, reqCode);

		// Only the first picked path goes to the publish screen, together with the picker's
		// request code.
		if (paths != null && paths.size() > 0) {
			PostPublishActivity.start(this.getActivity(), paths.get(0), reqCode);
		}
		if ((bitmaps != null && bitmaps.size() > 0) || paths == null || paths.size() <= 0) {
		}
	}

	/**
	 * A null list hides the fragment's root view and stops. A non-null list shows the root view,
	 * and its first item fills the ad header unless the ad was closed earlier today, in which case
	 * the header is cleared.
	 */
	public void setAds(List<AdItem> items) {
		adList = items;
		if (items != null) {
			getView().setVisibility(View.VISIBLE);
		} else {
			getView().setVisibility(View.GONE);
			return;
		}

		if (isAdHidden(getActivity()))
			items = null;

		if (items != null && items.size() > 0) {
			AdItem ad = items.get(0);
			adView.setAd(ad);
		} else {
			adView.setAd(null);
		}
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);


		// The offset goes back to 0 only when the parameter is true, while the refresh value
		// follows the refreshing field: a true field sends 0 and a false field sends 1. For
		// example, a hot-tab click sets the field true, giving offset 0 and refresh 0; the
		// FlagHolder event sets it false, giving offset 0 and refresh 1.
		if(refreshing){
			feedRequest.setOffset(0);
		}
		if(this.refreshing){
			feedRequest.setRefresh(0);
		}else{
			feedRequest.setRefresh(1);
		}
		feedRequest.setUrl("nearbys");
		feedRequest.setTab(sortOrder);
		// Each call builds a new FeedLoadCallback that carries this call's parameter, and the
		// request is sent with the fragment name.
		feedRequest.get(this, new FeedLoadCallback(this , refreshing), new FeedLoadErrorCallback(this), getFragmentName());
	}

	public TextView newTab,hotTab;
	private boolean newSelected=false;
	/**
	 * True highlights the new tab and dims the hot tab, and false does the reverse. The title
	 * bar's left and right padding swap between 2 and 0 px.
	 */
	public void setTabSelected(boolean selected) {
		if (selected) {
			titleBar.setPadding(2, 2, 0, 2);
			newTab.setBackgroundResource(R.drawable.actionbar_bg_new_h);
			newTab.setTextColor(getResources().getColor(R.color.title_bar_bai));
			hotTab.setBackgroundResource(R.drawable.actionbar_bg_hot);
			hotTab.setTextColor(getResources().getColor(R.color.title_bar_hui));
		} else {
			titleBar.setPadding(0, 2, 2, 2);
			newTab.setBackgroundResource(R.drawable.actionbar_bg_new);
			newTab.setTextColor(getResources().getColor(R.color.title_bar_hui));
			hotTab.setBackgroundResource(R.drawable.actionbar_bg_hot_h);
			hotTab.setTextColor(getResources().getColor(R.color.title_bar_bai));
		}
	}


	static SharedPreferences getPrefs(Context context) {
		return PrefsHelper.getPrefs(context, "user");
	}

	/**
	 * The ad counts as hidden when index_ad_close_timestamp falls on the same day as now. When
	 * nothing is stored, the default value 0 is compared.
	 */
	private static boolean isAdHidden(Context context) {
		SharedPreferences prefs = getPrefs(context);
		long timestamp = prefs.getLong("index_ad_close_timestamp", 0);
		long currTime = System.currentTimeMillis();
		return AppUtils.isSameDay(currTime, timestamp);
	}

	public ImageView clockView;
	public ImageView editView;
	private BadgeView clockBadge;
	RelativeLayout mapLayout;
	private int unreadCount = 0;

	public LinearLayout titleBar;

	private void loadUnreadCount() {
		// Counts message rows whose s column is "u_2" and whose status is the not-browsed
		// constant. Only the count is used, so only the u column is fetched.
		Uri uri = MessageTable.getInstance().getUri(100, 0);
		String where = "s = " + "? " + " and status " + "=?";
		String [] whereArgs = { "u_2",String.valueOf(Constants.MESSAGE_REVIWE_NOT_BROWSE) };

		Cursor cursor = MessageTable.query(getActivity(), uri, new String[]{"u"}, where, whereArgs, null);
		if(cursor != null) {
			unreadCount = cursor.getCount();
			cursor.close();
			// The badge is updated only when the query returns a cursor; a null cursor leaves the
			// previous count in place.
			setUnreadBadge(unreadCount);
		}
	}

	protected void initViews(View rootView) {
		titleBar = (LinearLayout) rootView.findViewById(R.id.ll_title_bar);
		clockView = (ImageView) rootView.findViewById(R.id.iv_clock);
		editView = (ImageView) rootView.findViewById(R.id.iv_edit);
		newTab = (TextView) rootView.findViewById(R.id.tv_new);
		hotTab = (TextView) rootView.findViewById(R.id.tv_hot);
		clockBadge = (BadgeView) rootView.findViewById(R.id.iv_item_badge);
		mapLayout = (RelativeLayout) rootView.findViewById(R.id.rl_index_map);
		publishView = (ImageView) rootView.findViewById(R.id.iv_pub);
		cityView = (TextView) rootView.findViewById(R.id.tv_go_city);
		// Listeners for these four buttons depend on anonymousEnabled, which onActivityCreated
		// sets before it calls initViews.
		if (anonymousEnabled) {
			clockView.setOnClickListener(this);
			editView.setOnClickListener(this);
			cityView.setOnClickListener(this);
			publishView.setOnClickListener(this);
		}

		newTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);

		// showPublishMenu shows this popup alongside the publish menu.
		popupWindow = PopupWindowFactory.createPopupWindow(getActivity());

		adView = new AdHeaderView(getActivity(), rootView.findViewById(R.id.header_ad_view));
		adView.setOnCloseListener(new AdCloseListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		HomeActivity activity = (HomeActivity)this.getActivity();
		// 检查是否开启了匿名功能
		anonymousEnabled = activity.isLoggedIn();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		View headerView = View.inflate(this.getActivity(),R.layout.fragment_near,null);
		// initViews fills the fields that loadUnreadCount and later clicks rely on, so it must run
		// first.
		initViews(headerView);

		addHeaderViewWithParams(headerView, params);

		loadUnreadCount();

		listView.setSelector(android.R.color.transparent);//去掉ListView的点击黑块
		listView.addFooterView(createHeaderSpacer(), null, false);	//为ListView设置同间距让它好看

		feedAdapter = new FeedListAdapter(this, getActivity());
		listView.setAdapter(feedAdapter);

		feedRequest = new FeedListRequest();
		// Both anonymity counters in the user prefs are reset to 0 each time this runs.
		PrefsHelper.putInt(getPrefs(this.getActivity()), "anonymity_total", 0);
		PrefsHelper.putInt(getPrefs(this.getActivity()), "anonymity_used", 0);

		// The first load uses offset 0 and refresh 1, because the refreshing field is still false
		// at this point.
		setRefreshing(true);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clock:
				ReviewActivity.start(getActivity());
				// Opening the review list also marks matching messages as viewed and clears the
				// badge at once, without waiting for a recount.
				MessageTable.updateStatusForUser(getActivity(), "s= ? and st =?", Constants.MESSAGE_REVIWE_VIEWED);
				setUnreadBadge(0);
				break;
			case R.id.tv_hot:
				newSelected = false;
				setTabSelected(newSelected);
				sortOrder = "top";
				refreshing = true;
				setRefreshing(true);
				break;
			case R.id.tv_new:
				newSelected = true;
				setTabSelected(newSelected);
				sortOrder = "new";
				refreshing = true;
				setRefreshing(true);
				break;
			case R.id.iv_edit:
				// Anonymity stats load on a background thread while the publish menu opens right
				// away.
				new Thread(new AnonymityStatsTask(this)).start();
				showPublishMenu();
				break;
			case R.id.iv_pub:
				showPublishMenu();
				break;
			case R.id.tv_go_city:
				SameCityTabActivity.launch(this.getActivity());
				break;
			// Camera and gallery both crop to 80×80 dp converted to px and collect bitmaps; the
			// results come back through onPhotosPicked.
			case R.id.rl_camera_live: {
				getPhotoPicker().setCropEnabled(true);
				getPhotoPicker().setCollectBitmaps(true);
				getPhotoPicker().setTargetSize(AppUtils.dipToPx(80), AppUtils.dipToPx(80));
				getPhotoPicker().takePhoto();
				publishMenu.dismiss();
				break;
			}
			case R.id.pop_gallery: {
				getPhotoPicker().setCropEnabled(true);
				getPhotoPicker().setCollectBitmaps(true);
				getPhotoPicker().setTargetSize(AppUtils.dipToPx(80), AppUtils.dipToPx(80));
				getPhotoPicker().pickPhoto();
				publishMenu.dismiss();
				break;
			}
			case R.id.pop_text:
				PostPublishActivity.start(getActivity(), null, 0);
				publishMenu.dismiss();
				break;
			// Any other id, including pop_cancel, only dismisses the menu.
			default:
				publishMenu.dismiss();
				break;
		}
	}

	public void setUnreadBadge(int badgeCount)
	{
		boolean visible = badgeCount > 0;
		clockBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
		if(visible) clockBadge.setBadge(badgeCount);
	}

	//点击快门弹出选择拍照或者图库
	public void showPublishMenu() {

		// A new menu is built on each call, and its four buttons route back to onClick, which
		// dismisses it.
		publishMenu = new FeedbackPopupWindow(getActivity());

		publishMenu.getContentView().findViewById(R.id.pop_cancel).setOnClickListener(this);
		publishMenu.getContentView().findViewById(R.id.rl_camera_live).setOnClickListener(this);
		publishMenu.getContentView().findViewById(R.id.pop_gallery).setOnClickListener(this);
		publishMenu.getContentView().findViewById(R.id.pop_text).setOnClickListener(this);
		// Both popups are anchored at the bottom center of the activity's home_tab_bar.
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.home_tab_bar),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
		publishMenu.showAtLocation((View) getActivity().findViewById(R.id.home_tab_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		publishMenu.setOnDismissListener(new PopupDismissListener(NearbyFragment.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment registers here and unregisters in onDestroy, so the three onEventMainThread
		// handlers receive events for the fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	void onTabReselected() {
		listView.smoothScrollToPosition(0);
	}

	public void onEventMainThread(TextHolder textHolder) {
		if(textHolder != null)
		{
			// Only a TextHolder whose text equals the first tab title reloads the list and scrolls
			// it back to the start.
			if(textHolder.text.equals(HomeActivity.tabTitles[0])) {
				setRefreshing(true);
				onTabReselected();
			}
		}
	}
	
	public void onEventMainThread(FlagHolder flag)
	{
		if(flag != null)
		{
			// Switches to the new tab and reloads. Because the refreshing field is false here, the
			// request sends refresh 1.
			if(flag.enabled)
			{
				newSelected = true;
				setTabSelected(newSelected);
				sortOrder = "new";
				refreshing = false;
				setRefreshing(true);
			}
			
		}
	}

	public void onEventMainThread(DialogHolder dialogHolder)
	{
		// Only system-type message events trigger a new unread count.
		if(dialogHolder!=null&&dialogHolder.dialog!=null&&dialogHolder.dialog.mt==Constants.MESSAGE_TYPE_SYS)
		{
			loadUnreadCount();
		}
	}

}
