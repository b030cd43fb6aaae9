package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/** Binds the location search's recent and suggestion lists (ButterKnife finds it for every subclass without its own binder). */
public class BaseSearchPoolClubLocationFragment$$ViewBinder<T extends BaseSearchPoolClubLocationFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recentLayout = finder.castView(finder.findRequiredView(source, R.id.recentLayout, "field 'recentLayout'"), R.id.recentLayout, "field 'recentLayout'");
        target.recentRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recentRecyclerView, "field 'recentRecyclerView'"), R.id.recentRecyclerView, "field 'recentRecyclerView'");
        target.suggestionsLayout = finder.castView(finder.findRequiredView(source, R.id.suggestionsLayout, "field 'suggestionsLayout'"), R.id.suggestionsLayout, "field 'suggestionsLayout'");
        target.suggestionsRecyclerView = finder.castView(finder.findRequiredView(source, R.id.suggestionsRecyclerView, "field 'suggestionsRecyclerView'"), R.id.suggestionsRecyclerView, "field 'suggestionsRecyclerView'");
    }

    @Override
    public void unbind(T target) {
    }
}
