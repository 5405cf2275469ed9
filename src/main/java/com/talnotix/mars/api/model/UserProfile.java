/*
 * Extends User with profile details and counts. It adds helpers that turn the gender code into
 * display text and the relationship code into a following flag.
 */
package com.talnotix.mars.api.model;

public class UserProfile extends User {
    public String bgimg;
    public String mood;
    public PoiResult address;
    public int follower_c;
    public int following_c;
    public int feed_c;
    public Feed feed;
    public String token;
    public int reputation;
    public User user;
    public String thread;
    public int relationship;

    public static String getGenderString(int gender) {
        String gs;
        switch (gender) {
            case Constants.GENDER_MALE:
                gs = "男";
                break;
            case Constants.GENDER_FEMALE:
                gs = "女";
                break;
            // Any code other than GENDER_MALE or GENDER_FEMALE maps to the undisclosed label.
            default:
                gs = "保密";
                break;
        }
        return gs;
    }

    public String getGenderString() {
        return getGenderString(gender);
    }

    public boolean isFollowing() {
        // Both following and friend count, so a friend relationship also reports true.
        return relationship == Constants.RELATIONSHIP_FOLLOWING
                || relationship == Constants.RELATIONSHIP_FRIEND;
    }
}
