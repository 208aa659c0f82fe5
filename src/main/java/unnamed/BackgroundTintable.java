/*
 * Declares getter and setter pairs for a background tint color list and a background tint blend
 * mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface BackgroundTintable {
  void setSupportBackgroundTintList(ColorStateList tint);

  ColorStateList getSupportBackgroundTintList();

  void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);

  PorterDuff.Mode getSupportBackgroundTintMode();
}
