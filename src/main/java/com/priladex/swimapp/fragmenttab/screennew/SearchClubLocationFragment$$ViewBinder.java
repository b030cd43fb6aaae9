/*
 * Builds on the shared location search binding: the parent binds its views first, then this looks
 * up the autocomplete text box and casts it to the field's type. Binding fails, naming that field,
 * if the box is missing.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/** Binds the club location search's text box over the shared location search views. */
public class SearchClubLocationFragment$$ViewBinder<T extends SearchClubLocationFragment> extends BaseSearchPoolClubLocationFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.autoCompleteTextView = finder.castView(finder.findRequiredView(source, R.id.autoCompleteTextView, "field 'autoCompleteTextView'"), R.id.autoCompleteTextView, "field 'autoCompleteTextView'");
    }
}
