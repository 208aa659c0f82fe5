/*
 * A single public constant array of four market name strings; final fixes the reference but not
 * the elements.
 */
package unnamed;

/**
 * The market names that form the push topics; the splash subscribes the one of this build's market and
 * unsubscribes the others.
 */
public class Topics {
    public static final String[] TOPICS = {"GooglePlay", "CafeBazaar", "Myket", "Web"};
}
