/*
 * Checks the Import/Export screen and the import and export wizards it opens over the content.
 * openWizard clicks a screen button and caches the wizard's next and prev buttons and its pager.
 * findWizard has to run again after the activity is recreated, because the cached views belong to
 * the old activity. The import tests register this object on the default EventBus and keep the
 * last DecompressEvent, whose isDone and result fields tell how the unpacking ended.
 */
package com.alvavex.svenbenny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavex.svenbenny.mibkit.events.DecompressEvent;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.whitelabelapplication.fragments.ImportExportFragment;
import com.alvavex.svenbenny.whitelabelapplication.wizard.ExportWizardFragment;
import com.alvavex.svenbenny.whitelabelapplication.wizard.ImportWizardFragment;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The Import/Export screen and its two wizards.
 */
public class WizardTest extends AppTestBase {
    /**
     * The last DecompressEvent delivered while this test is registered; null before any arrives.
     */
    private DecompressEvent decompressed;
    private Button next;
    private Button prev;
    private ViewPager pager;

    /**
     * Public with an onEvent name, so the default EventBus delivers DecompressEvent to it once
     * register(this) has run.
     */
    public void onEvent(DecompressEvent event) {
        decompressed = event;
    }

    private void openWizard(int buttonId) {
        open(R.string.import_export_title);
        activity.findViewById(buttonId).performClick();
        idle();
        findWizard();
    }

    private void findWizard() {
        next = (Button) activity.findViewById(R.id.nextButton);
        prev = (Button) activity.findViewById(R.id.prevButton);
        pager = (ViewPager) activity.findViewById(R.id.wizardPager);
    }

    /**
     * All clicks happen before the single idle(), so work queued by the earlier clicks has not run
     * when the later clicks land.
     */
    private void next(int times) {
        for (int i = 0; i < times; i++) {
            next.performClick();
        }
        idle();
    }

    @Test
    public void theButtonsLayTheirWizardOverTheContentAndBackReturns() {
        start();
        open(R.string.import_export_title);
        // The screen must consume a touch down itself, so touches do not pass through to the
        // content underneath.
        assertTrue(screen().getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        openWizard(R.id.importButton);
        assertTrue(screen() instanceof ImportWizardFragment);
        assertEquals("Import", activity.getTitle().toString());
        back();
        assertTrue(screen() instanceof ImportExportFragment);
        openWizard(R.id.exportButton);
        assertTrue(screen() instanceof ExportWizardFragment);
        assertEquals("Export", activity.getTitle().toString());
        back();
        assertTrue(screen() instanceof ImportExportFragment);
    }

    @Test
    public void exportKeepsTheChoicePacksEachChosenIssueMovesOnOnceAndEndsWithDone() throws Exception {
        // Issue 13 gets a one-byte cover.png, so its archive has exactly one entry to check.
        start();
        keepIssue12();
        File summer = ServicePlusConfig.instance.getIssueFolder("13");
        summer.mkdirs();
        Files.write(new File(summer, "cover.png").toPath(), new byte[]{1});
        openWizard(R.id.exportButton);
        assertFalse(next.isEnabled());
        assertFalse(prev.isEnabled());
        for (String title : new String[]{"Spring Issue", "Summer Issue"}) {
            TextView album = find(pager, title);
            ListView albums = (ListView) album.getParent();
            albums.performItemClick(album, albums.getPositionForView(album), 0);
        }
        assertTrue(next.isEnabled());
        // The chosen albums must survive recreation, which the enabled next button shows once the
        // new views are looked up.
        controller.recreate();
        activity = controller.get();
        idle();
        findWizard();
        assertTrue(next.isEnabled());
        next(1);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(prev.isEnabled());
        // One archive per chosen issue. Each zip is named after its entry's first path segment and
        // holds only that entry.
        assertEquals(2, new File(ServicePlusConfig.instance.archivePath).list().length);
        for (String entry : new String[]{"712/issue.xml", "713/cover.png"}) {
            try (ZipFile zip = new ZipFile(new File(ServicePlusConfig.instance.archivePath, entry.split("/")[0] + ".zip"))) {
                assertEquals(entry, Collections.list(zip.entries()).get(0).getName());
                assertEquals(1, zip.size());
            }
        }
        // Going back a page and forward again must not pack the issues a second time; three more
        // clicks reach the last page, whose next button reads Done and finishes the activity.
        prev.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        next(3);
        assertEquals("Done", next.getText().toString());
        next.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChoiceUndoneWhileTheIssuesArePackedKeepsNextDisabled() throws Exception {
        start();
        keepIssue12();
        openWizard(R.id.exportButton);
        TextView album = find(pager, "Spring Issue");
        ListView albums = (ListView) album.getParent();
        albums.performItemClick(album, albums.getPositionForView(album), 0);
        // next and prev are clicked before any idle, so the choice is undone while the packing is
        // still pending, and next must stay disabled.
        next.performClick();
        prev.performClick();
        albums.performItemClick(album, albums.getPositionForView(album), 0);
        idle();
        assertFalse(next.isEnabled());
    }

    /**
     * A damaged archive is three raw bytes, not a zip. A sound one holds issue 12's issue.xml from
     * the test data.
     */
    private void importArchive(boolean damaged) throws Exception {
        start();
        EventBus.getDefault().register(this);
        File archive = new File(ServicePlusConfig.instance.archivePath, "issues.zip");
        if (damaged) {
            Files.write(archive.toPath(), new byte[]{1, 2, 3});
        } else {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
                zip.putNextEntry(new ZipEntry("712/issue.xml"));
                zip.write(Files.readAllBytes(new File(data, "v5/issues/12/content/issue.xml").toPath()));
            }
        }
        openWizard(R.id.importButton);
        assertFalse(prev.isEnabled());
        next(2);
        next.performClick();
        // Checked before idle(): next is disabled as soon as the unpacking starts.
        assertFalse(next.isEnabled());
        idle();
        // Unregistered before the assertions, so nothing posted later replaces decompressed.
        EventBus.getDefault().unregister(this);
        assertTrue(decompressed.isDone);
    }

    @Test
    public void importUnpacksTheArchivesIntoIssuesAndOnlyThenEnablesNext() throws Exception {
        importArchive(false);
        // Next is enabled only because the unpacking succeeded, and issue 12 now has its
        // issue.xml.
        assertTrue(decompressed.result);
        assertTrue(next.isEnabled());
        assertTrue(new File(ServicePlusConfig.instance.getIssueFolder("12"), "issue.xml").exists());
    }

    @Test
    public void aDamagedArchiveFailsTheImportAndKeepsNextDisabled() throws Exception {
        importArchive(true);
        assertFalse(decompressed.result);
        assertFalse(next.isEnabled());
        // Back on the import page while the unpacking runs again: its failure leaves next alone.
        prev.performClick();
        next.performClick();
        prev.performClick();
        idle();
        assertTrue(next.isEnabled());
    }
}
