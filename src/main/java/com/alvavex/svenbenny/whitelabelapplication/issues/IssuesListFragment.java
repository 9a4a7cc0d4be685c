/*
 * Shows the main issue list with a header holding rotating banners, a featured-content panel, an
 * archive button and a pending-connection frame. onCreate registers on the EventBus, clamps the
 * rotation interval and subscribes to adapter and featured-content changes. onCreateView builds
 * the header and loads the banners, and onDestroy undoes each registration. The ServicePlus
 * library may still be null at first, so the data-set observer reads it again and retries banner
 * loading when the adapter data changes. Rotation is a self-reposting Runnable on a Handler, which
 * the BannerViewPager pauses and resumes through the listener methods.
 */
package com.alvavex.svenbenny.whitelabelapplication.issues;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.mibkit.events.DecompressEvent;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.serviceplus.pojos.Banner;
import com.alvavex.svenbenny.serviceplus.pojos.Library;
import com.alvavex.svenbenny.whitelabelapplication.AppComponent;
import com.alvavex.svenbenny.whitelabelapplication.FeaturedContentListener;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.events.ArchiveEvent;
import com.alvavex.svenbenny.whitelabelapplication.events.SearchEvent;
import com.alvavex.svenbenny.whitelabelapplication.fragments.IssuesFragment;
import com.alvavex.svenbenny.whitelabelapplication.views.BannerViewPager;
import com.alvavex.svenbenny.whitelabelapplication.views.BannerViewPagerListener;
import com.alvavex.svenbenny.whitelabelapplication.views.FeaturedContentView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;
import installation.android.app.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Issues list fragment.
 */

@SuppressLint("ValidFragment")
public class IssuesListFragment extends BaseIssueListFragment implements BannerViewPagerListener {

