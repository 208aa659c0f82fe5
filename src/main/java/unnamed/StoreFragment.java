/*
 * Shows the store's product list and runs the action behind each product: rewarded video ads, coin
 * purchases and market purchases. Once the view exists, setupRecycler builds the adapter and
 * loadProducts fetches the market configuration on a worker thread, then hands the result to the
 * main thread through a Handler. A click is routed by product category. Video ads go through
 * loadAdProviders, which fetches a preferred provider and passes an ordered provider list to
 * showAdProviders, which uses up one entry per failed attempt. Subscriptions are confirmed and
 * then bought with coins through doPurchase, while other products go to one of two market purchase
 * paths.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.utilities.AdProviders;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.Product;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class StoreFragment extends BaseFragment implements StoreAdapter.Listener {
    /**
     * Each constructor call sets this, so it holds the most recently created fragment; getInstance
     * only builds a new one when none exists yet.
     */
    public static BaseFragment instance;
    public StoreAdapter adapter;
    public View rootView;

    public StoreFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new StoreFragment();
            return instance;
        }
        return instance;
    }

    /**
     * Re-enters showAdProviders with the same, already shortened list and the same dialog, so one
     * dialog spans all attempts.
     */
    public static void retryAdProviders(Activity activity, ProgressDialog progressDialog, List<String> providers, AdProviders.AdCallback adCallback) {
        StoreFragment.showAdProviders(activity, progressDialog, providers, adCallback);
    }

    // Tries the providers one after another until one of them shows an ad.
    public static void showAdProviders(final Activity activity, final ProgressDialog shownDialog, final List<String> providers, AdProviders.AdCallback adCallback) {
        // Ends the chain when there is no activity or every provider has been tried: it closes any
        // open dialog and reports failure.
        if (activity == null || providers.size() == 0) {
            if (shownDialog != null && shownDialog.isShowing()) shownDialog.dismiss();
            adCallback.onFailed();
            return;
        }
        ProgressDialog progressDialog = shownDialog == null ? AccountDialogs.createProgressDialog(activity) : shownDialog;
        if (!progressDialog.isShowing()) progressDialog.show();

        // Removes the head entry from the caller's list, so the list must be mutable, and a list
        // of n providers allows at most n attempts.
        String providerId = providers.remove(0);
        AdProviders.AdCallback providerCallback = new AdProviders.AdCallback() {
            @Override
            public void onAdOpened() {
                progressDialog.dismiss();
            }

            @Override
            public void onRewarded() {
                adCallback.onRewarded();
            }

            @Override
            public void onFailed() {
                // A failed provider moves on to the next entry; after the last one, the empty-list
                // branch above reports failure.
                retryAdProviders(activity, progressDialog, providers, adCallback);
            }
        };

        AdProviders.getInstance().showRewardedAd(activity, providerId, providerCallback);
    }

    public static void loadAdProviders(final Activity activity, AdProviders.AdCallback adCallback) {
        ProgressDialog progressDialog = AccountDialogs.createProgressDialog(activity);
        progressDialog.show();
        // The request runs off the main thread, and the dialog closes when it completes, whatever
        // the outcome.
        new Thread(() -> {
            Data data = ApiClient.fetchAdProvider(activity);
            progressDialog.dismiss();
            if (data == null) {
                ToastHelper.showError(activity, R.string.no_connection_please_try_again);
                return;
            }
            if (data.message != null) {
                ToastHelper.showMessage(activity, data.message);
            }
            // A response code other than 100 ends the flow without calling adCallback, so the
            // caller gets no result.
            if (data.response == 100) {
                List<String> result = new ArrayList();
                // The server-chosen provider goes first, followed by the fixed names not already
                // present; for a server choice of Dallero, the list becomes Dallero, Tapsell, then
                // the third fixed entry.
                if (data.ad != null && data.ad.provider != null) {
                    result.add(data.ad.provider);
                }
                for (String provider : new String[]{"Dallero", "Tapsell", ""}) {
                    if (!result.contains(provider)) result.add(provider);
                }
                // Keeps the first occurrence of each name in order and yields the mutable
                // ArrayList that showAdProviders removes entries from.
                result = new ArrayList<>(new LinkedHashSet<>(result));
                List<String> finalResult = result;
                // Starts the attempts on the main thread and reuses the now closed dialog, which
                // showAdProviders shows again.
                new Handler(Looper.getMainLooper()).post(() -> showAdProviders(activity, progressDialog, finalResult, adCallback));
            }
        }).start();
    }

    public static void startPurchase(StoreFragment fragment, Activity activity, Product product) {
        fragment.doPurchase(activity, product);
    }

    public final void loadProducts() {
        new Thread(() -> {
            Data data;
            // Stops once the fragment has no context, which also ends the retry loop below.
            Context context = getContext();
            if (context == null) {
                return;
            }
            // After a failed fetch, this thread waits two seconds and calls loadProducts, which
            // starts a fresh thread, so retries go on until a response arrives or the context is
            // gone.
            if ((data = ApiClient.fetchMarketConfig(context)) == null) {
                AppUtils.sleep(2000L);
                loadProducts();
                return;
            }
            // Only response code 100 updates the screen; with any other code the progress bar
            // stays visible.
            if (data.response == 100) {
                List<Product> products = data.products;
                new Handler(Looper.getMainLooper()).post(() -> {
                    rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    if (data.response == 100 && products != null) adapter.setProducts(products);
                    if (data.message != null) ToastHelper.showToast(context, data.message);
                    // A successful response without a product list counts as a market connection
                    // failure and leaves the store through the back action.
                    if (products == null) {
                        ToastHelper.showToast(context, context.getString(R.string.cannot_connect_to_market, PurchaseOptions.getStoreName(context)));
                        ComponentActivity mainActivity = getActivity();
                        if (mainActivity != null) mainActivity.onBackPressed();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // rootView must be set before setupRecycler, because setupRecycler and the UI update in
        // loadProducts find their views through it.
        rootView = view;
        setupRecycler();
    }

    @Override
    public void onProductClicked(Product product) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Video-ad products never reach the purchase paths; a reward asks MainActivity for fresh
        // data, so the hosting activity must be a MainActivity.
        if ("video_ad".equals(product.category)) {
            loadAdProviders(activity, new AdProviders.AdCallback() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onRewarded() {
                    ((MainActivity) activity).requestData("Unknown", "");
                }

                @Override
                public void onFailed() {
                    ToastHelper.showWarning(activity, R.string.no_ad_is_available_to_show);
                }
            });
            return;
        }

        // Purchases need PurchaseOptions to be initialized first, so this click is handed to
        // PurchaseCallback along with the product instead of continuing here.
        if (!PurchaseOptions.isInitialized()) {
            PurchaseOptions.initialize(activity, new PurchaseCallback(this, product));
            return;
        }

        // Subscriptions are paid in coins only after the user confirms; declining does nothing.
        if ("subscription".equals(product.category)) {
            AccountDialogs.showPurchaseConfirmDialog(activity, new AppUtils.YesNoListener() {
                @Override
                public void onNo() {
                }

                @Override
                public void onYes() {
                    startPurchase(StoreFragment.this, activity, product);
                }

            });
        } else {
            String marketPackage = DeviceUtils.getMarketPackage(activity);
            // Without a market key or a market package, the purchase goes through PurchaseHelper;
            // otherwise it goes through PurchaseOptions.
            if ("".equals(AppConstants.marketKey) || "".equals(marketPackage))
                PurchaseHelper.startPurchase(activity, product.sku, null);
            else
                PurchaseOptions.purchase(activity, product.sku, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The fragment framework attaches the returned view itself, so it is inflated with
        // attachToRoot set to false.
        return layoutInflater.inflate(R.layout.fragment_store, viewGroup, false);
    }

    public final void setupRecycler() {
        RecyclerView listView = rootView.findViewById(R.id.storeList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before loadProducts runs, because the posted result calls
        // adapter.setProducts.
        adapter = new StoreAdapter(this);
        listView.setAdapter(adapter);
        loadProducts();
    }

    public final void doPurchase(final Activity activity, Product product) {
        ProgressDialog progressDialog = AccountDialogs.createProgressDialog(activity);
        progressDialog.show();
        new Thread(() -> {
            // Blocks this worker thread on the coin purchase request for the product's sku.
            Data data = ApiClient.buyWithCoins(activity, product.sku);
            progressDialog.dismiss();
            if (data == null) {
                ToastHelper.showError(activity, R.string.no_connection_please_try_again);
                return;
            }
            if (data.message != null) {
                ToastHelper.showMessage(activity, data.message);
            }

            // On success the account is synced, and the default success toast appears only when
            // the server sent no message of its own, so the user sees a single notice.
            if (data.response == 100) {
                AccountManager.getInstance().syncAccount();
                if (data.message == null) {
                    ToastHelper.showSuccess(activity, R.string.premium_activated);
                }
            }
        }).start();
    }
}
