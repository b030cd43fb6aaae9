/*
 * Builds on the shared location search binding by adding the autocomplete box and the toolbar
 * layout, both looked up by id. It also adds a toolbar height, which comes from a resource
 * dimension rather than from a view.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/** Binds the pool location search's text box, its toolbar row and height over the shared location search views. */
public class SearchPoolLocationFragment$$ViewBinder<T extends SearchPoolLocationFragment> extends BaseSearchPoolClubLocationFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.autoCompleteTextView = finder.castView(finder.findRequiredView(source, R.id.autoCompleteTextView, "field 'autoCompleteTextView'"), R.id.autoCompleteTextView, "field 'autoCompleteTextView'");
        target.toolbarLayout = finder.castView(finder.findRequiredView(source, R.id.toolbarLayout, "field 'toolbarLayout'"), R.id.toolbarLayout, "field 'toolbarLayout'");
        // Read from resources through the source's context and converted to whole pixels, so it is
        // set without looking up any view.
        target.toolbarHeight = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.view75);
    }
}
