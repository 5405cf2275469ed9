/*
 * Integer and string codes used across the model, grouped by prefix. Within each group the values
 * are distinct, but groups reuse the same numbers, so a code only has meaning next to the field it
 * is compared against.
 */
package com.talnotix.mars.api.model;

public class Constants {
    //用户收到的短信类型:1:系统，2:评论，
    public static final int DESSAGE_S_SERVSER = 1;
    public static final int DESSAGE_S_COMMENT = 2;

    /**
     * Gender codes 0 to 2; the gender setters in NearbyUsersRequest and RegisterRequest take a
     * plain int, so nothing limits them to these three values.
     */
    public static final int GENDER_SECRET = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * These filter codes start at 1, so an int left at its default 0 matches none of them.
     */
    public static final int INDEX_FILTER_DEFAULT = 1;
    public static final int INDEX_FILTER_MALE = 2;
    public static final int INDEX_FILTER_FEMALE = 3;
    public static final int INDEX_FILTER_NEWEST = 4;
    public static final int INDEX_FILTER_NEARBY = 5;

    //关注还是未关注，是自己，已关注，粉丝，好友，拉黑，被拉黑
    public static final int RELATIONSHIP_NONE = 0;
    /**
     * Together with RELATIONSHIP_NONE the codes run from 0 to 6 with no gaps, so an int left at
     * its default reads as RELATIONSHIP_NONE.
     */
    public static final int RELATIONSHIP_SELF = 1;
    public static final int RELATIONSHIP_FOLLOWING = 2;
    public static final int RELATIONSHIP_FOLLOWER = 3;
    public static final int RELATIONSHIP_FRIEND = 4;
    public static final int RELATIONSHIP_BLOCKING = 5;
    public static final int RELATIONSHIP_BLOCKED = 6;

    /**
     * Has the value 1, the same as FLAG_UC_PHOTO_AVATAR, so the two cannot be told apart by value
     * alone.
     */
    public static final int FLAG_AVATAR_VIDEO_VERIFIED = 1;

    //1: 头像 2:   视频验证
    public static final int FLAG_UC_PHOTO_AVATAR = 1;
    public static final int FLAG_UC_PHOTO_VIDEO_VERIFIED = 2;

    // 圈子用户角色，用户未关注，普通成员，警长，创建者
    public static final int CIRCLE_ROLE_UNFOLLOW = 0;
    /**
     * The roles are spaced 0, 1, 5, 9 and keep increasing order, so numerically creator > admin >
     * followed > unfollow.
     */
    public static final int CIRCLE_ROLE_FOLLOWED = 1;
    public static final int CIRCLE_ROLE_ADMIN = 5;
    public static final int CIRCLE_ROLE_CREATOR = 9;

    /**
     * Status codes 0, 1 and 99; an int left at its default 0 equals CIRCLE_STATUS_INIT.
     */
    public static final int CIRCLE_STATUS_INIT = 0;
    public static final int CIRCLE_STATUS_NORMAL = 1;
    public static final int CIRCLE_STATUS_DELETED = 99;

    //是否是自定义圈子
    public static final int FLAG_CIRCLE_CUSTOM = 1;

    /**
     * A single user id constant, compared by value and not part of any code group.
     */
    public static final int USER_ID_OFFICIAL = 100000;
    //消息内容类型：1-纯文本，2-html超链接，3-图片，4-语音，5-表情，6-JSON数据
    public static final int MESSAGE_CONTENTTYPE_TEXT = 1;
    public static final int MESSAGE_CONTENTTYPE_HTML = 2;
    public static final int MESSAGE_CONTENTTYPE_IMG = 3;
    public static final int MESSAGE_CONTENTTYPE_VOICE = 4;
    public static final int MESSAGE_CONTENTTYPE_SMILEY = 5;
    public static final int MESSAGE_CONTENTTYPE_JSON = 6;

    /**
     * These two codes start at 2000, so they overlap no content-type value (1 to 6) and no subtype
     * value (0, 1001 to 1007).
     */
    public static final int MESSAGE_REVIWE_NOT_BROWSE = 2000;
    public static final int MESSAGE_REVIWE_VIEWED = 2001;

    //sub_type = 0 默认 1001 ：用户关注 1002：平台关注推荐 1005:feeds被评论 1006:feeds当中@我 1007:feeds当中点赞

    public static final int MESSAGE_SUBTYPE_NORMAL = 0;
    /**
     * No constants exist for 1003 and 1004, so a received subtype in that gap matches none of
     * these names.
     */
    public static final int MESSAGE_SUBTYPE_USERS_FOLLOW = 1001;
    public static final int MESSAGE_SUBTYPE_USERS_FOLLOW_RECOMMEND = 1002;

    public static final int MESSAGE_SUBTYPE_FEEDS_COMMENT = 1005;
    public static final int MESSAGE_SUBTYPE_FEEDS_ATED = 1006;
    public static final int MESSAGE_SUBTYPE_FEEDS_LIKE = 1007;
    // 系统公告、系统提示、系统自动回复
    public static final int SYS_ACCOUNT_ANNOUNCE = 1;
    public static final int SYS_ACCOUNT_NOTICE = 2;
    public static final int SYS_ACCOUNT_SUPPORT = 3;

    /**
     * Message types 1 to 5; values 1 to 3 collide with the SYS_ACCOUNT codes, so compare them only
     * against a message-type field.
     */
    public static final int MESSAGE_TYPE_SYS = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;
    public static final int MESSAGE_TYPE_PUBLIC = 3;
    public static final int MESSAGE_TYPE_PRIVATE = 4;
    public static final int MESSAGE_TYPE_FA_FEED = 5;

    //login platform
    public static final String PLATFORM_WEIBO ="weibo";
    /**
     * Platform identifiers are lowercase strings, and String.equals is case-sensitive, so "WX"
     * would not match PLATFORM_WX.
     */
    public static final String PLATFORM_WX="wx";
    public static final String PLATFORM_QQ="qq";

    /**
     * Resource-kind codes 1 to 4, numbered independently of the ABUSES_TYPE reason codes below.
     */
    public static final int ABUSES_RES_TYPE_USER = 1;
    public static final int ABUSES_RES_TYPE_FEED = 2;
    public static final int ABUSES_RES_TYPE_COMMENT = 3;
    public static final int ABUSES_RES_TYPE_ANONYMOUS_USER  = 4;
    // 1	侵权反应	2	造谣攻击	3	广告骚扰	4	违法信息	9	其他
    public static final int ABUSES_TYPE_RSGJ = 1;
    public static final int ABUSES_TYPE_OFFENCE = 2;
    public static final int ABUSES_TYPE_ADS = 3;
    public static final int ABUSES_TYPE_WFGD = 4;
    public static final int ABUSES_TYPE_OTHERS = 9;

    /**
     * Ad codes 1 to 3; AdItem.ad_type is a plain int that these can be compared with.
     */
    public static final int AD_URL = 1;
    public static final int AD_USER = 2;
    public static final int AD_POST = 3;
}
