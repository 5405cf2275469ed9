/*
 * Shows a profile page as a list with two header views, a settings bar and a profile card,
 * followed by the user's posts. A refresh reloads the profile through loadUserInfo and the first
 * page of posts through feedLoader. FeedListCallback and UserErrorCallback both end the loading
 * state. The publish button fetches the anonymity quota on a new thread and opens an action popup
 * for taking a photo, picking one or writing a text post. Tapping the background picks an image,
 * uploads it and saves it as the background. EventBus events can trigger a refresh.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.api.model.UploadRequest;
import com.talnotix.mars.api.model.FeedListRequest;
import com.talnotix.mars.api.model.UserProfileRequest;
import com.talnotix.mars.api.model.UserInfoRequest;
import com.talnotix.mars.common.BaseListFragment;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.FlagHolder;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.helper.PopupWindowFactory;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.helper.TextHolder;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.ui.find.UserNearBysActivity;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.near.CommentClickListener;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.near.PostPublishActivity;
import com.talnotix.mars.ui.setting.UserInfoChange;
import com.talnotix.mars.ui.widget.FeedbackPopupWindow;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserFragment extends BaseListFragment implements View.OnClickListener, CommentClickListener {
	
    /**
     * Holds the paging offset: reset to 0 on refresh and advanced by FeedListCallback from each
     * response.
     */
    FeedListRequest feedLoader;
    /**
     * Package-visible so FeedListCallback, FeedDeleteCallback and the row cells can change the
     * list.
     */
    GenericListAdapter<FeedDetail> feedAdapter;

    /**
     * Created in onActivityCreated and shown together with actionPopupWidget; PopupDismissListener
     * closes it when that popup closes.
     */
    PopupWindow popupWindow;
	private PortraitView avatarView;
	LinearLayout noFeedLayout;
	private ImageView verifiedIcon;
	private TextView verifiedNameText;
	private TextView followText;
	private TextView fansText;
	/**
	 * Assigned by UserHeaderHolder's constructor from the first header view, like nameTitleText.
	 */
	ImageView genderIcon;
	private LinearLayout followLayout;
	private LinearLayout followingLayout;
	private TextView reputationText;
	private TextView addressText;
	private ImageView publishIcon;
	/**
	 * Path of the last image picked for the background; updateBackground sends whatever it holds.
	 */
	String selectedImagePath;
	TextView nameTitleText;
	private FeedbackPopupWindow actionPopupWidget;
	/**
	 * Routes the next picked photo: true starts a new post, false uploads it as the background.
	 */
	private boolean pickingForPost;
	NetworkImageViewExt bgImage;
	
	
    /**
     * Also written by AnonymityCallback, which stores the quota counts there.
     */
    static SharedPreferences getUserPrefs(Context context) {
        return PrefsHelper.getPrefs(context, "user");
    }

	public void showUser(UserProfile user) {
    	// Expects a non-null user with a non-null address.
    	reputationText.setText(""+user.reputation);
    	addressText.setText("我在"+user.address.label);
    	avatarView.setAvatar(user);
    	
    	// Verified users show their verification intro under the name; others show their mood.
    	if(user.verified == 1){
    		verifiedIcon.setVisibility(View.VISIBLE);
			verifiedNameText.setText(user.v_intro);
    	}else{
    		verifiedIcon.setVisibility(View.GONE);
    		verifiedNameText.setText(user.mood);
    	}
    	
    	followText.setText("关注 "+user.following_c);
    	fansText.setText("粉丝 "+user.follower_c);
    	
        nameTitleText.setText(user.nickname);
        bgImage.setBlur(true);
        String bgImageUrl;
        // With no background image the avatar URL is used instead; either URL gets the "axl"
        // suffix and is shown blurred.
        if (user.bgimg == null) {
            bgImageUrl = UrlUtils.appendFormatSuffix(user.avatar,"axl");
        } else {
            bgImageUrl = UrlUtils.appendFormatSuffix(user.bgimg,"axl");
        }
        ImageLoaderHelper.getImageLoader().displayImage(bgImageUrl, bgImage);
        if (user.gender == Constants.GENDER_MALE) {
        	genderIcon.setImageResource(R.drawable.me_icon_nanxing);
        } else if (user.gender == Constants.GENDER_FEMALE) {
        	genderIcon.setImageResource(R.drawable.me_icon_nvxing);
        }
    }

	@Override
	public void onCommentClick(Comment comment, int feedId) {
		PostActivity.launch(getActivity(), feedId, comment.user.id, comment.user.nickname);
	}

	@Override
	public void onPhotosPicked(PhotoPicker presenter, List<String> images, List<Bitmap> bitmaps, int id) {
    	super.onPhotosPicked(presenter, images, bitmaps, id);
    	// An empty pick does nothing; otherwise only the first image is used.
    	if(images == null || images.size() <=0)
    		return;
    	// The flag was set by the click that opened the picker, so the most recent click decides.
    	if(pickingForPost){
    		PostPublishActivity.start(getActivity(), images.get(0), id);	
    	}else{
    		selectedImagePath = images.get(0);
    		uploadSelectedImage();
    	}
    }

	@Override
	protected void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		// Only a refresh resets the offset and reloads the profile header; a page load just
		// fetches more posts from the current offset.
		if (refreshing) {
			feedLoader.setOffset(0);
			loadUserInfo();
		}
		// User id 0 is sent on every load, the same value loadUserInfo uses.
		feedLoader.setUserId(0);
		feedLoader.get(this, new FeedListCallback(this, refreshing), new UserErrorCallback(this), getFragmentName());
		
	}

	/**
	 * Result goes to OwnProfileCallback; no error callback is passed, so a failure leaves the
	 * header as it was.
	 */
	public void loadUserInfo() {
		UserInfoRequest userRequest = new UserInfoRequest();
		userRequest.setUserId(0);
		userRequest.get(this, new OwnProfileCallback(this), null, getFragmentName());
	}

	public void showActionPopup() {
		// A new popup is built on each call, and its four buttons route to onClick. popupWindow is
		// shown first and then the action popup, both at the bottom centre of the activity's
		// home_tab_bar, which must exist.
		actionPopupWidget  = new FeedbackPopupWindow(getActivity());
		actionPopupWidget.getContentView().findViewById(R.id.pop_cancel).setOnClickListener(this);
		actionPopupWidget.getContentView().findViewById(R.id.rl_camera_live).setOnClickListener(this);
		actionPopupWidget.getContentView().findViewById(R.id.pop_gallery).setOnClickListener(this);
		actionPopupWidget.getContentView().findViewById(R.id.pop_text).setOnClickListener(this);
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.home_tab_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		actionPopupWidget.showAtLocation((View) getActivity().findViewById(R.id.home_tab_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		actionPopupWidget.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Uploads selectedImagePath as part "file"; BackgroundUploadCallback then replaces the path with the
	 * returned URL and saves it as background.
	 */
	public void uploadSelectedImage() {
		UploadRequest fileRequest = new UploadRequest();
		fileRequest.addFile("file", selectedImagePath);
		fileRequest.post(this, new BackgroundUploadCallback(this), null, getFragmentName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	EventBus.getDefault().register(this);
		// Created before showUser can run, because its constructor assigns genderIcon and
		// nameTitleText.
		UserHeaderHolder headHolder = new UserHeaderHolder(this, getActivity());
		LinearLayout.LayoutParams headViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    addHeaderViewWithParams(headHolder.getRootView(), headViewParams);
	    
	    //加入自身第二个headeView
	    View userHeadView = View.inflate(getActivity(), R.layout.user_header, null);
	    // Second header, the profile card; showUser writes to the views looked up below.
	    listView.addHeaderView(userHeadView);
	    reputationText = (TextView) userHeadView.findViewById(R.id.tv_shengwnag_number);
	    addressText = (TextView) userHeadView.findViewById(R.id.tv_address);
	    avatarView = (PortraitView) userHeadView.findViewById(R.id.user_header_photo);
	    avatarView.setOnClickListener(this);
	    bgImage = (NetworkImageViewExt) userHeadView.findViewById(R.id.user_bg_image);
	    bgImage.setDefaultImageResId(R.drawable.me_touxiang_bg);
	    bgImage.setOnClickListener(this);
	    noFeedLayout = (LinearLayout) userHeadView.findViewById(R.id.ll_me_no_feed);
	    publishIcon = (ImageView) userHeadView.findViewById(R.id.iv_publish);
	    publishIcon.setOnClickListener(this);
	    followLayout = (LinearLayout) userHeadView.findViewById(R.id.ll_guanzhu);
	    followingLayout = (LinearLayout) userHeadView.findViewById(R.id.ll_following);
	    followingLayout.setVisibility(View.VISIBLE);
	    followLayout.setVisibility(View.VISIBLE);
	    View followView = userHeadView.findViewById(R.id.ll_follow);
	    // Follow and chat buttons are hidden on this page, while the follow and fan counts stay
	    // visible and clickable.
	    followView.setVisibility(View.GONE);
	    View chatView = userHeadView.findViewById(R.id.ll_chat);
	    chatView.setVisibility(View.GONE);
	    followLayout.setOnClickListener(this);
	    followingLayout.setOnClickListener(this);
	    popupWindow = PopupWindowFactory.createPopupWindow(getActivity());
	    verifiedIcon = (ImageView) userHeadView.findViewById(R.id.iv_renzhen);
	    verifiedNameText = (TextView) userHeadView.findViewById(R.id.tv_renzhen_name);
	    followText = (TextView) userHeadView.findViewById(R.id.tv_guanzhu);
	    fansText = (TextView) userHeadView.findViewById(R.id.tv_following);
    	
		
		
		listView.setSelector(android.R.color.transparent);
		listView.addFooterView(createHeaderSpacer(), null, false);
		// Adapter and loader must exist before setRefreshing(true), which calls feedLoader.
		feedAdapter = new UserFeedAdapter(this, getActivity());
		listView.setAdapter(feedAdapter);
		feedLoader = new FeedListRequest();
		hideList();
		setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_publish:
				// The quota fetch runs on a plain new thread and only stores its result in
				// preferences; the popup opens without waiting for it.
				new Thread(new AnonymityTask(this)).start();
				showActionPopup();
				break;
			case R.id.rl_camera_live:
				// Camera and gallery choices both request a cropped 80dp by 80dp image and mark it
				// for a new post.
				pickingForPost = true;
				getPhotoPicker().setCropEnabled(true);
				getPhotoPicker().setCollectBitmaps(true);
				getPhotoPicker().setTargetSize(AppUtils.dipToPx(80.0F), AppUtils.dipToPx(80.0F));
				getPhotoPicker().takePhoto();
				actionPopupWidget.dismiss();
				break;
			case R.id.pop_gallery:
				pickingForPost = true;
				getPhotoPicker().setCropEnabled(true);
				getPhotoPicker().setCollectBitmaps(true);
				getPhotoPicker().setTargetSize(AppUtils.dipToPx(80.0F), AppUtils.dipToPx(80.0F));
				getPhotoPicker().pickPhoto();
				actionPopupWidget.dismiss();
				break;
			case R.id.pop_text:
				PostPublishActivity.start(getActivity(), null, 0);
				actionPopupWidget.dismiss();
				break;
			case R.id.user_bg_image:
				// The background also goes through the picker, but marked so the result is
				// uploaded instead.
				pickingForPost = false;
				showPickerDialog();
				break;
			case R.id.user_header_photo:
				UserInfoChange.start(getActivity());
				break;
			case R.id.ll_guanzhu:
				UserNearBysActivity.start(getActivity(), "guanzhu");
				break;
			case R.id.ll_following:
				UserNearBysActivity.start(getActivity(), "fensi");
				break;
			default:
				// Any other id, such as the popup's cancel button, only dismisses the action
				// popup.
				actionPopupWidget.dismiss();
				break;
		}
	}
	@Override
	public void onDestroy() {
		// Unregisters before calling super, the reverse of the order in onActivityCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	public void onEventMainThread(TextHolder textHolder) {
		if (textHolder == null) {
            return;
        }
		// Refreshes and scrolls to the top only when the event text equals
		// HomeActivity.tabTitles[3]; text must be non-null.
		if(textHolder.text.equals(HomeActivity.tabTitles[3])){
			setRefreshing(true);
			listView.smoothScrollToPosition(0);
		}
	}
	public void onEventMainThread(FlagHolder flagHolder) {
		// Any non-null FlagHolder triggers a refresh, whatever its contents.
		if (flagHolder != null) {
			setRefreshing(true);
		}
	}

	/**
	 * Sends selectedImagePath as the new background with PUT; UserBackgroundCallback then shows
	 * the image the server returns.
	 */
	public void updateBackground() {
		UserProfileRequest userRequest = new UserProfileRequest();
		userRequest.setBgimg(selectedImagePath);
		userRequest.put(this, new UserBackgroundCallback(this), null, getFragmentName());
	}
}
