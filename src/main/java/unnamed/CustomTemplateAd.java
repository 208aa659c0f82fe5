/*
 * Binder interface for a custom template ad: it exposes asset names, text and images by asset
 * name, wraps ad and overlay views as IObjectWrapper, and reports clicks, impressions, video state
 * and loading.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

public interface CustomTemplateAd extends IInterface {
  boolean isCustomTemplateLoaded();
  List<String> getAvailableAssetNames();
  String getCustomTemplateId();
  void destroy();
  void performClick(String assetName);
  void recordImpression();
  String getAssetText(String assetName);
  NativeAdSource getImage(String assetName);
  IObjectWrapper getAdView();
  void setAdView(IObjectWrapper endpoint);
  IObjectWrapper getOverlayView();
  boolean trackView(IObjectWrapper endpoint);
  boolean hasVideoContent();
  VideoControllerHolder getVideoController();
  void notifyLoaded();
}
