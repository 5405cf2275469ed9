/*
 * Basic user fields read from JSON. UserProfile extends it with profile and relationship data.
 */
package com.talnotix.mars.api.model;

//Simple User with no mood
public class User {
    public int id;
    public int anonymous;
    public String nickname;
    public String avatar;
    public int gender;
    public String v_intro;
    public int verified;
    public int category;
    public int reputation_today;
}
