/*
 * Two fixed lists of page tags, and a check for membership in either one.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Page tags MainActivity treats alike: the pages of a running match, which a lost game connection leaves for
 * the main menu, and the full-screen pages that show no action bar.
 */
public class NavigationHelper {

    /**
     * These are fixed-size lists from Arrays.asList, so adding or removing a tag at run time
     * throws UnsupportedOperationException.
     */
    public static final List<String> matchPages = Arrays.asList("matchmaking", "playground_dots_and_boxes",
            "playground_connect_4", "playground_tap_fast", "playground_word_eater", "playground_mensch",
            "playground_battle_brains", "playground_quiz_wars");

    public static final List<String> fullScreenPages = Arrays.asList("show_winner", "private_chat", "news_list",
            "leaderboard", "quiz_wars_pending_questions");

    /**
     * True when the tag is in either list; a null or unknown tag gives false.
     */
    public static boolean isSpecialPage(String tag) {
        return matchPages.contains(tag) || fullScreenPages.contains(tag);
    }
}
