/*
 * Inflates the title layout and keeps its title view; ChatListFragment adds its root view as the
 * list's header.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

class ChatListHeaderView extends WidgetBase implements View.OnClickListener{
	public ChatListHeaderView(ChatListFragment owner, Context context){
		super(context,R.layout.fragment_title);
		this.owner = owner;
	}
	final ChatListFragment owner;
	public TextView titleView;
	@Override
	protected void init(){
		super.init();
		titleView = (TextView)findView(R.id.tv_title); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_title:{
			break;
		}
		}
		
	}
}
