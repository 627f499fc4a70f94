/*
 * Renders DicoEntry rows for a list view, one TextView per row from row_dico, styled by the
 * entry's type. Type 0 shows plainly in the note colour, 1 upper-cased with an arrow prefix in
 * teal_200, and 2 with another arrow prefix and spacing in the note colour. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package app.dico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import online.dalvalor.astrodico2.R;

public class DicoListAdapter extends ArrayAdapter<DicoEntry> {

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView titleView;
    }

    public final Context context;
    public boolean highlighted;
    public List<DicoEntry> entries;

    public DicoListAdapter(Context context, List<DicoEntry> entries, int unused1, int unused2, int unused3) {
        // The resource id passed to ArrayAdapter is -1 because getView inflates its own layout
        // instead of relying on the default one.
        super(context, -1, entries);
        this.context = context;
        this.highlighted = false;
        this.entries = entries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A view without a tag is treated like a missing one and inflated fresh, so the cast below
        // only sees views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_dico, null);

            holder.titleView = convertView.findViewById(R.id.title1);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        DicoEntry entry = getItem(position);
        switch (entry.type) {
            case 0:
                holder.titleView.setText(entry.title);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.note));
                break;

            case 1:
                String newPrefix = "\u27bc ";
                String newTitle = newPrefix + entry.title;
                // Upper-casing uses the device's default locale and also covers the prefix; e.g.
                // the title abc becomes the prefix followed by ABC.
                newTitle = newTitle.toUpperCase(Locale.getDefault());
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.teal_200));
                holder.titleView.setText(newTitle);
                break;

            case 2:
                String indentedPrefix = "\u27a2   ";
                String indentedTitle = indentedPrefix + entry.title;
                holder.titleView.setText(indentedTitle);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.note));
                break;
        }
        return convertView;
    }
}
