/*
 * Shows help content as an issue view: the asset path comes from the fragment arguments, is parsed
 * into an issue model and is rendered by a fresh view builder. When the fragment detaches, a
 * private field of the support Fragment class is cleared through reflection.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavex.svenbenny.applib.fragments.BaseFragment;
import com.alvavex.svenbenny.mibkit.MibView;
import com.alvavex.svenbenny.mibkit.parser.MibParser;
import com.alvavex.svenbenny.mibkit.model.MIBIssue;

import java.lang.reflect.Field;

import org.xml.sax.SAXException;

public final class HelpFragment extends BaseFragment {

    private String mibPath;

    /**
     * Callers must use this factory so that onCreateView finds the path under the "MibPath"
     * argument key.
     */
    public static HelpFragment newInstance(final String MIBPath) {
        Bundle bundle = new Bundle();
        bundle.putString("MibPath", MIBPath);
        HelpFragment f = new HelpFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setTitle(installation.android.app.R.string.help_title);
        this.mibPath = getArguments().getString("MibPath");
        MIBIssue mib = null;

        MibView mibView = new MibView();
        try {
            // If parsing throws a SAXException, mib stays null and that null is passed to
            // createView.
            mib = MibParser.parse(mibPath, getResources());
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return mibView.createView(this, null, 0, mib);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // reset the Fragment's internal field "mChildFragmentManager" through reflection
        final Field childFragmentManager;
        try {
            // The field is looked up on the support Fragment class itself, not on this subclass.
            // If the field is missing or cannot be set, the checked exception is wrapped in a
            // RuntimeException.
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
