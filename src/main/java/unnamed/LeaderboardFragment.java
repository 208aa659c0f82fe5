package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Data;

/**
 * The leaderboard page: the current league's title (30000/1) and its players with position,
 * gamer tag and score (30001), in the server's order; the signed-in player's row stands out.
 */
public class LeaderboardFragment extends BaseFragment {

    public static BaseFragment instance;
    public PlayersAdapter adapter;
    public TextView titleText;

    public LeaderboardFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new LeaderboardFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        titleText = root.findViewById(R.id.text_league_title);
        adapter = new PlayersAdapter(accountId -> ProfileNavigator.openProfile(getActivity(), accountId, null, null));
        adapter.setCurrentUserId(AccountManager.getInstance().getUserId());
        RecyclerView list = root.findViewById(R.id.leaderboard);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        root.findViewById(R.id.back_button).setOnClickListener(view -> {
            ComponentActivity activity = getActivity();
            if (activity != null)
                activity.onBackPressed();
        });
        loadLeaderboard();
        return root;
    }

    @Override
    public void onPageShown() {
        if (adapter != null) loadLeaderboard();
    }

    public final void loadLeaderboard() {
        new Thread(() -> {
            Data[] leagueAndPlayers = LeagueFragment.fetchLeagueAndTopPlayers();
            Data current = leagueAndPlayers[0], topPlayers = leagueAndPlayers[1];
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;
                if (current == null || current.response == -100) {
                    titleText.setText(R.string.error_connecting_to_servers);
                    return;
                }
                if (current.league == null) titleText.setText(R.string.no_league_available);
                else titleText.setText(current.league.title);
                if (topPlayers != null) adapter.setPlayers(topPlayers.topPlayers);
            });
        }).start();
    }
}
