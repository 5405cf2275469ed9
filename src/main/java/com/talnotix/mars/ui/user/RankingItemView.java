/*
 * Row view for a ranking list. bind fills avatar, name, gender, city, distance, verified mark and
 * score from a UserProfile. setRank shows either a rank image or the 1-based place number.
 * rankingType is fixed at construction and picks the score: 0 shows total reputation and 1 shows
 * today's gain with a leading plus. Any other value leaves the score text untouched. The setters
 * write to the child views looked up in init.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseFragment;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.WidgetBase;

public class RankingItemView extends WidgetBase implements View.OnClickListener {

	private UserProfile user;
	private GenericListAdapter<UserProfile> adapter;

	private BaseFragment clickHandler = null;

	private ImageView rankImage;
	private TextView placesText;
	private PortraitView avatarView;
	private TextView nameText;
	private ImageView sexIcon;
	private TextView cityText;
	private TextView distanceText;
	private ImageView verifiedIcon;
	private TextView integrationText;
	private int rankingType;


	public RankingItemView(Context context,int rankingType) {
		super(context, R.layout.ranking_item);
		// bind reads this to choose which reputation field to display.
		this.rankingType = rankingType;
	}

	@Override
	protected void init() {
		super.init();
		rankImage = (ImageView) findView(R.id.ranking_item_places_img);
		placesText = (TextView) findView(R.id.ranking_item_places_text);
		avatarView = (PortraitView) findView(R.id.ranking_item_myavatar_img);
		nameText = (TextView) findView(R.id.ranking_item_myname_txt);
		sexIcon = (ImageView) findView(R.id.ranking_item_sex_txt);
		cityText = (TextView) findView(R.id.ranking_item_city_txt);
		distanceText = (TextView) findView(R.id.ranking_item_distance_txt);
		integrationText = (TextView)findView(R.id.ranking_item_integration_txt);
		verifiedIcon = (ImageView) findView(R.id.ranking_item_iv_renzhen);
	}

	public void setRank(int rank) {
		// rank is 0-based: 0, 1 and 2 each get their own image and hide the number. For example,
		// rank 3 hides the image and shows "4". A negative rank takes this branch but sets no
		// image.
		if (rank < 3) {
			setRankVisible(true);
			setPlacesVisible(false);
			if (rank == 0) {
				rankImage.setImageResource(R.drawable.me_icon_jinpai);
			} else if (rank == 1) {
				// 银牌
				rankImage.setImageResource(R.drawable.me_icon_yinpai);
			} else if (rank == 2) {
				// 铜牌
				rankImage.setImageResource(R.drawable.me_icon_tongpai);
			}
		} else {
			setRankVisible(false);
			setPlacesVisible(true);
			placesText.setText(String.valueOf(rank + 1));
		}
	}

	public void bind(UserProfile user, GenericListAdapter<UserProfile> adapter) {
		this.user = user;
		this.adapter = adapter;

		// A null user changes nothing, so every field keeps what was shown before.
		if (user != null) {
			showAvatar(user);
			setName(user.nickname);
			setSex(user.gender);
			// address must be non-null here; an empty label or distance keeps the earlier text,
			// since those setters return early.
			setCity(user.address.label);
			setDistance(user.address.distance);
			if(rankingType == 0) {
				setIntegration(user.reputation);
			}else if(rankingType ==1){
				setTodayIntegration(user.reputation_today);
			}
			if (user.verified == 1) {
				setVerifiedVisible(true);
			} else {
				setVerifiedVisible(false);
			}
		}
	}

	public void showAvatar(User u){
		// Users without an avatar URL keep the portrait that was already shown.
		if(u == null || TextUtils.isEmpty(u.avatar))
			return;
		avatarView.setAvatar(u);
	}
	@Override
	public void onClick(View v) {
	}

	public void setClickHandler(BaseFragment clickHandler) {
		this.clickHandler = clickHandler;
	}

	// 设置名字
	public void setName(String name) {
		// An empty name is skipped rather than clearing the text.
		if (TextUtils.isEmpty(name))
			return;
		nameText.setText(name);
	}

	// 设置是否显示名次
	public void setRankVisible(boolean visible) {
		rankImage.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// 设置用户性别
	public void setSex(int sex) {
		// Genders other than the two constants leave the previous icon in place.
		if (sex == Constants.GENDER_MALE) {
			sexIcon.setImageResource(R.drawable.me_icon_nanxing);
		} else if (sex == Constants.GENDER_FEMALE) {
			sexIcon.setImageResource(R.drawable.me_icon_nvxing);
		}
	}

	// 设置所在城市
	public void setCity(String city) {
		if (TextUtils.isEmpty(city))
			return;
		cityText.setText(city);
	}

	// 设置是否显示名次数字
	public void setPlacesVisible(boolean visible) {
		placesText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// 设置距离
	public void setDistance(String distance) {
		if(TextUtils.isEmpty(distance)){
			return;
		}
		distanceText.setText(distance);
	}
	
	//设置是否认证
	public void setVerifiedVisible(boolean visible){
		verifiedIcon.setVisibility(visible ? View.VISIBLE :View.GONE);
	}
	
	//设置声望总数
	public void setIntegration(int i){
		// Total reputation shown as a bare number, e.g. 350 reads "350".
		integrationText.setText(String.valueOf(i));
	}
	
	//设置今日声望增量
	public void setTodayIntegration(int i){
		// Today's gain gets a plus sign, e.g. 12 is shown as "+12".
		integrationText.setText("+"+String.valueOf(i));
	}
}
