/*
 * Opens the app's store listing through an ACTION_VIEW intent with a market details URI for the
 * app's own package id, then dismisses the dialog it was given.
 */
package app.dico;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MarketClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog alertDialog;

    public MarketClickListener(Activity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        String packageNameCurrentApp = "online.dalvalor.astrodico2";
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=" + packageNameCurrentApp));
        activity.startActivity(rateIntent);
        // The dialog is dismissed only after startActivity has returned.
        alertDialog.dismiss();
    }
}
