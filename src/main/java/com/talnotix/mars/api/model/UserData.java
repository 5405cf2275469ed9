/*
 * Wraps one User as the data of a UserResponse.
 */
package com.talnotix.mars.api.model;

public class UserData {
    public User user;
}
