/*
 * Reply type whose data wraps a UserProfile in UserProfileData.
 */
package com.talnotix.mars.api.model;

public class ProfileResponse extends BaseResponse2 {
    public UserProfileData data;
}
