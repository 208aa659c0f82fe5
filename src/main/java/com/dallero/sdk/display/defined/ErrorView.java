/*
 * A full-size error panel with a dark background. It shows an icon, decoded from a file in the
 * SDK's base storage and centred in the layout, and a white message placed below the icon. The
 * children are built once from the constructor, and setErrorMessage later replaces the default
 * text.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallero.sdk.data.storage.FileHandler;

import java.io.File;

public class ErrorView extends RelativeLayout {
    public Context context;
    public ImageView iconView;
    public TextView messageView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        buildLayout();
    }


    private void buildLayout() {
        setBackgroundColor(Color.parseColor("#34495e"));

        iconView = new ImageView(getContext());
        // A fixed id lets the message's BELOW rule refer to the icon; it must be set before that
        // rule reads getId.
        iconView.setId(1125);
        messageView = new TextView(getContext());


        File file = FileHandler.getBaseFile(getContext(), FileHandler.connectionErrorIconName);

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded; the
        // ImageView then shows nothing.
        Bitmap iconImage =
                BitmapFactory.decodeFile(file.getPath());


        iconView.setImageBitmap(iconImage);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is the RelativeLayout.TRUE value that switches a verb rule like CENTER_IN_PARENT on.
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Margins are given in raw pixels, not dp, so their visual size changes with screen
        // density.
        iconParams.setMargins(16,0,16,16);


        messageView.setText("Some error happened!!!");
        // -1 is opaque white in ARGB (0xFFFFFFFF).
        messageView.setTextColor(-1);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        LayoutParams messageParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The message spans the full width with centred text, and its top sits at the icon's
        // bottom edge.
        messageParams.addRule(RelativeLayout.BELOW, iconView.getId());
        messageParams.setMargins(16,0,16,16);


        this.addView(iconView, iconParams);
        this.addView(messageView, messageParams);
    }

    /**
     * Relies on messageView, which buildLayout creates during construction.
     */
    public void setErrorMessage(String errorMessage) {
        messageView.setText(errorMessage);

    }



}
