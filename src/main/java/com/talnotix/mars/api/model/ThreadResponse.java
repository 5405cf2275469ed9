/*
 * Reply type of the thread GET, carrying ThreadData.
 */
package com.talnotix.mars.api.model;

public class ThreadResponse extends BaseResponse2 {
    public ThreadData data;
}
