/*
 * Builds the fixed five-step sequence of the import wizard: introduction, connection, import,
 * decompression and a closing page, each with a resource title, a key and a description.
 * ImportWizardFragment disables prev on "introduction_page" and turns next into done on
 * "done_page". Only the decompression page is marked required, so the fragment keeps next disabled
 * there until that page is completed.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.content.Context;
import android.content.res.Resources;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.Page;
import com.alvavex.svenbenny.magpluswizard.model.PageList;

import installation.android.app.R;

public final class ImportPageTree extends AbstractPageTree
{
	public ImportPageTree(final Context context)
	{
		super(context);
	}

	@Override
	protected final PageList buildPageList()
	{
		Resources resources = context.getResources();

		// Array order is page order; the size must match the five slots filled below.
		Page[] pages = new Page[5];

		DescriptionPage introductionPage = new IntroductionPage(this,
				this, resources.getString(R.string.import_introduction_page_title),
				"introduction_page");

		introductionPage.description = resources.getString(R.string.import_introduction_page_description);

		pages[0] = introductionPage;

		DescriptionPage connectPage
				= new ImportConnectPage(this,
				this, resources.getString(R.string.import_connect_page_title),
				"connect_page");

		connectPage.description = resources.getString(R.string.import_connect_page_description);

		pages[1] = connectPage;

		DescriptionPage importPage = new ImportPage(this,
				this, resources.getString(R.string.import_import_page_title),
				"import_page");

		importPage.description = resources.getString(R.string.import_import_page_description);

		pages[2] = importPage;

		DescriptionPage decompressionPage = new DecompressionPage(this,
				this, resources.getString(R.string.import_decompression_page_title),
				"decompression_page");

		decompressionPage.description = resources.getString(R.string.import_decompression_page_description);

		// The fourth page is the only one setRequired(true) is called on in this tree.
		pages[3] = decompressionPage.setRequired(true);

		DescriptionPage donePage = new ImportDonePage(this,
				this, resources.getString(R.string.import_done_page_title),
				"done_page");

		donePage.description = resources.getString(R.string.import_done_page_description);

		pages[4] = donePage;

		return new PageList(pages);
	}
}
