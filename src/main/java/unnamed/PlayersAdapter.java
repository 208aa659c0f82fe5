/*
 * Fills the leaderboard rows from a list in one pass: it clears the rows, adds each account in
 * order, then refreshes once. A null list leaves the rows empty.
 */
package unnamed;

import com.taldeza.dataClasses.AccountData;

import java.util.List;

/**
 * The league's top players: leaderboard rows filled at once from the server's list, in its order.
 */
public class PlayersAdapter extends LeaderboardAdapter {

    public PlayersAdapter(OnPlayerClickListener listener) {
        super(listener);
    }

    public void setPlayers(List<AccountData> playerList) {
        clearPlayers();
        if (playerList != null) {
            for (AccountData player : playerList) addPlayer(player);
        }
        refreshPlayers();
    }
}
