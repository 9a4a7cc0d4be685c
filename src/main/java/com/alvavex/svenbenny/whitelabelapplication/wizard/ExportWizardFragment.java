/*
 * Drives the export wizard screen on top of the wizard base class. onCreate creates the
 * ExportPageTree and then calls restoreState; onCreateView, which reads that tree, wires the
 * pager, page indicator and buttons before calling onPageTreeChanged. Each page selection sets the
 * title and description, turns next into done on "done_page" and disables prev on
 * "select_albums_page". Data changes re-evaluate the next button for the page on show, and once
 * the compression page reports done the pager moves forward by itself a single time.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvavex.svenbenny.magpluswizard.WizardPageIndicator;
import com.alvavex.svenbenny.magpluswizard.WizardPager;
import com.alvavex.svenbenny.magpluswizard.WizardPagerAdapter;
import com.alvavex.svenbenny.magpluswizard.model.Page;
import com.alvavex.svenbenny.magpluswizard.ui.WizardFragment;
import com.alvavex.svenbenny.mibkit.utils.MibLog;

/**
 * Implementation of the export wizard. This class handles rendering the layout containing the
 * pages of the currently active page tree, and handling (enabling and disabling) the next,
 * done and prev buttons.
 */
public class ExportWizardFragment extends WizardFragment
{
	private static final String TAG = ExportWizardFragment.class.getSimpleName();

	private Button nextButton;
	private Button prevButton;
	private TextView titleView;
	private TextView descriptionView;

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Assigned before restoreState and before onCreateView reads
		// pageTree.getCurrentPageSequence().
		pageTree = new ExportPageTree(getActivity());

		restoreState(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View v = inflater.inflate(installation.android.app.R.layout.wizard_fragment, container, false);

		//Consumes touch events so they don't pass through the fragment
		v.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				return true;
			}
		});

		pager = (WizardPager) v.findViewById(installation.android.app.R.id.wizardPager);

		pagerAdapter = new WizardPagerAdapter(getChildFragmentManager());

		pagerAdapter.setPages(pageTree.getCurrentPageSequence());

		pager.setAdapter(pagerAdapter);

		pager.setPageMargin(getActivity().getResources().getDimensionPixelOffset(installation.android.app.R.dimen.wizard_viewpager_page_margin));

		setPageIndicator((WizardPageIndicator) v.findViewById(installation.android.app.R.id.wizardPageIndicator));

		nextButton = (Button) v.findViewById(installation.android.app.R.id.nextButton);

		prevButton = (Button) v.findViewById(installation.android.app.R.id.prevButton);

		prevButton.setOnClickListener(prevClickListener);

		// Starts disabled; onPageSelected sets it per page afterwards.
		prevButton.setEnabled(false);

		titleView = (TextView) v.findViewById(installation.android.app.R.id.wizardPageTitle);

		descriptionView = (TextView) v.findViewById(installation.android.app.R.id.wizardPageDescription);

		onPageTreeChanged();

		return v;
	}

	@Override
	public final void onPageDataChanged(final Page page)
	{
		super.onPageDataChanged(page);

		MibLog.log(TAG, "onPageDataChanged: " + page.getKey());

		// All four checks must hold. Example: the compression page completes with done true and no
		// triggered flag, so triggered becomes true and the pager moves one page on; a later
		// change on that page finds triggered set and only reaches the button update.
		if (page.getKey().equals("compression_page") && page.isCompleted() &&
				page.getData().getBoolean("done", false) && !page.getData().getBoolean("triggered"))
		{
			//Move on only once after the compression page reports it is done
			page.getData().putBoolean("triggered", true);

			// The flag is set even when another page is on show, so no jump happens later for this
			// page.
			if (page == pageTree.currentPage)
			{
				pager.goToPage(pager.getCurrentItem() + 1, false);
			}
		}

		// The next button follows the page on show, whichever page reported.
		updateNextButton(pageTree.currentPage);
	}

	@Override
	public final void onPageTreeChanged()
	{
		super.onPageTreeChanged();

		MibLog.log(TAG, "onPageTreeChanged");
	}

	@Override
	public final void onPageSelected(final Page selectedPage)
	{
		MibLog.log(TAG, "onPageSelected: " + selectedPage.getKey());

		super.onPageSelected(selectedPage);

		titleView.setText(selectedPage.getTitle());

		// The cast needs every page to be a DescriptionPage, which holds for all five pages
		// ExportPageTree builds.
		descriptionView.setText(((DescriptionPage) selectedPage).description);

		if (selectedPage.getKey().equals("done_page"))
		{
			// On done_page the next button turns into the done button, which finishes the activity.
			nextButton.setOnClickListener(doneClickListener);

			nextButton.setText(getResources().getString(installation.android.app.R.string.wizard_doneButton_text));
		}
		else
		{
			nextButton.setOnClickListener(nextClickListener);

			nextButton.setText(getResources().getString(installation.android.app.R.string.wizard_nextButton_text));
		}

		prevButton.setEnabled(!selectedPage.getKey().equals("select_albums_page"));

		updateNextButton(selectedPage);
	}

	/**
	 * Outcomes: required and completed enables next, required and not completed disables it, not
	 * required enables it; the isEnabled checks only skip setting a state already in place. The
	 * null check makes calls that arrive before onCreateView assigns nextButton do nothing.
	 */
	private void updateNextButton(final Page page)
	{
		if (nextButton != null)
		{
			if (page.isRequired())
			{
				if (page.isCompleted())
				{
					nextButton.setEnabled(true);
				}
				else if (nextButton.isEnabled())
				{
					nextButton.setEnabled(false);
				}
			}
			else if (!nextButton.isEnabled())
			{
				nextButton.setEnabled(true);
			}
		}
	}

	/**
	 * Next and prev move one pager index forward or back.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			pager.goToPage(pager.getCurrentItem() + 1, false);
		}
	};

	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			// Ends the host activity, closing the wizard.
			getActivity().finish();
		}
	};

	private View.OnClickListener prevClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			pager.goToPage(pager.getCurrentItem() - 1, false);
		}
	};
}
