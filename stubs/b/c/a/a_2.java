// Hands on to SQLiteAssetHelper (com.readystatesoftware.sqliteasset:sqliteassethelper), which
// copies assets/databases/<name> into the app's databases on first open.
package b.c.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class a_2 extends SQLiteAssetHelper {

    public a_2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
