/*
 * Common base of the reply types. ApiResponseListener compares meta.code with HTTP_OK to choose
 * success or error.
 */
package com.talnotix.mars.api.model;

public class BaseResponse2 {
    public ResponseMeta meta;
}
