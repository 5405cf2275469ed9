/*
 * Holds VersionInfo. ApiResponseListener reads data.version.android through it.
 */
package com.talnotix.mars.api.model;

public class VersionData {
    public VersionInfo version;
}
