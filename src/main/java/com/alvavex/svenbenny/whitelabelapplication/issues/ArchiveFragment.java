/*
 * Lists archived issues from AppComponent in a multi-choice list and opens a contextual action
 * mode as soon as the view exists. Choosing delete in that mode turns the checked rows into
 * DeleteIssueEvent objects, asks for confirmation, and then posts the whole list on the EventBus.
 * Any exit from the action mode posts an ArchiveEvent. Image loading pauses while the list is
 * flung. On detach, a reflected private field of Fragment is set to null.
 */
package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alvavex.svenbenny.mibkit.utils.MibLog;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.adapters.ArchiveAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.ArchiveEvent;
import com.alvavex.svenbenny.whitelabelapplication.events.DeleteIssueEvent;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Archive fragment lists archived issues and lets the user delete selected ones.
 */
public class ArchiveFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = ArchiveFragment.class.getSimpleName();
    /**
     * Null when the lookup failed; onDetach() then skips the reset.
     */
    private static final Field childFragmentManagerField;

    static {
        // Look up the child fragment manager field so it can be cleared on detach.
        Field field = null;
        try {
            // The field is looked up once per class load by its private name in the support
            // Fragment class, so it depends on that library keeping the name.
            field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            MibLog.exception(TAG, "Error getting mChildFragmentManager field", e);
        }
        // The static final gets exactly one assignment here, which is null when the lookup threw.
        childFragmentManagerField = field;
    }

    AbsListView archiveList;
    /**
     * Rebuilt on each delete tap; the dialog listener reads this field when a button is pressed.
     */
    ArrayList<DeleteIssueEvent> selectedEvents;
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // Returning true lets the action mode start with the delete menu.
            inflater.inflate(R.menu.delete_contextual_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework that the menu was left unchanged.
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // Collect the checked issues.
                    int itemCount = archiveList.getCount();
                    // The array maps positions to checked states and answers false for positions
                    // it holds no entry for, so the loop below picks only checked rows; with five
                    // rows and rows 1 and 3 checked it builds two events, in that order.
                    SparseBooleanArray checked = archiveList.getCheckedItemPositions();
                    selectedEvents = new ArrayList<DeleteIssueEvent>();
                    for (int i = 0; i < itemCount; i++) {
                        if (checked.get(i)) {
                            ProductInfo info = (ProductInfo) archiveList.getItemAtPosition(i);
                            selectedEvents.add(new DeleteIssueEvent(info));
                        }
                    }

                    // With nothing checked no dialog appears and the action mode stays open.
                    if (!selectedEvents.isEmpty()) {

                        // Create OnClickListener for dialog box.
                        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                            // Both buttons share this listener; a NO press only dismisses the
                            // dialog and leaves the mode open.
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete the selected issues once the user confirmed.
                                if (which == AlertDialog.BUTTON_POSITIVE) {
                                    // The ArrayList itself is posted as one event, so subscribers
                                    // must accept an ArrayList rather than single DeleteIssueEvent
                                    // objects.
                                    EventBus.getDefault().post(selectedEvents);

                                    // Finishing the mode triggers onDestroyActionMode, so the
                                    // ArchiveEvent is posted after the delete list.
                                    mode.finish();
                                }
                            }
                        };
                        // Instantiate a dialog to let the user confirm the delete.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.archive_dialog_title);
                        builder.setMessage(getActivity().getString(R.string.archive_dialog_message));
                        builder.setPositiveButton(getActivity().getString(R.string.dialog_button_YES),
                                dismissListener);
                        builder.setNegativeButton(getActivity().getString(R.string.dialog_button_NO),
                                dismissListener);
                        builder.show();
                    }


                    break;
                default:
                    break;
            }
            // Every item counts as handled, including ones other than delete.
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // This runs on every exit from the mode, whether or not anything was deleted.
            EventBus.getDefault().post(new ArchiveEvent());
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.archive_list_view, null);
        archiveList = (AbsListView) view.findViewById(R.id.archive_list);

        ArrayList<ProductInfo> infoList = new ArrayList<ProductInfo>(AppComponent.getInstance().getArchiveProducts());
        ArchiveAdapter adapter = new ArchiveAdapter(getActivity(), 0, infoList);

        // Multiple choice mode is what makes getCheckedItemPositions return the checked rows used
        // by the delete action.
        archiveList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        archiveList.setAdapter(adapter);
        archiveList.setOnItemClickListener(this);

        // set the PauseOnScrollListener.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        // The flags pause image loading only while the list is flung, not during touch scrolling.
        archiveList.setOnScrollListener(pauseOnScrollListener);
        return view;
    }

    /**
     * The action mode is started here rather than in onCreateView, once archiveList has been
     * assigned.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Start the CAB using the ActionMode.Callback defined above
        archiveList.startActionMode(actionModeCallback);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        archiveList.getCheckedItemPositions();
    }

    @Override
    public final void onDetach() {
        // The superclass detach runs first, and only then is the reflected field set to null.
        super.onDetach();
        // Clear the child fragment manager field.
        if (childFragmentManagerField != null) {
            try {
                // Runs after super.onDetach(). A failure is only logged.
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                MibLog.exception(TAG, "Error setting mChildFragmentManager field", e);
            }
        }
    }
}
