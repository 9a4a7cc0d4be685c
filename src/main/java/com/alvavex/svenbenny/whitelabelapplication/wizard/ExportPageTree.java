/*
 * Builds the fixed five-step sequence of the export wizard: album selection, compression,
 * connection, export and a closing page. Each page gets its title from string resources and a key,
 * then its description is set on the DescriptionPage field. ExportWizardFragment matches the keys
 * "select_albums_page", "compression_page" and "done_page" to drive its buttons and its
 * auto-advance, so changing a key changes the wizard's behaviour. Only the first two pages are
 * marked required, which in the fragment keeps next disabled until they are completed.
 */
package com.alvavex.svenbenny.whitelabelapplication.wizard;

import android.content.Context;
import android.content.res.Resources;

import com.alvavex.svenbenny.magpluswizard.model.AbstractPageTree;
import com.alvavex.svenbenny.magpluswizard.model.Page;
import com.alvavex.svenbenny.magpluswizard.model.PageList;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

import installation.android.app.R;

import java.util.Collection;

public final class ExportPageTree extends AbstractPageTree
{
	public ExportPageTree(final Context context)
	{
		super(context);
	}

	@Override
	protected final PageList buildPageList()
	{
		// Fetched once per build and handed to the album selection page.
		Collection<ProductInfo> productInfos = AppComponent.getInstance().getProductInfos();

		Resources resources = context.getResources();

		// Array order is page order; the size must match the five slots filled below.
		Page[] pages = new Page[5];

		DescriptionPage selectAlbumsPage = new SelectAlbumsPage(this, this,
				resources.getString(R.string.export_select_albums_page_title),
				"select_albums_page")
				.setProductInfos(productInfos);

		selectAlbumsPage.description = resources.getString(R.string.export_select_albums_page_description);

		pages[0] = selectAlbumsPage.setRequired(true);

		DescriptionPage compressionPage = new CompressionPage(this,
				this, resources.getString(R.string.export_compression_page_title),
				"compression_page");

		compressionPage.description = resources.getString(R.string.export_compression_page_description);

		pages[1] = compressionPage.setRequired(true);

		DescriptionPage connectPage = new ExportConnectPage(this,
				this, resources.getString(R.string.export_connect_page_title),
				"connect_page");

		connectPage.description = resources.getString(R.string.export_connect_page_description);

		pages[2] = connectPage;

		DescriptionPage exportPage = new ExportPage(this, this,
				resources.getString(R.string.export_export_page_title),
				"export_page");

		exportPage.description = resources.getString(R.string.export_export_page_description);

		pages[3] = exportPage;

		DescriptionPage donePage = new ExportDonePage(this, this,
				resources.getString(R.string.export_done_page_title),
				"done_page");

		donePage.description = resources.getString(R.string.export_done_page_description);

		pages[4] = donePage;

		return new PageList(pages);
	}
}
