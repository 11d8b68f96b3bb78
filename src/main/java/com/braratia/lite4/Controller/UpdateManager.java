/*
 * Builds and shows a two-button AlertDialog. The positive button first opens the store app's
 * market link for this package and, if no app handles it, opens the store's web page instead; the
 * negative button only closes the dialog.
 */
package com.braratia.lite4.Controller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.braratia.lite4.Model.Version;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the user a newer version is out and, on "update", opens the app's store page.
 */
public class UpdateManager {
    private Context context;

    /** The reply's Version carries no field the dialog shows; the bus is not needed. */
    public UpdateManager(Context context, Version version, EventBus eventBus) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Versi baru tersedia.")
                .setPositiveButton("Perbarui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the running app's own package name, so the link always points at
                        // whichever build is installed.
                        String packageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Nanti", null)
                .show();
    }
}
