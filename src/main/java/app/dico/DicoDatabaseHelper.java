package app.dico;

import android.content.Context;

public class DicoDatabaseHelper extends b.c.a.a_2 {
    /**
     * Opens dicos.sqlite at version 2 through the superclass.
     */
    public DicoDatabaseHelper(Context context) {
        // Déclare un seul fichier DB
        super(context, "dicos.sqlite", null, 2);
        String packageName = context.getApplicationInfo().dataDir;
    }
}
