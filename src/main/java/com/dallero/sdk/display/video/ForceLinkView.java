/*
 * Lays out the banner row: an action button, a column with the app title above a small market
 * icon, and the app icon, all built in code with sizes derived from dp. The constructor runs in a
 * set order: initDimensions converts dp values to pixels, createViews makes the children,
 * createLayoutParams sizes and spaces them, styleViews sets colors, fonts and scaling, and
 * addChildViews attaches them. On API 17 and later the layout direction is forced to
 * left-to-right, so the child order stays fixed. Right gravity packs the row against the right
 * edge, with the app icon outermost. The action button's rounded background can be recolored
 * later, and very light colors switch its text to dark.
 */
package com.dallero.sdk.display.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallero.sdk.core.ErrorLogger;
import com.dallero.sdk.core.Logger;
import com.dallero.sdk.display.defined.AdTextView;
import com.dallero.sdk.display.util.DisplaySizes;
import com.dallero.sdk.data.storage.FileHandler;

import unnamed.ViewCorners;

public class ForceLinkView extends LinearLayout {

    public Context context;
    public Button action;
    public ImageView marketIcon;
    public ImageView icon;
    public AdTextView title;
    public LinearLayout column;


    public LinearLayout.LayoutParams marketIconParams;
    public LinearLayout.LayoutParams actionParams;
    public LinearLayout.LayoutParams iconParams;
    public LinearLayout.LayoutParams titleParams;
    public LinearLayout.LayoutParams columnParams;

    /**
     * Pixel sizes filled by initDimensions. cornerRadius also serves as the general spacing unit
     * for margins.
     */
    public int verticalMargin;
    public int cornerRadius;
    public int buttonPadding;
    public int actionHeight;
    public int buttonMaxWidth;
    public int textWidth;
    public int iconSize;
    public int marketIconSize;

    public ForceLinkView(Context context) {
        this(context, null);
    }

    public ForceLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // With the direction forced to left-to-right below, right gravity pushes the children
        // against the right edge.
        setGravity(Gravity.RIGHT);
        if(Build.VERSION.SDK_INT >= 17)
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setOrientation(HORIZONTAL);
        // Dimensions must exist before createLayoutParams reads them, and the views must exist
        // before createLayoutParams and styleViews call methods on them.
        initDimensions();
        createViews();
        createLayoutParams();
        styleViews();
        addChildViews();
    }

    public ImageView getMarketIcon() {
        return marketIcon;
    }

    public Button getAction() {
        return action;
    }

    public ImageView getIcon() {
        return icon;
    }

    public AdTextView getTitle() {
        return title;
    }

    private void addChildViews() {
        // Added left to right: the button, then the text column, then the icon, which ends up at
        // the right edge.
        addView(action, actionParams);
        column.addView(title, titleParams);
        column.addView(marketIcon, marketIconParams);
        addView(column, columnParams);
        addView(icon, iconParams);
    }

    private void styleViews() {

        action.setTextColor(Color.parseColor("#FFFBFF"));
        // Starts with a fixed green. ForceLinkLayout later replaces it with a theme color through
        // setActionBackground.
        applyActionBackground(Color.parseColor("#2b6e3f"));
        action.setTypeface(loadTypeface());
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        ViewCorners.applyRadius(icon, 3.0f);
        ViewCorners.applyRadius(action, 5.0f);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setTextColor(Color.parseColor("#dd2C261E"));
        // A single line ending in an ellipsis, so a long title is cut at the end instead of
        // wrapping.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(1);

        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);

        marketIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        marketIcon.setAdjustViewBounds(true);

    }

    private Typeface loadTypeface() {
        try {
            // Any failure to find or read the font file is logged, and the platform default
            // typeface is used instead.
            return Typeface.createFromFile(
                    FileHandler.getBaseFile(
                            context,
                            FileHandler.fontFileName).getPath()
            );
        } catch (Exception e) {
            ErrorLogger.log(context, e, "ForceLinkView", "makeTypeface");
            return Typeface.DEFAULT;
        }
    }

    private void createLayoutParams() {
        iconParams = new LinearLayout.LayoutParams(
                iconSize,
                iconSize
        );
        // Twice the spacing on the right, which is the outer edge of the row because the icon is
        // added last.
        iconParams.setMargins(cornerRadius,cornerRadius,cornerRadius * 2,cornerRadius);
        columnParams = new LinearLayout.LayoutParams(
                textWidth,
                LayoutParams.WRAP_CONTENT
        );
        columnParams.setMargins(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
        columnParams.gravity = Gravity.RIGHT;
        titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.setMargins(0,cornerRadius,0,0);
        marketIconParams = new LinearLayout.LayoutParams(
                marketIconSize,
                marketIconSize
        );
        marketIconParams.setMargins(0,cornerRadius,0,0);
        actionParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                actionHeight
        );
        // The button is 36dp tall with 11dp above and below, which adds up to the 58dp height
        // ControllerView gives the banner.
        actionParams.setMargins(cornerRadius, verticalMargin, cornerRadius, verticalMargin);
        // With a WRAP_CONTENT width, the button grows with its text up to 82dp.
        action.setMaxWidth(buttonMaxWidth);
        title.setMaxWidth(textWidth);
        // Keeps the current font family and only adds bold.
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.RIGHT);
        // Horizontal padding only; the fixed height sets the vertical size.
        action.setPadding(buttonPadding,0,buttonPadding,0);
    }

    private void createViews() {
        action = new Button(context);
        title = new AdTextView(context);
        marketIcon = new ImageView(context);
        icon = new ImageView(context);
        column = new LinearLayout(context);
    }

    private void initDimensions() {
        cornerRadius = DisplaySizes.toPx(context, DisplaySizes.spacingSmall);
        buttonPadding = DisplaySizes.toPx(context, 8);
        actionHeight = DisplaySizes.toPx(context, 36);
        verticalMargin = DisplaySizes.toPx(context, 11);
        buttonMaxWidth = DisplaySizes.toPx(context, 82);
        textWidth = DisplaySizes.toPx(context,205);
        iconSize = DisplaySizes.toPx(context, 48);
        marketIconSize = DisplaySizes.toPx(context, 16);
    }


    public void setActionBackground(int actionBackColor){
        applyActionBackground(actionBackColor);
    }

    /**
     * Registers the listener on both the button and the whole row, so a tap on either fires it.
     */
    @Override public void setOnClickListener(View.OnClickListener l) {
        action.setOnClickListener(l);
        super.setOnClickListener(l);
    }

    private void applyActionBackground(int actionBackColor){

        int colorRed = Color.red(actionBackColor);
        int colorGreen = Color.green(actionBackColor);
        int colorBlue = Color.blue(actionBackColor);

        Logger.debug("ActionBack: " +
                "red[" + colorRed + "]," +
                "green[" + colorGreen + "]," +
                "blue[" + colorBlue + "]"
        );

        // Dark text on very light backgrounds
        if(colorRed > 200 && colorGreen > 200 && colorBlue > 200){
            // For example, #F0F0F0 has all three channels at 240 and gets dark text. The default
            // #2b6e3f (43, 110, 63) keeps the light text.
            action.setTextColor(Color.parseColor("#333333"));
        }

        // The eight values give the x and y radius for each of the four corners, all set to
        // cornerRadius. The null inset and inner radii make a solid shape.
        RoundRectShape rectShape = new RoundRectShape(
                new float[]{
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius},
                null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        // setColor takes the full ARGB value, so any alpha in the theme color carries into the
        // button.
        shapeDrawable.getPaint().setColor(actionBackColor);

        action.setBackground(shapeDrawable);

    }

}
