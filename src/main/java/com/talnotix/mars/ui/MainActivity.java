/*
 * Shows a fixed demo list of ten category rows in the base activity's pull-to-refresh list. onInit
 * fills a MainListAdapter, enables both pull refresh and load more, and registers the activity for
 * item clicks. setRefreshing answers either pull with a toast and ends it at once. Tapping a row
 * toasts its title.
 */
package com.talnotix.mars.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnotix.mars.R;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class MainActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    private GenericListAdapter<MainListItem> itemAdapter;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setTitle("ListView");
        // The activity is passed both as the owning MainActivity and as the Context.
        itemAdapter = new MainListAdapter(this, this);
        // Arguments are title, content, icon, type code and tag; a null tag makes MainListItem use
        // the title as its tag.
        itemAdapter.addItem(new MainListItem(this, "同圈", "选择你的兴趣圈，发现有共同兴趣的朋友", R.drawable.ic_launcher, 1, "同圈"));
        itemAdapter.addItem(new MainListItem(this, "最新", "新鲜人新鲜圈，快人一步", R.drawable.ic_launcher, 4, null));
        itemAdapter.addItem(new MainListItem(this, "女生", "小清新的世界你他永远不懂……", R.drawable.ic_launcher, 3, null));
        itemAdapter.addItem(new MainListItem(this, "男生", "有点高有点帅，你懂嗒！", R.drawable.ic_launcher, 2, null));
        itemAdapter.addItem(new MainListItem(this, "附近的小鲜肉", "这个我也不太懂 ^ ^", R.drawable.ic_launcher, 5, "附近"));
        // The last five rows repeat the first five with "2" appended to the title, and keep the
        // same types and tags.
        itemAdapter.addItem(new MainListItem(this, "同圈2", "选择你的兴趣圈，发现有共同兴趣的朋友", R.drawable.ic_launcher, 1, "同圈"));
        itemAdapter.addItem(new MainListItem(this, "最新2", "新鲜人新鲜圈，快人一步", R.drawable.ic_launcher, 4, null));
        itemAdapter.addItem(new MainListItem(this, "女生2", "小清新的世界你他永远不懂……", R.drawable.ic_launcher, 3, null));
        itemAdapter.addItem(new MainListItem(this, "男生2", "有点高有点帅，你懂嗒！", R.drawable.ic_launcher, 2, null));
        itemAdapter.addItem(new MainListItem(this, "附近的小鲜肉2", "这个我也不太懂 ^ ^", R.drawable.ic_launcher, 5, "附近"));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setAdapter(itemAdapter);
    }

    @Override
    protected void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            AppUtils.showToast(this, "Refrigerator...刷新");
        } else {
            AppUtils.showToast(this, "LoadEnable....加载");
        }
        // onDataComplete is called for both directions right after the toast, so every pull ends
        // without any data being added.
        onDataComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // The item comes from the list's own adapter and is checked with instanceof, so any
        // position whose item is not a MainListItem is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof MainListItem) {
            AppUtils.showToast(this, "点击：" + ((MainListItem) object).title);
        }
    }

}
