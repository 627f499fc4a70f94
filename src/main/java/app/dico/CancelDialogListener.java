/*
 * Click listener that only dismisses the AlertDialog it was constructed with; it keeps no other
 * state at all.
 */
package app.dico;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {

    public final AlertDialog alert;

    public CancelDialogListener(AlertDialog alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        alert.dismiss();
    }
}
