/*
 * Shows the seats of the match being filled in a grid and keeps the grid current while the page
 * lives. onCreateView builds the adapter and grid, draws them once, then registers a session
 * listener that redraws on the main thread. onDestroyView removes that listener and the adapter's
 * click listener. A tap on a seat opens that player's profile.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;

/**
 * The matchmaking page ("matchmaking", a new instance each time): the seats of the match being filled, -1 for a
 * seat still searching, refreshed on every session packet the game session gets.
 */
public class MatchmakingFragment extends BaseFragment {

    public MatchAdapter adapter;
    public RecyclerView playersList;
    public GridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_making, container, false);

        if (AppConstants.selectedGame != null) {
            ((TextView) view.findViewById(R.id.text_lobby_name)).setText(AppConstants.selectedGame.name);
        }

        // A searching seat carries -1, which openProfile ignores, so tapping it does nothing.
        adapter = new MatchAdapter(playerId -> ProfileNavigator.openProfile(getContext(), playerId, null, null));
        layoutManager = new GridLayoutManager(getContext(), 2);
        playersList = view.findViewById(R.id.matchMakingList);
        playersList.setLayoutManager(layoutManager);
        playersList.setAdapter(adapter);
        showSeats();

        // Posting to the main looper makes the redraw run on the UI thread, whichever thread the
        // session calls from.
        GameSessionManager.getInstance().setSessionListener(() ->
                new Handler(Looper.getMainLooper()).post(this::showSeats));
        return view;
    }

    /** Two columns up to four seats, else three (with the adapter's small text). */
    public final void showSeats() {
        // The adapter is null until onCreateView runs, so an early call is ignored.
        if (adapter == null) {
            return;
        }
        // Example: 4 seats give 2 columns of 2 rows; 6 seats give 3 columns of 2 rows.
        int columns = adapter.getItemCount() > 4 ? 3 : 2;
        layoutManager.setSpanCount(columns);
        adapter.setLayoutMode(columns);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later session packets don't redraw a view that is gone.
        GameSessionManager.getInstance().setSessionListener(null);
        adapter.clearListener();
    }
}
