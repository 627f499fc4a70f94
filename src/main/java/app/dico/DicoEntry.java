package app.dico;

import android.database.Cursor;

/**
 * One dictionary row; type takes the values 0, 1 and 2 that DicoListAdapter handles.
 */
public class DicoEntry {
    public int type;
    public String word;
    public String page;
    public String title;

    public DicoEntry() {
        this.type = 0;
        this.word = "";
        this.page = "";
        this.title = "";
    }

    /**
     * The first and last arguments are ignored.
     */
    public DicoEntry(int unused1, int type, String title, String word, String page, String unused2) {
        this.type = type;
        this.title = title;
        this.word = word;
        this.page = page;
    }
    // A partir d'un curseur
    public DicoEntry(int unused1, Cursor databaseCursor) {
        // Construction d'un objet dictionnaire à partir d'un curseur
        this.title = databaseCursor.getString(databaseCursor.getColumnIndex("title"));
        // The cursor must provide the "title", "mot", "page" and "type" columns.
        this.word = databaseCursor.getString(databaseCursor.getColumnIndex("mot"));
        this.page = databaseCursor.getString(databaseCursor.getColumnIndex("page"));
        this.type = databaseCursor.getInt(databaseCursor.getColumnIndex("type"));
    }
}