    private static final String TAG = IssuesListFragment.class.getSimpleName();
    /**
     * Shows the next banner and schedules the following rotation.
     */
    final Runnable bannerRotator = new Runnable() {
        @Override
        public void run() {
            // Without a pager or adapter nothing moves, but the runnable still reposts itself
            // below.
            if (bannerPager != null && bannerPager.getAdapter() != null) {
                int count = bannerPager.getAdapter().getCount();
                if (count > 1) {
                    // The index wraps around: with 3 banners, page 2 goes to (2 + 1) % 3 = 0.
                    bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % count);
                }
            }
            // Each run reposts unconditionally, so only removeCallbacks stops the rotation.
            handler.postDelayed(this, bannerChangeInterval);
        }
    };
    BannerViewPager bannerPager;
    private TextView expireDateView;
    /**
     * Milliseconds for postDelayed: it is read from a resource, raised to at least 500, and
     * replaced by the library's banner display time when that is positive.
     */
    int bannerChangeInterval;
    private CirclePageIndicator bannerIndicator;
    ProductInfo featuredProduct;
    FeaturedContentView featuredContentView;
    private View archiveButton;
    private View bannerFrame;
    private View archiveButtonsLayout;
    private View headerView;
    View connectionPendingFrame;
    /**
     * Created with the Looper of the thread that constructs the fragment, so the rotator runs on
     * that thread.
     */
    final Handler handler = new Handler();
    /**
     * It stays null until ServicePlusConfig provides a library, and once read it is kept.
     */
    Library library = null;
    /**
     * Set by loadBanners only when a library is present, so the observer retries until banners
     * have actually loaded.
     */
    boolean bannerLoaded = false;
    private final View.OnClickListener archiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Open the archive.
            EventBus.getDefault().post(new ArchiveEvent(true));
        }
    };
    private final FeaturedContentListener featuredContentListener = new FeaturedContentListener() {
        @Override
        public void onFeaturedContentChanged() {
            updateFeaturedContent();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (library == null) {
                library = ServicePlusConfig.instance.library;
            }
            // The pending-connection frame is hidden as soon as a library exists.
            if (library != null && connectionPendingFrame != null) {
                connectionPendingFrame.setVisibility(View.GONE);
            }
            if (!bannerLoaded) {
                loadBanners();
            }
        }
    };

    /**
     * Shows or hides the featured content depending on the active subscriptions.
     */
    private void updateFeaturedContent() {
        // Without a library the method returns without touching the view; a later featured-content
        // callback tries again.
        if (library == null) {
            library = ServicePlusConfig.instance.library;
            if (library == null) {
                return;
            }
        }
        featuredProduct = AppComponent.getInstance().featuredProduct;
        if (featuredProduct != null && featuredContentView != null) {
            // If the featured product is already subscribed, only a product of type 1 is hidden;
            // if it is not subscribed, the product is shown and bound.
            if (library.getActiveSubscriptionProducts().contains(featuredProduct.productId)) {
                if (featuredProduct.type == 1) {
                    featuredContentView.setVisibility(View.GONE);
                }
            } else {
                featuredContentView.setVisibility(View.VISIBLE);
                featuredContentView.setProduct(featuredProduct);
            }
        }
    }

    /**
     * The title is stored only when this constructor is used; the no-argument one leaves it unset.
     */
    public IssuesListFragment(String title) {
        this();
        this.title = title;
    }
    public IssuesListFragment() {
    }

    /**
     * Stops the banner rotation.
     */
    @Override
    public final void stopBannerRotation() {
        // This removes every pending post of the rotator.
        handler.removeCallbacks(bannerRotator);
    }

    /**
     * Restarts the banner rotation after a longer delay.
     */
    @Override
    public final void resumeBannerRotation() {
        // The wait is five intervals: with a 4000 ms interval, rotation resumes after 20000 ms.
        handler.postDelayed(bannerRotator, bannerChangeInterval * 5);
    }

    /**
     * Initializes fragment.
     *
     * @param savedInstanceState previously saved instance state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure that this fragment receives event notifications.
        EventBus.getDefault().register(this);

        // For example, a resource value of 300 becomes 500.
        bannerChangeInterval = getResources().getInteger(R.integer.banner_change_interval);
        if (bannerChangeInterval < 500) {
            bannerChangeInterval = 500;
        }
        // Monitor changes in the issues data.
        adapter.registerDataSetObserver(dataSetObserver);

        // Add listener for featured content updates.
        AppComponent component = AppComponent.getInstance();
        FeaturedContentListener listener = this.featuredContentListener;
        // The contains check keeps the same listener from being added twice.
        if (!component.featuredContentListeners.contains(listener)) {
            component.featuredContentListeners.add(listener);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView and adapter are inherited fields that are used right after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        headerView = inflater.inflate(R.layout.issues_list_header, null);
        // The header is added before setAdapter, the order ListView needs on older platform
        // versions.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        connectionPendingFrame = headerView.findViewById(R.id.issue_connection_pending_frame);
        bannerFrame = headerView.findViewById(R.id.bannerFrame);

        // If the library is already loaded here, the pending frame is hidden straight away.
        library = ServicePlusConfig.instance.library;
        if (library != null && connectionPendingFrame != null) {
            connectionPendingFrame.setVisibility(View.GONE);
        }

        // Latest featured product, if any is known.
        featuredProduct = AppComponent.getInstance().featuredProduct;

        featuredContentView = (FeaturedContentView) view.findViewById(R.id.featured_content_view);
        // Display featured content only if it is defined.
        if (featuredContentView != null && featuredProduct != null) {
            // Initialize featured content with latest information.
            featuredContentView.setProduct(featuredProduct);
            // Show the featured content unless it is a subscription and there are
            // active subscription products.
            if (library != null && library.hasFeaturedContent()) {
                // The view is shown unless the featured type is "subscription" and at least one
                // subscription is active; a "subscription" type with one active product hides it.
                if (!library.getFeaturedContentType().equals("subscription") || library.getActiveSubscriptionProducts().isEmpty()) {
                    featuredContentView.setVisibility(View.VISIBLE);
                } else {
                    featuredContentView.setVisibility(View.GONE);
                }
            } else {
                featuredContentView.setVisibility(View.GONE);
            }
        }


        archiveButtonsLayout = headerView.findViewById(R.id.archiveButtonsLayout);

        archiveButton = headerView.findViewById(R.id.featured_content_archive_button);
        archiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the archive.
                EventBus.getDefault().post(new ArchiveEvent(true));
            }
        });
        // listFiles returns null when the path is not a readable directory, which the check below
        // handles.
        File archiveDirectory = new File(ServicePlusConfig.instance.archivePath);
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only regular files count, so subdirectories alone do not reveal the button.
                return file.isFile();
            }
        };


        // get the file names
        File[] archiveFiles = archiveDirectory.listFiles(fileFilter);

        // don't display the button if there aren't any files
        if ((archiveFiles != null) && (archiveFiles.length > 0)) {
            // The button is never hidden here; a successful DecompressEvent can reveal it later.
            archiveButton.setVisibility(View.VISIBLE);
        }

        // This does nothing until a library exists; the data-set observer retries it.
        loadBanners();
        // The parent is null when this fragment is not nested; an already expanded search hides
        // the header content from the start.
        IssuesFragment issuesFragment = (IssuesFragment) getParentFragment();
        if (issuesFragment != null && issuesFragment.isSearchExpanded()) {
            setContentVisibility(View.GONE);
        }

        expireDateView = (TextView) headerView.findViewById(R.id.featured_content_expire_date);
        return view;
    }

    /**
     * Retrieves the number of columns currently used.
     *
     * @return the number of columns.
     */
    @Override
    public final int getColumnCount() {
        // Always four columns.
        return 4;
    }

    /**
     * Cleans up listeners, observers and pending banner rotations.
     */
    @Override
    public final void onDestroy() {
        // These steps undo the registrations made in onCreate, and removing the rotator stops it
        // from reposting after destroy.
        AppComponent.getInstance().featuredContentListeners.remove(featuredContentListener);
        adapter.unregisterDataSetObserver(dataSetObserver);
        handler.removeCallbacks(bannerRotator);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    /**
     * The header views are looked up again on each call, and banners load only when both the pager
     * and the library exist.
     */
    final void loadBanners() {
        if (headerView != null) {
            bannerPager = (BannerViewPager) headerView.findViewById(R.id.bannerView);
            bannerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.bannerPagerIndicator);
            if (bannerPager != null) {
                bannerPager.setListener(this);
                if (library != null) {
                    bannerLoaded = true;
                    // A positive display time replaces the interval without the 500 ms floor, so
                    // 200 would be used as is.
                    int bannerDisplayTime = library.getBannerDisplayTime();
                    if (bannerDisplayTime > 0) {
                        this.bannerChangeInterval = bannerDisplayTime;
                    }
                    List<Banner> list = library.getBanners();
                    // && binds tighter than ||, so the header shows when there are banners or when
                    // the library has featured content.
                    if (list != null && !list.isEmpty() || library.hasFeaturedContent()) {
                        headerView.setVisibility(View.VISIBLE);
                    }

                    if (list != null && !list.isEmpty()) {
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this, getChildFragmentManager(), list);
                        bannerPager.setAdapter(bannerPagerAdapter);

                        // restart banner rotating
                        handler.removeCallbacks(bannerRotator);
                        handler.postDelayed(bannerRotator, this.bannerChangeInterval);
                        // Display banners when we have any.
                        bannerPager.setVisibility(View.VISIBLE);

                        // The indicator appears only for two or more banners.
                        if (list.size() > 1) {
                            bannerIndicator.setVisibility(View.VISIBLE);
                        }

                        // The indicator is bound to the pager only when it is visible.
                        if (this.bannerIndicator != null && this.bannerIndicator.getVisibility() == View.VISIBLE) {
                            this.bannerIndicator.setViewPager(bannerPager);
                        }

                    } else {
                        // Hide banner view as there are no banners to show.
                        bannerPager.setVisibility(View.GONE);
                        bannerIndicator.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * The null checks matter because a SearchEvent can arrive after onCreate registers on the
     * EventBus but before onCreateView has found these views.
     */
    private void setContentVisibility(int visibility) {
        if (bannerFrame != null) {
            bannerFrame.setVisibility(visibility);
        }
        if (featuredContentView != null) {
            featuredContentView.setVisibility(visibility);
        }
        if (archiveButtonsLayout != null) {
            archiveButtonsLayout.setVisibility(visibility);
        }
    }

    /**
     * Shows the archive button once a decompression has finished successfully.
     *
     * @param event event completed event with results
     */

    public void onEventMainThread(DecompressEvent event) {
        // Only a finished and successful decompression reveals the button; failures leave it as it
        // was.
        if (event.isDone) {
            if (event.result && archiveButton != null) {
                if (archiveButton.getVisibility() != View.VISIBLE) {
                    archiveButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(SearchEvent event) {
        super.onEventMainThread(event);
        // The header content is hidden while a search is open and shown again when it closes.
        setContentVisibility(event.searchIsOpen ? View.GONE : View.VISIBLE);
    }
}
