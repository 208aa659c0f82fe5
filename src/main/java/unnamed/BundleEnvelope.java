/*
 * Immutable pair of a title and a Bundle of content, set once at construction.
 */
package unnamed;

import android.os.Bundle;

public final class BundleEnvelope {
   public final String title;
   public final Bundle content;
   public BundleEnvelope(String title, String fragmentName, Bundle content) {
      this.title = title;
      this.content = content;
   }
}
