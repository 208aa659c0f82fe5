/*
 * A single shared page instance binds its switches and spinners in onViewCreated and fills them
 * from storage in load, which also runs each time the page is shown again. save writes every
 * control back, toasts success, and only then compares the chosen language with the stored one; a
 * change saves the new code and recreates the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.taldeza.cafegame.R;
import com.taldeza.core.AboutUsActivity;
import com.taldeza.core.MainActivity;

import java.util.Arrays;

/**
 * The settings page ("settings"): sound, music, the chat text size and whether the game chat shows, the
 * app's language, and which friend notifications CloudMessagingService may show (by notification tag).
 * Saving stores them through AccountManager and DeviceUtils; a new language restarts the activity so that
 * BaseActivity applies it. The page also leads to the about-us screen and the news page.
 */
public class SettingsFragment extends BaseFragment {
    /**
     * Order must match R.array.languages, since save reads LANGUAGES at the spinner's position and
     * load looks the stored code up here.
     */
    public static final String[] LANGUAGES = {"EN", "FA"};
    /**
     * These tags are the keys of AccountManager's boolean values, one per friend notification
     * switch.
     */
    public static final String NOTIFICATION_FRIEND_REQUEST = "friend_request";
    public static final String NOTIFICATION_FRIEND_ACCEPTED = "friend_accepted";
    public static final String NOTIFICATION_FRIEND_ONLINE = "friend_online";

    /**
     * Kept after creation so getInstance hands back the same fragment each time; its view fields
     * are rebound whenever its view is created again.
     */
    public static SettingsFragment instance;

    public CompoundButton playSound;
    public CompoundButton playMusic;
    public CompoundButton showChat;
    public CompoundButton notifyFriendRequest;
    public CompoundButton notifyFriendAccepted;
    public CompoundButton notifyFriendOnline;
    public Spinner chatSizeSpinner;
    public Spinner languageSpinner;

    public static BaseFragment getInstance() {
        // Created lazily on the first call, then reused.
        if (instance == null) {
            instance = new SettingsFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playSound = view.findViewById(R.id.settings_play_sound);
        playMusic = view.findViewById(R.id.settings_play_music);
        showChat = view.findViewById(R.id.settings_show_chat);
        notifyFriendRequest = view.findViewById(R.id.settings_friend_notification_add);
        notifyFriendAccepted = view.findViewById(R.id.settings_friend_notification_accepted);
        notifyFriendOnline = view.findViewById(R.id.settings_friend_notification_became_online);
        chatSizeSpinner = view.findViewById(R.id.settings_chat_size_spinner);
        languageSpinner = view.findViewById(R.id.settings_language_spinner);

        // The chat size position is stored directly as the size setting, so the order of
        // chat_text_sizes defines what each stored number means.
        chatSizeSpinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.chat_text_sizes)));
        languageSpinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.languages)));

        // Switch changes reach storage only through save; onPageShown reloads the stored values
        // over unsaved ones.
        view.findViewById(R.id.settings_save).setOnClickListener(v -> save());
        view.findViewById(R.id.dialog_menus_button_about_us)
                .setOnClickListener(v -> startActivity(new Intent(v.getContext(), AboutUsActivity.class)));
        // The cast requires the page to be hosted by MainActivity, which does the page switching.
        view.findViewById(R.id.dialog_menus_button_news).setOnClickListener(v -> ((MainActivity) getActivity()).showPage("news_list", true));
        // First fill after binding; onPageShown repeats it on later visits.
        load();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        load();
    }

    /** Shows the stored settings. */
    public final void load() {
        Context context = getContext();
        // Skips when the fragment is detached or its views are not bound yet, as when onPageShown
        // comes before onViewCreated.
        if (context == null || playSound == null) {
            return;
        }
        AccountManager account = AccountManager.getInstance();
        playSound.setChecked(account.canPlaySound());
        playMusic.setChecked(account.canPlayMusic());
        showChat.setChecked(account.isShowChatRoom());
        notifyFriendRequest.setChecked(account.getBooleanValue(NOTIFICATION_FRIEND_REQUEST));
        notifyFriendAccepted.setChecked(account.getBooleanValue(NOTIFICATION_FRIEND_ACCEPTED));
        notifyFriendOnline.setChecked(account.getBooleanValue(NOTIFICATION_FRIEND_ONLINE));
        // The stored chat size is used as a spinner position.
        chatSizeSpinner.setSelection(account.getChatRoomTextSize());
        // A stored code missing from LANGUAGES gives indexOf -1, which is clamped to 0, so the
        // first entry, EN, is shown.
        languageSpinner.setSelection(Math.max(0, Arrays.asList(LANGUAGES).indexOf(DeviceUtils.getLanguageCode(context))));
    }

    public final void save() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        AccountManager account = AccountManager.getInstance();
        account.setCanPlaySound(playSound.isChecked());
        account.setCanPlayMusic(playMusic.isChecked());
        account.setShowChatRoom(showChat.isChecked());
        account.setBooleanValue(NOTIFICATION_FRIEND_REQUEST, notifyFriendRequest.isChecked());
        account.setBooleanValue(NOTIFICATION_FRIEND_ACCEPTED, notifyFriendAccepted.isChecked());
        account.setBooleanValue(NOTIFICATION_FRIEND_ONLINE, notifyFriendOnline.isChecked());
        account.setChatRoomTextSize(chatSizeSpinner.getSelectedItemPosition());
        // The success toast is shown on every save, whether or not the language changes.
        ToastHelper.showSuccess(context, R.string.changes_were_saved_successfully);

        // Example: position 1 gives FA; if the stored code is EN, FA is saved and the activity
        // recreated so the new language applies.
        String language = LANGUAGES[languageSpinner.getSelectedItemPosition()];
        if (!language.equals(DeviceUtils.getLanguageCode(context))) {
            DeviceUtils.saveLanguage(context, language);
            FragmentActivity activity = getActivity();
            // Without an activity the language is still saved, but nothing is recreated.
            if (activity != null) {
                activity.recreate();
            }
        }
    }
}
