package unnamed;

import android.os.IInterface;

import java.util.List;

/**
 * Extends IInterface, so an implementation may be backed by a Binder. Asset methods take an asset
 * name.
 */
public interface CustomTemplateAd extends IInterface {
  boolean isCustomTemplateLoaded();
  List<String> getAvailableAssetNames();
  String getCustomTemplateId();
  void destroy();
  void performClick(String assetName);
  void recordImpression();
  String getAssetText(String assetName);
  NativeAdSource getImage(String assetName);
  Endpoint getAdView();
  void setAdView(Endpoint endpoint);
  Endpoint getOverlayView();
  boolean trackView(Endpoint endpoint);
  boolean hasVideoContent();
  VideoControllerHolder getVideoController();
  void notifyLoaded();
}
