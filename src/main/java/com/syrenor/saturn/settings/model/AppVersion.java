/*
 * Holds a version number, an integer type code and a download URL.
 */
package com.syrenor.saturn.settings.model;

public class AppVersion {
    public int latest_version;
    public int pgrade_type;
    public String downLoadUrl;
}
