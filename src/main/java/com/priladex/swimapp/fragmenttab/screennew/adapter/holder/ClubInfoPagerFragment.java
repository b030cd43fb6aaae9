/*
 * A pager page that shows one centred line of text and, when a link is set, opens it with an
 * ACTION_VIEW intent on tap. The setters write into the arguments Bundle that onCreateView reads,
 * so they must run before the view is created; because arguments are kept by the fragment manager,
 * the values survive when the fragment is recreated.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * One page of the club info pager (location, website, mail or phone): shows the text; when a link
 * is set, a tap opens it in the browser.
 */
public class ClubInfoPagerFragment extends Fragment {

    private static final String KEY_PAGE_INDEX = "KEY_PAGE_INDEX";
    private static final String KEY_INFO_TEXT = "KEY_INFO_TEXT";
    private static final String KEY_INFO_LINK = "KEY_INFO_LINK";

    public ClubInfoPagerFragment() {
        // Creating the arguments here lets the setters call requireArguments before the fragment
        // is attached, without it throwing.
        setArguments(new Bundle());
    }

    public void setPageIndex(int pageIndex) {
        requireArguments().putInt(KEY_PAGE_INDEX, pageIndex);
    }

    public void setInfoText(String infoText) {
        requireArguments().putString(KEY_INFO_TEXT, infoText);
    }

    public void setInfoLink(String infoLink) {
        requireArguments().putString(KEY_INFO_LINK, infoLink);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(requireArguments().getString(KEY_INFO_TEXT, ""));
        // An empty or missing link leaves the page without a tap action.
        String link = requireArguments().getString(KEY_INFO_LINK);
        if (!TextUtils.isEmpty(link)) {
            String url = link.startsWith("http") ? link : "http://" + link;
            view.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
        return view;
    }
}
