/*
 * Shows one issue at a time. It listens on the event bus from creation to destruction and parses
 * the issue named by each LoadNewMIBEvent from that issue's folder. It then rebuilds the frame's
 * single child from mibView at the requested vertical. A JumpEvent moves the view already on show
 * instead of rebuilding it.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvavex.svenbenny.applib.events.LoadNewMIBEvent;
import com.alvavex.svenbenny.mibkit.MibView;
import com.alvavex.svenbenny.mibkit.events.JumpEvent;
import com.alvavex.svenbenny.mibkit.model.MIBIssue;
import com.alvavex.svenbenny.mibkit.parser.MibParser;
import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.xml.sax.SAXException;

/**
 * The reading screen: shows the current issue through the MIB renderer.
 */
public final class ContentFragment extends BaseFragment {
    private static final String TAG = ContentFragment.class.getSimpleName();
    /** The issue being read; an empty one until an issue is loaded. */
    public MIBIssue currentIssue = new MIBIssue();
    private final MibView mibView = new MibView();
    private FrameLayout frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus finds the handlers below by their
        // onEventMainThread name.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.nowreading_title);
        frame = new FrameLayout(getActivity());
        // Starts at vertical 0 of currentIssue, which is the empty issue until one is loaded.
        show(0);
        return frame;
    }

    /** Loads the issue from the folder where the app keeps it. */
    public void onEventMainThread(LoadNewMIBEvent event) {
        try {
            // The key names the folder through getIssueFolder. MibParser falls back to the assets
            // when that folder has no issue.xml, and it turns read errors into SAXException, so
            // this catch covers them as well.
            MIBIssue issue = MibParser.parse(ServicePlusConfig.instance.getIssueFolder(event.mMIBPath).getPath(), getResources());
            // Set here because the parser leaves issueId empty.
            issue.issueId = event.mMIBPath;
            currentIssue = issue;
            show(event.mStartVertical);
        } catch (SAXException e) {
            MibLog.error(TAG, "Could not load issue " + event.mMIBPath, e);
        }
    }

    public void onEventMainThread(JumpEvent event) {
        mibView.jumpTo(event.mVerticalPosition);
    }

    private void show(int vertical) {
        // Removes the previous issue's view, so the frame only ever holds one child.
        frame.removeAllViews();
        frame.addView(mibView.createView(this, frame, vertical, currentIssue));
    }
}
