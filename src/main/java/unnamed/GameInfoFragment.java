package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.GameData;
import com.taldeza.dataClasses.GameSettingsClass;

import java.io.File;

/**
 * The game info page ("fragment_game_info"): the selected game's icon, name and description; play joins a
 * match of it over the game socket, and the server's state then opens matchmaking. Quiz Wars' page also opens its
 * questions waiting for review.
 */
public class GameInfoFragment extends BaseFragment {

    public static BaseFragment instance;

    public GameInfoFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new GameInfoFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_info, container, false);
        view.findViewById(R.id.playButton).setOnTouchListener(AppUtils.createPressAnimation());
        view.findViewById(R.id.playButton).setOnClickListener(v -> play());
        view.findViewById(R.id.button_pending_questions).setOnClickListener(v -> ((MainActivity) getActivity()).showPage("quiz_wars_pending_questions", true));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showGame();
    }

    /** Shows the selected game; the page is reused, so this runs each time it comes back. */
    public final void showGame() {
        View view = getView();
        GameData game = AppConstants.selectedGame;
        if (view == null || game == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.text_title)).setText(game.name);
        ((TextView) view.findViewById(R.id.text_game_rule)).setText(game.description);
        view.findViewById(R.id.button_pending_questions).setVisibility("quiz_wars".equals(game.id) ? View.VISIBLE : View.GONE);
        ImageView icon = view.findViewById(R.id.image_icon);
        File iconFile = new File(view.getContext().getCacheDir(), "games/" + game.id + "-icon.png");
        if (iconFile.exists()) {
            Glide.with(this).load(iconFile).signature(new ObjectKey(iconFile.lastModified())).into(icon);
        } else {
            icon.setImageDrawable(null);
        }
    }

    /** MainActivity hides the page it leaves and shows it again, so the game is shown again here too. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showGame();
        }
    }

    /** Opens a web game (one with a link) in the web page; joins a match of any other on a fresh game-server connection. */
    public final void play() {
        Context context = getContext();
        GameData game = AppConstants.selectedGame;
        if (context == null || game == null) {
            return;
        }
        if (game.link != null && !game.link.isEmpty()) {
            ((MainActivity) getActivity()).showPage("webview", false);
            return;
        }
        TcpConnectionManager.shutdownGracefully();
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1128;
        data.gameSettings = new GameSettingsClass();
        data.gameSettings.gameID = game.id;
        new Thread(() -> TcpConnectionManager.setupNetwork(data)).start();
    }
}
