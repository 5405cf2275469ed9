/*
 * Response that extends BaseResponse2 and carries PushConfig in its data field.
 */
package com.talnotix.mars.api.model;

public class PushConfigResponse extends BaseResponse2 {

    public PushConfig data;
}
