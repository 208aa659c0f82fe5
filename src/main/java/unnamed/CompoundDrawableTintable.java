/*
 * Declares setters for the tint color list and tint blend mode applied to compound drawables.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundDrawableTintable {
  void setSupportCompoundDrawablesTintList(ColorStateList tint);

  void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
