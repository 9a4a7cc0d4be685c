package com.alvavex.svenbenny.whitelabelapplication.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.events.SlidingMenuEvent;
import com.alvavex.svenbenny.applib.fragments.SlidingMenuBaseFragment;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelSettings;

import installation.android.app.R;

import java.util.Map;

/**
 * Content of the sliding menu.
 */
public final class SlidingMenuFragment extends SlidingMenuBaseFragment {
    /**
     * Stays null unless the Store Library item is added; updateNewItemsBadge() then does nothing.
     */
    private TextView newItemsBadge;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // With no container, nothing is inflated and null is returned.
        if (container != null) {
            view = inflater.inflate(R.layout.sliding_menu_content, null);
            ImageView topImage = (ImageView) view.findViewById(R.id.slidingmenu_logo);
            // Find the resource for the top logo, if it exists.
            Resources res = getActivity().getResources();
            // getIdentifier returns 0 when the app has no drawable named menu_top_logo, so the
            // layout's own image is kept.
            int resourceId = res.getIdentifier("menu_top_logo", "drawable", getActivity().getPackageName());
            if (resourceId != 0) {
                // Use the specified drawable as the top logo.
                topImage.setImageResource(resourceId);
            }
            // Always enable the "Now Reading" option.
            addMenuItem((ViewGroup) view, R.string.nowreading_title, R.drawable.now_reading, SlidingMenuEvent.EVENT.NOW_READING);
            // The order of the addMenuItem calls sets the order of the menu rows. Store Library,
            // Favorites and My Account all depend on both hide flags being false.
            if (!WhiteLabelSettings.libraryMenuHidden && !WhiteLabelSettings.storeMenuHidden) {
                // Enable the "Store Library" option unless the settings hide it.
                View menuItemView = addMenuItem((ViewGroup) view, R.string.issues_title, R.drawable.library, SlidingMenuEvent.EVENT.STORELIBRARY);
                newItemsBadge = (TextView) menuItemView.findViewById(R.id.sliding_menu_new_items);
                // Filled in as soon as the badge view exists, so the count shows on first display.
                updateNewItemsBadge();
            }
            // Enable the "Import/Export" feature only if it is enabled.
            if (WhiteLabelActivity.importExportEnabled) {
                addMenuItem((ViewGroup) view, R.string.import_export_title, R.drawable.import_export, SlidingMenuEvent.EVENT.IMPORT_EXPORT);
            }
            if (!WhiteLabelSettings.libraryMenuHidden && !WhiteLabelSettings.storeMenuHidden) {
                // Enable the "Favorites" option only if the Store Library option is enabled.
                addMenuItem((ViewGroup) view, R.string.favorites_title, R.drawable.favorites, SlidingMenuEvent.EVENT.FAVORITES);
            }
            // Enable the 'My Account' option only if it is enabled and the
            // 'Store Library' option is enabled too.
            if (WhiteLabelActivity.myAccountEnabled && (!WhiteLabelSettings.libraryMenuHidden && !WhiteLabelSettings.storeMenuHidden)) {
                addMenuItem((ViewGroup) view, R.string.myaccount_title, R.drawable.my_account, SlidingMenuEvent.EVENT.MYACCOUNT);
            }
            // Always enable the "Help" option.
            addMenuItem((ViewGroup) view, R.string.help_title, R.drawable.help, SlidingMenuEvent.EVENT.HELP);
            // Controlled by a boolean resource, so each build can turn the Live item on or off.
            if (getActivity().getResources().getBoolean(R.bool.brand_live_enabled)) {
                addMenuItem((ViewGroup) view, R.string.live_title, R.drawable.live, SlidingMenuEvent.EVENT.LIVE);
            }
            // Always enable the "About" option.
            addMenuItem((ViewGroup) view, R.string.about_title, R.drawable.about, SlidingMenuEvent.EVENT.ABOUT);
            // Enable the "Alerts" and "Feedback" options only if they are enabled.
            if (WhiteLabelActivity.alertsEnabled) {
                // Alerts and Feedback share one flag and are always added together.
                addMenuItem((ViewGroup) view, R.string.alerts_title, R.drawable.alerts, SlidingMenuEvent.EVENT.ALERTS);
                addMenuItem((ViewGroup) view, R.string.feedback_title, R.drawable.feedback, SlidingMenuEvent.EVENT.FEEDBACK);
            }
        }
        return view;
    }

    /**
     * Updates the "New" badge in the sliding menu.
     */
    public final void updateNewItemsBadge() {
        // This method can be called at any time. It does nothing before the Store Library row
        // exists or while the activity is finishing.
        Activity activity = this.getActivity();
        if (newItemsBadge != null && activity != null && !activity.isFinishing()) {
            int newCount = 0;
            // Every value in this preferences file must be a Boolean. Any other type fails the
            // cast below.
            SharedPreferences pref = AppComponent.getInstance().context.getSharedPreferences("Badge New", Context.MODE_PRIVATE);
            Map<String, ?> values = pref.getAll();
            if (!values.isEmpty()) {
                for (String key : values.keySet()) {
                    // Counts only the true entries. For example, {a=true, b=false, c=true} gives a
                    // badge of "2".
                    newCount += ((Boolean) values.get(key)).booleanValue() ? 1 : 0;
                }
            }
            // A count of zero hides the badge.
            if (newCount > 0) {
                newItemsBadge.setText(String.valueOf(newCount));
                newItemsBadge.setVisibility(View.VISIBLE);
            } else {
                newItemsBadge.setVisibility(View.GONE);
            }
        }
    }
}
