package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.league.LeagueActivity;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.League;

/**
 * The league page: the current league (30000/1) with its description, the time left till its next
 * phase and its top players (30001). The button opens LeagueActivity for a result, so the codes it
 * sets (1 = coins short, 2 = play) reach MainActivity.onActivityResult. Another opens the leaderboard page.
 */
public class LeagueFragment extends BaseFragment {

    public static final int LEAGUE_REQUEST_CODE = 30005;

    public static BaseFragment instance;
    public PlayersAdapter playersAdapter;
    public TextView titleText, descriptionText, timerText, timerCaptionText;

    public LeagueFragment() {
        instance = this;
    }

    public static BaseFragment getInstance() {
        if (instance == null) {
            instance = new LeagueFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_league, container, false);
        titleText = root.findViewById(R.id.text_league_title);
        descriptionText = root.findViewById(R.id.text_league_description);
        timerText = root.findViewById(R.id.text_timer);
        timerCaptionText = root.findViewById(R.id.text_timer_text);
        playersAdapter = new PlayersAdapter(accountId -> ProfileNavigator.openProfile(getActivity(), accountId, null, null));
        playersAdapter.setCurrentUserId(AccountManager.getInstance().getUserId());
        RecyclerView list = root.findViewById(R.id.list_league_players);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(playersAdapter);
        root.findViewById(R.id.button_leage_updatable).setOnClickListener(view -> {
            Activity activity = getActivity();
            if (activity != null)
                activity.startActivityForResult(new Intent(activity, LeagueActivity.class), LEAGUE_REQUEST_CODE);
        });
        root.findViewById(R.id.button_leaderboard).setOnClickListener(view -> ((MainActivity) getActivity()).showPage("leaderboard", true));
        loadLeague();
        return root;
    }

    @Override
    public void onPageShown() {
        if (titleText != null) loadLeague();
    }

    public final void loadLeague() {
        new Thread(() -> {
            Data[] leagueAndPlayers = fetchLeagueAndTopPlayers();
            Data current = leagueAndPlayers[0], topPlayers = leagueAndPlayers[1];
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;
                if (current == null || current.response == -100) {
                    titleText.setText(R.string.error_connecting_to_servers);
                    return;
                }
                League league = current.league;
                if (league == null) {
                    titleText.setText(R.string.no_league_available);
                    descriptionText.setText(null);
                    showTimeLeft(current.nextLeague != null ? current.nextLeague.startTime : 0, R.string.till_next_league_start);
                } else {
                    titleText.setText(league.title);
                    descriptionText.setText(league.description);
                    long now = System.currentTimeMillis();
                    if (now < league.playStartTime)
                        showTimeLeft(league.playStartTime, R.string.till_league_games_start);
                    else if (now < league.playFinishTime)
                        showTimeLeft(league.playFinishTime, R.string.till_league_games_finish);
                    else
                        showTimeLeft(current.nextLeague != null ? current.nextLeague.startTime : 0, R.string.till_next_league_start);
                }
                if (topPlayers != null) playersAdapter.setPlayers(topPlayers.topPlayers);
            });
        }).start();
    }

    /**
     * The current league (30000/1) and, when there is one, its top players (30001); either may be
     * null when the server does not answer.
     */
    public static Data[] fetchLeagueAndTopPlayers() {
        Data request = new Data();
        request.request = 30000;
        request.subRequest = 1;
        Data current = ApiClient.send(request, Data.class);
        Data players = null;
        if (current != null && current.league != null) {
            Data playersRequest = new Data();
            playersRequest.request = 30001;
            playersRequest.league = new League();
            playersRequest.league.id = current.league.id;
            players = ApiClient.send(playersRequest, Data.class);
        }
        return new Data[]{current, players};
    }

    public final void showTimeLeft(long target, int caption) {
        timerCaptionText.setText(caption);
        if (target > System.currentTimeMillis())
            timerText.setText(AppUtils.formatTimeLeft(getContext(), target));
        else
            timerText.setText(R.string.coming_soon);
    }
}
