/*
 * Wraps a single AppVersion in the version_info field and holds nothing else.
 */
package com.syrenor.saturn.settings.model;

public class AppVersionData {
    public AppVersion version_info;
}
