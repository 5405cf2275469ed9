/*
 * Plain data for one main list row; the type codes are listed beside the field, and a null tag
 * falls back to the title.
 */
package com.talnotix.mars.ui;

class MainListItem {
    final MainActivity activity;
    public String title;
    public String content;
    public String tag;
    public int iconRes;
    public int type;// 1 同圈, 2 男生, 3 女生, 4 最新, 5 附近

    MainListItem(MainActivity activity, String title, String content, int iconRes, int type, String tag) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.type = type;
        this.tag = (tag == null ? title : tag);
    }
}
