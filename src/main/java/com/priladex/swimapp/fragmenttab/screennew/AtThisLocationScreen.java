/*
 * Lists the pools and clubs passed in the fragment arguments for one location and acts on a tap.
 * setupList fills AtThisLocationAdapter from the KEY_AT_THIS_LOCATION_POOL and
 * KEY_AT_THIS_LOCATION_CLUB holders. It also restores the scroll position that onDestroyView saved
 * into the same arguments, so a rebuilt view keeps its place. onItemSelected either hands the pick
 * back to a leader fragment and closes, or opens the pool or club profile. Back and the toolbar
 * close action both go through hasContent, which just leaves.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolClubFragment;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.screennew.adapter.AtThisLocationAdapter;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.data.model.Club;
import app.data.model.PoolPlace;
import app.model.response.ValueHolder;
import app.model.AnimationDirection;

import java.util.ArrayList;

public class AtThisLocationScreen extends BaseTabFragment
{
	AtThisLocationAdapter adapter;
	@Bind(R.id.recycler_items) RecyclerView recycler_items;

	public AtThisLocationScreen()
	{
		super(true);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.screen_at_this_location;
	}

	@Override
	public boolean hasContent()
	{
		// Always leaves the screen and returns true; no state needs confirming here.
		MainActivity.getInstance().goBack();
		return true;
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();

		// Runs after super.onDestroyView; the arguments bundle outlives the view, so setupList can
		// restore this position when the view is created again. Arguments must be non-null here.
		getArguments().putParcelable("KEY_AT_THIS_LOCATION_POS", recycler_items.getLayoutManager().onSaveInstanceState());
	}

	private void setupList()
	{
		adapter = new AtThisLocationAdapter();
		LinearLayoutManager layout = new LinearLayoutManager(MainActivity.getInstance());
		recycler_items.setLayoutManager(layout);
		recycler_items.setAdapter(adapter);
		recycler_items.setHasFixedSize(true);
		recycler_items.setNestedScrollingEnabled(false);
		// Each list is optional; when a key is absent, that part of the adapter is not set.
		if(this.getArguments().containsKey("KEY_AT_THIS_LOCATION_POOL"))
		{
			ValueHolder Pools = (ValueHolder) this.getArguments().getSerializable("KEY_AT_THIS_LOCATION_POOL");
			adapter.setLocations((ArrayList) Pools.getValue());
		}
		if(this.getArguments().containsKey("KEY_AT_THIS_LOCATION_CLUB"))
		{
			ValueHolder Clubs = (ValueHolder) this.getArguments().getSerializable("KEY_AT_THIS_LOCATION_CLUB");
			adapter.setPools((ArrayList) Clubs.getValue());
		}
		adapter.setListener(item -> { onItemSelected(item); });

		// Restore the scroll position saved in onDestroyView
		if (getArguments().containsKey("KEY_AT_THIS_LOCATION_POS")) {
			// The restore is posted so it runs after the adapter and layout manager set above are
			// in place. The key is then removed, so a saved position is applied only once.
			recycler_items.post(new Runnable() {
				@Override
				public void run() {
					recycler_items.getLayoutManager().onRestoreInstanceState(getArguments().getParcelable("KEY_AT_THIS_LOCATION_POS"));
					getArguments().remove("KEY_AT_THIS_LOCATION_POS");
				}
			});
		}
	}

	private void onItemSelected(Object item)
	{
		// KEY_POOL_SELECTED on the child fragment marks selection mode: the choice is written into
		// the leader fragment's arguments and this screen closes. A Discover tab keeps no
		// arguments of its own (its state is its parent's), so it never selects.
		Bundle childArguments = getChildFragment().getArguments();
		if(childArguments != null && childArguments.containsKey("KEY_POOL_SELECTED"))
		{
			// The cast requires the child to be a BaseSearchPoolClubFragment whenever
			// KEY_POOL_SELECTED is present.
			Fragment leaderFragment = ((BaseSearchPoolClubFragment)getChildFragment()).getChildFragment();
			if(item instanceof PoolPlace)
			{
				// Settings and leaderboard filter screens take the pool as a JSON string; any
				// other non-null leader gets the PoolPlace object itself.
				if(leaderFragment instanceof SettingsAccountScreen || leaderFragment instanceof LeaderboardFilterScreen)
					leaderFragment.getArguments().putString("KEY_POOL_JSON", JsonUtils.toJsonString(item));
				else
				{
					if(leaderFragment != null)
						leaderFragment.getArguments().putSerializable("KEY_POOL_OBJ", (PoolPlace) item);
				}
			}
			else if(item instanceof Club)
			{
				// A club is handed back only to LeaderboardFilterScreen; for any other leader the
				// tap just closes.
				if(leaderFragment instanceof LeaderboardFilterScreen)
					leaderFragment.getArguments().putString("KEY_CLUB_JSON", JsonUtils.toJsonString(item));
			}
			// Closes in every selection-mode case, even when nothing was written back.
			hasContent();
		}
		else
		{
			if(item instanceof PoolPlace)
			{
				Bundle extras = new Bundle();
				// The pool id is passed as a string under KEY_POOLID.
				extras.putString("KEY_POOLID", String.valueOf(((PoolPlace) item).getId()));
				Fragment fragment = new PoolProfileScreen();
				fragment.setArguments(extras);
				MainActivity.getInstance().showScreen(fragment, AnimationDirection.PREVIOUS);
			}
			else if(item instanceof Club)
			{
				ClubProfileScreen clubProfileScreen = ClubProfileScreen.newInstanceForClub(((Club) item).getId(), false);
				getOrCreateActivity().showScreen(clubProfileScreen, AnimationDirection.PREVIOUS);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		CustomToolbar toolbar = new CustomToolbar(view);
		toolbar.setTitle(R.string.at_this_location);
		// The close action goes through hasContent, the same path as back.
		toolbar.setRightAction(R.string.uni_close, new View.OnClickListener() {
			@Override public void onClick(View v) {
				hasContent();
			}
		});

		// setupList runs after super.onViewCreated, when recycler_items is expected to be bound.
		setupList();
	}
}
