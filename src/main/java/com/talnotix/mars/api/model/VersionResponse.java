/*
 * Reply type used to re-parse a deprecated-code reply and reach its AndroidVersion details.
 */
package com.talnotix.mars.api.model;

public class VersionResponse extends BaseResponse2 {
    public VersionData data;
}
