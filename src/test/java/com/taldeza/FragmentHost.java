package com.taldeza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldeza.cafegame.R;

import org.robolectric.Robolectric;

/**
 * Hosts a page the way MainActivity.showPage does: added under its tag to the fragment_holder of a
 * FragmentActivity, then told it is shown.
 */
public final class FragmentHost {

    private FragmentHost() {
    }

    public static FragmentActivity show(Fragment page, String tag) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout holder = new FrameLayout(activity);
        holder.setId(R.id.fragment_holder);
        activity.setContentView(holder);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, page, tag).commitNow();
        ((unnamed.BaseFragment) page).onPageShown();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
