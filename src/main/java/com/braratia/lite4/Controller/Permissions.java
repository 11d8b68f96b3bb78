/*
 * Static permission lists for runtime permission requests, plus process-wide flags that screens
 * read and set. Being plain static fields, the flags return to their starting values whenever the
 * process restarts.
 */
package com.braratia.lite4.Controller;

import android.Manifest;

/**
 * The permission sets the screens ask for, and app-wide flags.
 */
public class Permissions {

    /** Main screen: phone state (IMEI header), camera, storage and contacts used by the pages. */
    public static String[] APP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };

    /** Web pages: photo, gallery and contact picking. */
    public static String[] REQUESTED = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };

    /** Article page: saving shared pictures and the IMEI header. */
    public static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Only the two storage permissions, for screens that just read or write files.
     */
    public static String[] storagePermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /** Profile editing: avatar from camera or gallery. */
    public static String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Starts false in every new process and is shared by all screens; it changes only when a
     * screen sets it.
     */
    public static boolean loginStateChanged = false;

    /** Set once the home ad popup has been shown in this process. */
    public static boolean adPopupShown = false;

    /** Member.vip_type of a trial ("experience") membership. */
    public static String experienceVipType = "2";
}
