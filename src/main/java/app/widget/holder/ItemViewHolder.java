/*
 * Resolves a row's five child views once, at construction, so callers can set text and images
 * without repeating the lookups.
 */
package app.widget.holder;

import ai.pellaro.mono.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Looks up and holds the child views of one list row. */
public final class ItemViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final ImageView secondaryIcon;
    public final ImageView editIcon;

    public ItemViewHolder(View view) {
        // Four ids come from the platform and edit_query comes from the app's resources.
        // findViewById returns null for any id the row lacks, which leaves that field null.
        this.title = (TextView)view.findViewById(android.R.id.text1);
        this.subtitle = (TextView)view.findViewById(android.R.id.text2);
        this.icon = (ImageView)view.findViewById(android.R.id.icon1);
        this.secondaryIcon = (ImageView)view.findViewById(android.R.id.icon2);
        this.editIcon = (ImageView)view.findViewById(R.id.edit_query);
    }
}
