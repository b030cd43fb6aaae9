package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.utils.UsmsLinks;

import app.club.data.Club;
import app.model.response.ValueHolder;

/**
 * USMS detail of a club: the club name and a button that opens the USMS join/renew page (tagged
 * with the club id from KEY_CLUBID).
 */
public class ClubJoinUsmsScreen extends BaseTabFragment {

    public ClubJoinUsmsScreen() {
        super(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Bundle args = getArguments();
        String clubName = "";
        if (args != null && args.getSerializable("KEY_CLUB_PROFILE_DATA") instanceof ValueHolder) {
            Object value = ((ValueHolder<?>) args.getSerializable("KEY_CLUB_PROFILE_DATA")).getValue();
            if (value instanceof Club && ((Club) value).getName() != null) clubName = ((Club) value).getName();
        }
        TextView name = new TextView(inflater.getContext());
        name.setText(clubName);
        Button join = new Button(inflater.getContext());
        join.setText("Join USMS");
        String clubId = args != null ? args.getString("KEY_CLUBID", "") : "";
        join.setOnClickListener(v -> UsmsLinks.INSTANCE.openJoinMembershipPage(v.getContext(), "club-" + clubId));
        root.addView(name);
        root.addView(join);
        return root;
    }
}
