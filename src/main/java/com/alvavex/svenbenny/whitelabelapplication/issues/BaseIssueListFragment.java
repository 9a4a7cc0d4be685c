package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.IssueRepository;
import com.alvavex.svenbenny.whitelabelapplication.adapter.IssueList;
import com.alvavex.svenbenny.whitelabelapplication.adapter.IssueListAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.SearchEvent;
import com.alvavex.svenbenny.whitelabelapplication.fragments.IssuesFragment;

import java.util.Collections;

/**
 * Abstract base class for fragments which display issues in a grid layout. Creates the
 * {@link IssueListAdapter} and registers an observer with the {@link IssueRepository}.
 */
public abstract class BaseIssueListFragment extends Fragment implements IssueList
{
	protected ListView listView;
	protected IssueListAdapter adapter;
	protected String title;

	protected Handler mainHandler;

	/**
	 * The refresh is posted to the main looper so the adapter is always notified on the UI thread,
	 * whichever thread the repository reports its change from.
	 */
	private DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created before the observer is registered below, because onChanged posts through this
		// handler.
		mainHandler = new Handler(Looper.getMainLooper());

		IssueRepository issueRepository = AppComponent.getInstance().issueRepository;

		// The adapter gets a read-only view of the repository's set, not a copy. Later repository
		// changes therefore show up once notifyDataSetChanged runs, and the adapter cannot modify
		// the set.
		adapter = new IssueListAdapter(getActivity().getApplicationContext(), Collections.unmodifiableSet(issueRepository.issues));

		adapter.grid.setColumnCount(getColumnCount());

		adapter.gridItems = getResources().getInteger(installation.android.app.R.integer.library_grid_items);

		adapter.notifyDataSetChanged();

		// Registered last, once the handler and adapter exist. The matching unregister is in onDestroy.
		issueRepository.observable.registerObserver(observer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState)
	{
		View v = inflater.inflate(installation.android.app.R.layout.issue_list_view, container, false);

		View emptyView = v.findViewById(installation.android.app.R.id.empty_view);

		listView = (ListView) v.findViewById(installation.android.app.R.id.store_library_issues);

		PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(),
				false, true);
		listView.setOnScrollListener(scrollListener);

		listView.setEmptyView(emptyView);

		TextView emptyViewText = (TextView) emptyView.findViewById(installation.android.app.R.id.empty_view_text);

		// The parent fragment must be an IssuesFragment or this cast throws. The text chosen here
		// is only the initial state; onEventMainThread keeps it in step with later search events.
		if (((IssuesFragment) getParentFragment()).isSearchExpanded())
		{
			emptyViewText.setText(installation.android.app.R.string.issues_search_empty);
		}
		else
		{
			emptyViewText.setText(installation.android.app.R.string.issues_search_default);
		}

		return v;
	}

	/**
	 * @return Column count passed to the adapter's grid.
	 */
	public abstract int getColumnCount();

	/**
	 * Invalidates the list views, forcing a redraw of all visible items
	 */
	public final void refreshViews()
	{
		// listView is assigned only in onCreateView, so calls made before that do nothing.
		if (listView != null)
		{
			listView.invalidateViews();
		}
	}

	@Override
	public void onDestroyView()
	{
		listView.setAdapter(null);

		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		IssueRepository issueRepository = AppComponent.getInstance().issueRepository;
		// Pairs with the registration in onCreate. Without it the repository keeps referencing this
		// fragment through the anonymous observer, which holds its enclosing instance.
		issueRepository.observable.unregisterObserver(observer);
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * Runs on the main thread; updates the empty view text to match the search state.
	 */
	public void onEventMainThread(final SearchEvent ev)
	{
		// Nothing is updated while getView() is null.
		View view = getView();
		if (view != null)
		{
			TextView emptyViewText = (TextView) view.findViewById(installation.android.app.R.id.empty_view_text);
			if (ev.searchIsOpen)
			{
				emptyViewText.setText(installation.android.app.R.string.issues_search_empty);
			}
			else
			{
				emptyViewText.setText(installation.android.app.R.string.issues_search_default);
			}
		}
	}

}
