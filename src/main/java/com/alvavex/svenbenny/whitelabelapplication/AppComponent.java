/*
 * A singleton made on first use, which registers itself on the event bus when it is built. Each
 * successful app config event replaces the product list kept in AppData with the config's products
 * and picks the featured product by the library's featuredProductId. It then notifies the
 * repository's observers and the featured content listeners. Archives are found by opening every
 * file in the archive folder as a zip and looking for entries under an issue's folder name; the
 * same search serves getArchiveProducts and deletion.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alvavex.svenbenny.serviceplus.ServicePlus;
import com.alvavex.svenbenny.serviceplus.ServicePlusConfig;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.events.DeleteIssueEvent;

import billing.Billing;
import de.greenrobot.event.EventBus;
import installation.android.app.R;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app's products and featured content, and what is done with them. It takes the products of
 * each app config and deletes the archives that the archive screen chooses.
 */
public final class AppComponent {
    private static AppComponent instance;
    public Context context;
    public final IssueRepository issueRepository = new IssueRepository();
    public ProductInfo featuredProduct;
    public final List<FeaturedContentListener> featuredContentListeners = new ArrayList<FeaturedContentListener>();

    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
            // Registered once, here, so the handlers below receive events for the rest of the
            // process. getInstance must run before a config event is posted, or that event never
            // reaches them.
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public Collection<ProductInfo> getProductInfos() {
        return AppData.getInstance().productStore.products;
    }

    public List<ProductInfo> getSubscriptionProducts() {
        List<ProductInfo> subscriptions = new ArrayList<ProductInfo>();
        for (ProductInfo product : getProductInfos()) {
            // Keeps the products whose type is 1, in the collection's order.
            if (product.type == 1) {
                subscriptions.add(product);
            }
        }
        return subscriptions;
    }

    /** The products whose issues an archive in the archive folder holds. */
    public List<ProductInfo> getArchiveProducts() {
        List<ProductInfo> archived = new ArrayList<ProductInfo>();
        for (ProductInfo product : getProductInfos()) {
            if (!getArchives(product).isEmpty()) {
                archived.add(product);
            }
        }
        return archived;
    }

    /** Buys the product through the store's billing; the user is told when it did not go through. */
    public void purchaseProduct(Activity activity, ProductInfo product) {
        // The product is marked owned and observers are told only when Billing.purchase returns
        // true.
        if (Billing.purchase(activity, product.productId)) {
            product.owned = true;
            issueRepository.observable.notifyChanged();
        } else {
            Toast.makeText(activity, R.string.purchase_failed, Toast.LENGTH_LONG).show();
        }
    }

    /** Takes the products and the featured product of the app config that came. */
    public void onEventMainThread(ServicePlusGetAppConfigCompleteEvent event) {
        if (event.success) {
            Collection<ProductInfo> products = getProductInfos();
            // This clears and refills the same collection that AppData's store holds, so a failed
            // fetch leaves the old list in place.
            products.clear();
            JSONArray array = ServicePlus.sInstance.appConfig.getProducts();
            for (int i = 0; array != null && i < array.length(); i++) {
                products.add(new ProductInfo(array.optJSONObject(i)));
            }
            featuredProduct = null;
            // Read from the library set by the same fetch; optInt gives 0 when the key is absent.
            // The loop does not stop at a match, so when several products share the id, the last
            // one wins.
            int featuredProductId = ServicePlusConfig.instance.library.getFeaturedProductId();
            for (ProductInfo product : products) {
                if (product.productId == featuredProductId) {
                    featuredProduct = product;
                }
            }
            // Observers and listeners are told after both the list and featuredProduct are set.
            issueRepository.observable.notifyChanged();
            for (FeaturedContentListener listener : featuredContentListeners) {
                listener.onFeaturedContentChanged();
            }
        }
    }

    /** Deletes the archives of the issues that the archive screen chose. */
    public void onEventMainThread(ArrayList<DeleteIssueEvent> events) {
        // Runs only when an ArrayList is posted; for each event, every archive holding that
        // product's issue is deleted.
        for (DeleteIssueEvent event : events) {
            for (File archive : getArchives(event.mProduct)) {
                archive.delete();
            }
        }
    }

    /** The archives in the archive folder that hold the product's issue folder. */
    private static List<File> getArchives(ProductInfo product) {
        List<File> archives = new ArrayList<File>();
        // The issue folder's name plus a slash is the entry prefix: appId A and issueId 7 give
        // A7/, which matches A7/issue.xml but not A70/issue.xml.
        String folder = ServicePlusConfig.instance.getIssueFolder(String.valueOf(product.issueId)).getName() + "/";
        // listFiles returns null when the folder is missing or unreadable; the loop condition then
        // gives an empty result.
        File[] files = new File(ServicePlusConfig.instance.archivePath).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try (ZipFile zip = new ZipFile(files[i])) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (entry.getName().startsWith(folder)) {
                        // One matching entry is enough; break stops scanning this zip's entries.
                        archives.add(files[i]);
                        break;
                    }
                }
            } catch (IOException e) {
                // Not an archive: it holds no issue.
            }
        }
        return archives;
    }
}
