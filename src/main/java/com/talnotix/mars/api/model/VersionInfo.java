/*
 * Holds the Android update details inside VersionData.
 */
package com.talnotix.mars.api.model;

public class VersionInfo {
    public AndroidVersion android;
}
