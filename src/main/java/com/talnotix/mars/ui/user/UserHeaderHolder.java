/*
 * Inflates the settings header for UserFragment and hands its gender icon and name title views to
 * the fragment. Tapping the settings icon opens SettingActivity.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.setting.SettingActivity;
import com.talnotix.mars.ui.widget.WidgetBase;

class UserHeaderHolder extends WidgetBase implements View.OnClickListener {

	final UserFragment fragment;
	
	public UserHeaderHolder(UserFragment fragment, Context context) {
		super(context, R.layout.fragment_user);
		this.fragment = fragment;
		// These fragment fields are written here so that showUser can update them later.
		fragment.genderIcon = (ImageView)findView(R.id.iv_gender);
		fragment.nameTitleText = (TextView)findView(R.id.name_title);
	}
	
	@Override
	protected void init() {
		super.init();
		findView(R.id.icon_setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_setting:
			SettingActivity.start(getContext());
			break;
		default:
			break;
		}
	}

}
