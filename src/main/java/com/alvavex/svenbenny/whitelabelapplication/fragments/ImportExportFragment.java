/*
 * Shows a screen with two buttons. Each button retitles the screen and pushes either the import or
 * the export wizard fragment into the shared content frame as a back-stack entry.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvavex.svenbenny.applib.fragments.BaseFragment;
import com.alvavex.svenbenny.whitelabelapplication.wizard.ExportWizardFragment;
import com.alvavex.svenbenny.whitelabelapplication.wizard.ImportWizardFragment;

public final class ImportExportFragment extends BaseFragment {

    @Override
    public final View onCreateView(final LayoutInflater inflator, final ViewGroup container, Bundle savedState) {
        setTitle(installation.android.app.R.string.import_export_title);
        View fragmentView = inflator.inflate(installation.android.app.R.layout.import_export_fragment, container, false);
        // Gives the root view a touch listener that holds a reference to this fragment.
        fragmentView.setOnTouchListener(new ImportExportTouchListener(this));
        Button importButton = (Button) fragmentView.findViewById(installation.android.app.R.id.importButton);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                setTitle(installation.android.app.R.string.import_title);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // add, not replace, puts the wizard on top while this fragment stays in the frame
                // beneath it. The tag "import_wizard" lets the wizard be found later.
                transaction.add(installation.android.app.R.id.contentFrame, new ImportWizardFragment(), "import_wizard");
                // Because of the back-stack entry, Back removes the wizard and shows this screen
                // again.
                transaction.addToBackStack("import_wizard");
                transaction.commit();
            }
        });
        Button exportButton = (Button) fragmentView.findViewById(installation.android.app.R.id.exportButton);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                setTitle(installation.android.app.R.string.export_title);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // This works the same way as the import button, with the export wizard and the tag
                // and back-stack name "export_wizard".
                transaction.add(installation.android.app.R.id.contentFrame, new ExportWizardFragment(), "export_wizard");
                transaction.addToBackStack("export_wizard");
                transaction.commit();
            }
        });
        return fragmentView;
    }

}
