/*
 * A TextView whose typeface is loaded from a font file in the SDK's base storage when the view is
 * built. If loading throws, the view keeps the platform default typeface. All three constructors
 * lead into the three-argument one. That constructor stores the context before building the
 * typeface, because both the file lookup and the error logging read that field.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallero.sdk.data.storage.FileHandler;
import com.dallero.sdk.util.ErrorLogger;

public class AdTextView extends TextView {
    public Context context;
    public String logTag = "ADTextView";

    public AdTextView(Context context) {
        this(context, null);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
            // This call must come after the context field is assigned, since createTypeface passes
            // that field to FileHandler and ErrorLogger.
            setTypeface(createTypeface());

    }


    /**
     * Keeps the current font family and changes only the style, for example Typeface.BOLD or
     * Typeface.ITALIC.
     */
    public void setTextStyle(int style) {
        setTypeface(getTypeface(), style);
    }

    /**
     * This method is used to create a typeface object.
     *
     * @return the loaded Typeface, or Typeface.DEFAULT if loading fails
     */
    private Typeface createTypeface() {

        Typeface typeface = Typeface.DEFAULT;

        try {
            String typeFacePath =
                    FileHandler.getBaseFile(context, FileHandler.fontFileName).getPath();

            typeface = Typeface.createFromFile(typeFacePath);


        } catch (Exception e) {
            // The catch is broad, so any failure in the lookup or the file load is logged under
            // the "makeTypeface" label. The view is still built, using the default assigned above.
            ErrorLogger.logError(context, e, logTag, "makeTypeface");
        }

        return typeface;
    }
}
