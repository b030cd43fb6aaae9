/*
 * Backs a four-page pager that shows location, website, mail and phone details, all read from the
 * Club's getWsLocation(). setClubInfo must be called before the pager requests pages, because
 * getItem reads clubInfo with no null check. Each page is a new ClubInfoPagerFragment that
 * receives its index and text. Page titles come from string resources through
 * MainActivity.getInstance().
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.ClubInfoPagerFragment;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.club.data.Club;
import app.club.data.PoolAddress;

public class ClubInfoPagerAdapter extends FragmentStatePagerAdapter {

    private Club clubInfo;

    public ClubInfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The phone title is the starting value, so index 3 and any index outside 0 to 2 get it.
        String title = MainActivity.getInstance().getString(R.string.phone);
        if(position == 0)title = MainActivity.getInstance().getString(R.string.location);
        else if(position == 1)title = MainActivity.getInstance().getString(R.string.website);
        else if(position == 2)title = MainActivity.getInstance().getString(R.string.mail);
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment for each request; nothing is cached beyond what
        // FragmentStatePagerAdapter keeps.
        ClubInfoPagerFragment frgFragment = new ClubInfoPagerFragment();
        frgFragment.setPageIndex(position);
        switch (position){
            case 0:
                PoolAddress address = clubInfo.getWsLocation();
                String location = address.getLocationFull();
                // TextUtils.isEmpty is true for both null and "", so in either case the address is
                // rebuilt from its four parts.
                if(TextUtils.isEmpty(location)){
                    location = SwimUtils.joinAddress(address.getAddress(),address.getCity(),address.getState(),address.getCountry());
                }
                frgFragment.setInfoText(location);
                break;
            case 1:
                // The page text shows the cleaned website, while the link keeps the raw website
                // value.
                frgFragment.setInfoText(clubInfo.getWsLocation().getCleanWebsite());
                frgFragment.setInfoLink(clubInfo.getWsLocation().getWebsite());
                break;
            case 2:
                frgFragment.setInfoText(clubInfo.getWsLocation().getEmail());
                break;
            case 3:
                frgFragment.setInfoText(clubInfo.getWsLocation().getPhone());
                break;
            default:
                break;
        }

        return frgFragment;
    }

    @Override
    public int getCount() {
        // Four pages, matching cases 0 to 3 in getItem and the titles in getPageTitle.
        return 4;
    }

    public void setClubInfo(Club clubInfo) {
        this.clubInfo = clubInfo;
    }
}
