/*
 * Implements the zzg callback so that when zzh delivers a View, the owner's tracker tracks it with
 * the stored context, request and view config, and the outcome is stored in the settable result.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.zzg;

public final class AdViewListener implements zzg {
  public final AdViewModule owner;
  public final SettableResult tracker;
  public final AppContext requestContext;
  public final RequestData adRequest;
  public final ViewConfig viewConfig;

  public AdViewListener(
      AdViewModule owner,
      SettableResult tracker,
      AppContext requestContext,
      RequestData adRequest,
      ViewConfig viewConfig) {
    this.owner = owner;
    this.tracker = tracker;
    this.requestContext = requestContext;
    this.adRequest = adRequest;
    this.viewConfig = viewConfig;
  }

  /**
   * zzka and zzkb do nothing; only zzh produces a result.
   */
  @Override
  public final void zzka() {
  }

  @Override
  public final void zzkb() {
  }

  @Override
  public final void zzh(View view) {
    // The tracker is fetched through AdViewModule's static accessor at call time, not at
    // construction.
    tracker.set(AdViewModule.getTracker(owner).track(requestContext, adRequest, view, viewConfig));
  }
}
