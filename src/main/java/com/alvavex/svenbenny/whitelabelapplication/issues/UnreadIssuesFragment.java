package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

/**
 * Issue list which listens to changes of the unread issues preferences.
 */
@SuppressLint("ValidFragment")
public class UnreadIssuesFragment extends BaseIssueListFragment
{
	private SharedPreferences unreadPrefs;

	public UnreadIssuesFragment()
	{
		EventBus.getDefault().register(this);
	}

	/**
	 * Refreshes the adapter when the unread issues preferences change.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new
			SharedPreferences.OnSharedPreferenceChangeListener()
			{
				@Override
				public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
				{
					checkContext();

					// The changed key is not inspected, so any change in the preferences file
					// refreshes the adapter.
					adapter.notifyDataSetChanged();
				}
			};

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The listener covers every key in the private "UnreadIssues" file. It is removed again in
		// onDestroy.
		unreadPrefs = getActivity().getSharedPreferences("UnreadIssues", Context.MODE_PRIVATE);
		unreadPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
								   final Bundle savedInstanceState)
	{
		View v = inflater.inflate(installation.android.app.R.layout.issue_list_view, container, false);

		listView = (ListView) v.findViewById(installation.android.app.R.id.store_library_issues);
		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public final int getColumnCount()
	{
		return 0;
	}

	@Override
	public final void onDestroyView()
	{
		listView.setAdapter(null);

		super.onDestroyView();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate. The listener is an inner class and keeps this fragment
		// reachable until it is removed.
		unreadPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}

	public final void checkContext()
	{
		if (getActivity() == null)
		{
			return;
		}
	}
}
