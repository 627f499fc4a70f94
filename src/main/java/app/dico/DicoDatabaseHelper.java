/*
 * Opens the asset-backed SQLite database dicos.sqlite at version 2 through SQLiteAssetHelper,
 * using the default cursor factory.
 */
package app.dico;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DicoDatabaseHelper extends SQLiteAssetHelper {
    public DicoDatabaseHelper(Context context) {
        // Déclare un seul fichier DB
        super(context, "dicos.sqlite", null, 2);
    }
}
