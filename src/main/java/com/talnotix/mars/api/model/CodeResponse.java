/*
 * Reply type whose data is one CodeData, beside the shared meta.
 */
package com.talnotix.mars.api.model;

public class CodeResponse extends BaseResponse2 {
    public CodeData data;
}
