/*
 * Builds the about screen: it inflates the layout, puts a touch listener on the root view and a
 * click listener on the license button, then fills one text view with the installed package's
 * version code and another with the device id from the shared service configuration.
 */
package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.fragments.BaseFragment;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

public final class AboutFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedState) {
        setTitle(installation.android.app.R.string.about_title);
        View view = inflate(installation.android.app.R.layout.about_fragment, viewGroup, false);
        view.setOnTouchListener(new AboutTouchListener(this));
        ((Button) view.findViewById(installation.android.app.R.id.license_button)).setOnClickListener(new LicenseClickListener(this));
        TextView buildNumber = (TextView) view.findViewById(installation.android.app.R.id.build_no);
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with no extra flags, because only versionCode is
            // read below.
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label and the code are joined with a single space, so a label of "Build" and version
        // code 57 show "Build 57".
        buildNumber.setText(getResources().getString(installation.android.app.R.string.about_build_no_string) + " " + packageInfo.versionCode);
        ((TextView) view.findViewById(installation.android.app.R.id.device_id)).setText(ServicePlusConfig.instance.getDeviceId());
        return view;
    }
}
