/*
 * Holds the download provider's permission name strings as constants in a nested class. Nothing in
 * this class checks or requests them.
 */
package com.talrinex.jiyouce;

/**
 * Permission names of the download provider.
 */
public final class DownloadPermissions {

    public static final class PermissionNames {
        public static final String accessPermission = "com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER";

        public static final String advancedPermission = "com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";

        public static final String sendCompletedPermission = "com.mozillaonline.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
