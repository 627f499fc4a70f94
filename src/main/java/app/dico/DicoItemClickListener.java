/*
 * Handles a tap on a search result row. The DicoEntry at that position in
 * MainActivity.searchResults becomes the current entry. Unless its type is 1, its page is loaded
 * from the english asset folder into the web view, which then replaces the list.
 */
package app.dico;

import android.view.View;
import android.widget.AdapterView;

import online.dalvalor.astrodico2.MainActivity;

public class DicoItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;
    public final String query;

    public DicoItemClickListener(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
        // L'utilisateur a cliqué sur un des éléments de la liste
        activity.searchList.setSelection(position);
        // position indexes searchResults directly, so that list must hold the same items in the
        // same order as the list view. Type 1 rows only update the current fields.
        activity.currentEntry = activity.searchResults.get(position);
        activity.currentPage = activity.currentEntry.page;
        activity.currentTitle = activity.currentEntry.title;
        activity.currentWord = activity.currentEntry.word;
        activity.currentType = activity.currentEntry.type;
        // Si l'entrée n'est pas un titre
        if (activity.currentType != 1) {
            // On enregistre cette dernière ligne
            activity.lastItemSearch = position + 1;
            // lastItemSearch, set just before, is position plus one, so the first row stores 1.
            // The page value is appended as a relative path, e.g. page a.html loads a.html from
            // the english folder of the app's assets.
            String url = "file:///android_asset/english/";
            url = url.concat(activity.currentPage);
            activity.webView.loadUrl(url);
            activity.searchList.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.lastSearchText = query;
        }
    }
}
