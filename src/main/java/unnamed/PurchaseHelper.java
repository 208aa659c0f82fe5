/*
 * Two static helpers: isAppInstalled asks the package manager for a package and treats any
 * exception as not installed; startPurchase submits the sku and payload on a new thread, toasts
 * the server's message or a connection error, and opens a returned payment link through
 * ACTION_VIEW.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;

/**
 * Web payment (IPG) for when no market can sell: the server makes a payment link (1009/40003) that
 * opens in the browser; and whether a store app is installed.
 */
public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startPurchase(Activity activity, String sku, String payload) {
        new Thread(() -> {
            // The submit runs on this new thread, not the caller's; a null result is reported as
            // no connection and ends the purchase.
            Data data = ApiClient.submitPayment(activity, sku, payload);
            if (data == null) {
                ToastHelper.showError(activity, R.string.no_connection_please_try_again);
                return;
            }
            if (data.message != null) ToastHelper.showMessage(activity, data.message);
            // Only a response of 100 that carries a non-null payment link opens it; any other
            // reply ends after its message toast.
            if (data.response == 100 && data.ipgTransaction != null && data.ipgTransaction.paymentLink != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.ipgTransaction.paymentLink));
                // startActivity is posted to the main looper because this lambda runs on the
                // worker thread.
                new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(intent));
            }
        }).start();
    }
}
