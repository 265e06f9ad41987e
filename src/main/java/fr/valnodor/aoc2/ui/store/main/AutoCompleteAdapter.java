/*
 * Backs the search field's drop-down with plain strings, each shown in Android's built-in one-line
 * drop-down row; the filtering on typed text comes from ArrayAdapter itself.
 */
package fr.valnodor.aoc2.ui.store.main;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Suggestions shown under the search bar's text field, filtered on what the user types. */
public class AutoCompleteAdapter extends ArrayAdapter<String> {
    public AutoCompleteAdapter(Context context, List<String> suggestions) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
    }
}
