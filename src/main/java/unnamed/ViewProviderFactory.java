/*
 * Factory whose get calls ViewModule.createView through the static provideView, which passes the
 * View to Preconditions.checkNotNull with a message before returning it.
 */
package unnamed;

import android.view.View;

public final class ViewProviderFactory implements Factory {
  public final ViewModule module;

  public ViewProviderFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return provideView(module);
  }

  public static View provideView(ViewModule moduleInstance) {
    View view = moduleInstance.createView();
    Preconditions.checkNotNull(view, "Cannot return null from a non-@Nullable @Provides method");
    return view;
  }
}
