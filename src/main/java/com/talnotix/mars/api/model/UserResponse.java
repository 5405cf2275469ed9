/*
 * Reply type whose data is a UserData, beside the shared meta.
 */
package com.talnotix.mars.api.model;

public class UserResponse extends BaseResponse2 {
    public UserData data;
}
