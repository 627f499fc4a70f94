/*
 * Dismisses the AlertDialog passed at construction when its view is clicked; it shares no state
 * with other classes.
 */
package app.dico;

import android.app.AlertDialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {

    public final AlertDialog alert;

    public CloseDialogListener(AlertDialog alert) {
        this.alert = alert;
    }

    @Override
    public final void onClick(View v) {
        alert.dismiss();
    }
}
