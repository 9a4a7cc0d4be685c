/*
 * Builds the launcher screen, which is a menu frame beside a content frame that holds a
 * ContentFragment. onCreate sets up the image loader and the ServicePlus service once per process,
 * adds the fragments on a first start only, and registers for bus events. A SlidingMenuEvent hides
 * the menu, clears the back stack and adds the chosen screen over the content fragment. The back
 * stack listener resets the title whenever the stack empties.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import com.alvavex.svenbenny.applib.events.SlidingMenuEvent;
import com.alvavex.svenbenny.applib.fragments.ContentFragment;
import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.whitelabelapplication.fragments.AboutFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.FavoritesFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.HelpFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.ImportExportFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.IssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.LiveFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.MyAccountFragment;
import com.alvavex.svenbenny.whitelabelapplication.fragments.SlidingMenuFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

/**
 * The launcher activity: the sliding menu beside the content frame, where the reading screen
 * lies under the screens that the menu opens. The action bar's home button slides the menu in and
 * out.
 */
public final class WhiteLabelActivity extends FragmentActivity {
    /**
     * Static switches shared by every instance; nothing in this class reads them.
     */
    public static boolean importExportEnabled = true;
    public static boolean myAccountEnabled = true;
    /** This app holds no Alerts or Feedback screen. */
    public static boolean alertsEnabled = false;
    /** The help issue that ships in the assets. */
    static final String HELP_PATH = "help";
    /**
     * Shown and hidden by the home button, and hidden whenever a menu row is chosen.
     */
    private View menuFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_label_activity);
        menuFrame = findViewById(R.id.menuFrame);
        // Shows the home affordance; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The application context lives as long as the process, so keeping it in the singleton
        // does not hold on to this activity.
        AppComponent.getInstance().context = getApplicationContext();
        // onCreate runs again on every re-creation, and the image loader must be configured only
        // once per process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Sets the service going as LiveFragment does, for the config, library and migration.
        if (!ServicePlus.sInstance.initialized) {
            Resources resources = getResources();
            // The brand strings, the device id and the service URL all go in together; the
            // initialized flag keeps a re-created activity from calling this twice.
            ServicePlus.sInstance.initialize(getApplicationContext(), resources.getString(R.string.brand_id), resources.getString(R.string.brand_app_name), resources.getString(R.string.brand_api_key), DeviceInfo.getDeviceId(this), resources.getString(R.string.service_plus_url));
        }
        // Fetches the config only while none is held, so re-creations do not fetch it again.
        if (ServicePlus.sInstance.appConfig == null) {
            ServicePlus.sInstance.fetchAppConfig();
        }
        // Only on a first start: on re-creation the fragment manager restores both fragments
        // itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menuFrame, new SlidingMenuFragment())
                    .add(R.id.contentFrame, new ContentFragment(), "content")
                    .commit();
        }
        // The listener is not saved with state, so it is registered on every creation.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty stack means only the content fragment shows, for example after Back
                // removes the last menu screen or after the pop in onEventMainThread.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setTitle(R.string.nowreading_title);
                }
            }
        });
        // Registers so that onEventMainThread receives SlidingMenuEvent on the main thread;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered so that the bus stops delivering to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toggles the menu: VISIBLE becomes GONE, and anything else becomes VISIBLE.
            menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the menu row's screen over the reading screen; Now Reading shows the reading screen. */
    public void onEventMainThread(SlidingMenuEvent event) {
        menuFrame.setVisibility(View.GONE);
        // Pops every back stack entry at once, so at most one menu screen ever lies over the
        // content fragment.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment screen;
        switch (event.mEvent) {
            case STORELIBRARY:
                screen = new IssuesFragment();
                break;
            case IMPORT_EXPORT:
                screen = new ImportExportFragment();
                break;
            case FAVORITES:
                screen = new FavoritesFragment();
                break;
            case MYACCOUNT:
                screen = new MyAccountFragment();
                break;
            case HELP:
                screen = HelpFragment.newInstance(HELP_PATH);
                break;
            case LIVE:
                screen = new LiveFragment();
                break;
            case ABOUT:
                screen = new AboutFragment();
                break;
            // Any other menu event stops after the pop, which leaves the content fragment showing
            // with the title reset.
            default:
                return;
        }
        // add rather than replace keeps the content fragment underneath, and addToBackStack lets
        // Back remove the screen again.
        getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, screen).addToBackStack(null).commit();
    }
}
