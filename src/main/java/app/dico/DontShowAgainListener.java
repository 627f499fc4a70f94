/*
 * Records the dontshowagain preference as true and closes the dialog when the view is clicked.
 */
package app.dico;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

public final class DontShowAgainListener implements View.OnClickListener {

    public final SharedPreferences.Editor editor;
    public final AlertDialog alertDialog;

    public DontShowAgainListener(SharedPreferences.Editor editor, AlertDialog alertDialog) {
        this.editor = editor;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        // A null editor skips the write, but the dialog is still dismissed; commit writes the
        // change synchronously.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        alertDialog.dismiss();
    }
}
