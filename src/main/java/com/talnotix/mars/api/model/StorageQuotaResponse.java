/*
 * Response that extends BaseResponse2 and carries StorageQuota in its data field.
 */
package com.talnotix.mars.api.model;

public class StorageQuotaResponse extends BaseResponse2 {

    public StorageQuota data;
}
