// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the options of showing an ad; the defaults show it with the back
// key allowed and no warning dialog.
package ir.tapsell.sdk;

/**
 * Unlike the Tapsell SDK, whose show options the app can set (back key, rotation, dialog text and
 * styling), this stub has no setters, so every option keeps its default and the dialog styling
 * getters always answer null.
 */
public class TapsellShowOptions implements NoProguard {
    public static final int ROTATION_UNLOCKED = 3;

    private int rotationMode = ROTATION_UNLOCKED;
    private boolean immersiveMode;
    private boolean backDisabled;
    private boolean showDialog;
    private String warnBackPressedDialogMessage;
    private String backDisabledToastMessage;

    public int getRotationMode() {
        return rotationMode;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public boolean isBackDisabled() {
        return backDisabled;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getWarnBackPressedDialogMessage() {
        return warnBackPressedDialogMessage;
    }

    public Integer getWarnBackPressedDialogMessageTextColor() {
        return null;
    }

    public String getWarnBackPressedDialogPositiveButtonText() {
        return null;
    }

    public String getWarnBackPressedDialogNegativeButtonText() {
        return null;
    }

    public String getWarnBackPressedDialogAssetTypefaceFileName() {
        return null;
    }

    public Integer getWarnBackPressedDialogPositiveButtonBackgroundResId() {
        return null;
    }

    public Integer getWarnBackPressedDialogNegativeButtonBackgroundResId() {
        return null;
    }

    public Integer getWarnBackPressedDialogPositiveButtonTextColor() {
        return null;
    }

    public Integer getWarnBackPressedDialogNegativeButtonTextColor() {
        return null;
    }

    public Integer getWarnBackPressedDialogBackgroundResId() {
        return null;
    }

    public String getBackDisabledToastMessage() {
        return backDisabledToastMessage;
    }
}
