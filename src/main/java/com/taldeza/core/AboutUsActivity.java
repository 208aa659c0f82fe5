/*
 * Shows an about screen with a logo, three buttons that open external links through ACTION_VIEW
 * intents, and a back button that returns through onBackPressed. Sizes are set in code: the button
 * row's height waits for the root's first layout, while the back button is sized at once from the
 * stored screen width.
 */
package com.taldeza.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldeza.cafegame.R;

import unnamed.AppConstants;
import unnamed.AppUtils;
import com.bumptech.glide.Glide;

public class AboutUsActivity extends BaseActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        View root = findViewById(R.id.about_us_activity_root);

        // The root's height is zero until it has been laid out, so the row is sized in this
        // callback; on a 1920-pixel root the row becomes 192 pixels.
        AppUtils.onNextLayout(root, () -> {
            int height = root.getHeight();

            ViewGroup.LayoutParams params = findViewById(R.id.buttons_frame).getLayoutParams();
            params.height = (int) (height * 0.1f);
            findViewById(R.id.buttons_frame).setLayoutParams(params);
        });

        findViewById(R.id.button_telegram).setOnClickListener(v -> {
            // With no app for the tg scheme, startActivity throws and the tap is simply ignored.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=sampleStudio")));
            } catch (Exception e) {

            }
        });

        findViewById(R.id.button_instagram).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/samplestudio"))));

        findViewById(R.id.button_website).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samplestudio.example"))));

        Glide.with(this).load(R.drawable.taldeza_logo).into((ImageView) root.findViewById(R.id.logo));

        int screenWidth = AppConstants.screenWidth;

        ImageView backbutton = findViewById(R.id.back_button);
        ViewGroup.LayoutParams params = backbutton.getLayoutParams();
        // The back button is a square with a side of 15 percent of the screen width, for example
        // 162 pixels on a 1080-pixel screen.
        params.width = params.height = (int) (screenWidth * 0.15);
        backbutton.setLayoutParams(params);
        backbutton.setOnTouchListener(AppUtils.createPressAnimation());

        Glide.with(this).load(R.drawable.back_button).into(backbutton);

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }
}
