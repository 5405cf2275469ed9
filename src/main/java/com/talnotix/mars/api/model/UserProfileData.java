/*
 * Wraps one UserProfile as the data of a ProfileResponse.
 */
package com.talnotix.mars.api.model;

public class UserProfileData {
    public UserProfile user;
}
