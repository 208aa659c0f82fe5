/*
 * Drives the news list page and the news reader in Robolectric against StandInServer, which is
 * started once for the whole class, and checks the Gregorian-to-Persian date conversion that the
 * reader's date line relies on. openNewsPage logs a guest in, sets the session locale and shows
 * the news_list page, so each list test receives the news for its language. tearDown clears that
 * locale and closes the app so every test starts from a fresh launch. The reader test builds
 * ShowNewsActivity straight from an intent carrying NewsID, the same extra that a tap on the list
 * is checked to send.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.AppRunner;
import com.taldeza.StandInServer;
import com.taldeza.cafegame.R;
import com.taldeza.core.MainActivity;
import com.taldeza.core.news.ShowNewsActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news list page and the news reader against the stand-in server's news. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Session.locale is static and outlives the test, so leaving it set would make the next
        // test ask for this test's language.
        AppConstants.Session.locale = null;
        AppRunner.closeAll();
    }

    /** Starts the app as a new player and opens the news page from the main screen, in this language. */
    private static MainActivity openNewsPage(String language) throws Exception {
        MainActivity main = AppRunner.guestLogin(AppRunner.launch());
        // The locale is set after login and before the page is shown, so it is already in place
        // when the news page makes its request.
        AppConstants.Session.locale = language;
        main.showPage("news_list", true);
        AppRunner.runFor(300);
        return main;
    }

    @Test
    public void newsPageListsTheItemsWithTheirPicturesAndATapOpensTheReader() throws Exception {
        MainActivity activity = openNewsPage("EN");
        NewsFragment page = (NewsFragment) NewsFragment.getInstance();
        RecyclerView list = activity.findViewById(R.id.news_list_recycler);
        // Both the adapter's item count and its newsContents map must reach two before rows are
        // read; with "EN" exactly two items are expected.
        AppRunner.runUntil(() -> page.adapter.getItemCount() == 2 && page.adapter.newsContents.size() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.news_list_loading).getVisibility());

        // A view holder for position 0 exists only once the list has laid out the loaded items.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nowruz league", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.news_image)).getDrawable());

        first.performClick();
        // The tap is checked through the intent it started rather than a running reader; the
        // getIntExtra default of 0 makes a missing NewsID fail the assertion.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("NewsID", 0));
    }

    @Test
    public void readerShowsTheTextPicturesAndPersianDate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class).putExtra("NewsID", 1);
        ShowNewsActivity activity = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        // Waits until the adapter exists and holds the content blob keyed "1-1" before any row is
        // read, since the picture row at position 1 is asserted below.
        StandInServer.waitFor(() -> activity.adapter != null && activity.adapter.contentBlobs.containsKey("1-1"));

        // Published on 2021-03-21, the first day of the Persian year 1400.
        assertEquals("1 Farvardin 1400", ((TextView) activity.findViewById(R.id.news_item_date)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.news_loading).getVisibility());
        RecyclerView list = activity.findViewById(R.id.news_item_recycler_view);
        // Rows follow the order of the news blocks: the title text at 0, the picture at 1 and the
        // body text at 2.
        assertEquals("Nowruz league", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(1).itemView).getDrawable());
        assertEquals("Buy a ticket, play the web games and climb the league table.",
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    @Test
    public void emptyNewsListHidesTheLoadingViewAndListsNothing() throws Exception {
        MainActivity activity = openNewsPage("DE");
        // With "DE" the list is expected to stay empty, so the loading view going away is the only
        // sign that loading finished; the item count is checked only afterwards.
        AppRunner.runUntil(() -> activity.findViewById(R.id.news_list_loading).getVisibility() == View.GONE);
        assertEquals(0, ((NewsFragment) NewsFragment.getInstance()).adapter.getItemCount());
    }

    @Test
    public void persianCalendarTurnsItsYearOnNowruz() {
        // PersianDate takes a Gregorian year, month and day; each pair here sits on either side of
        // a Persian year change, checking the old year's last day and the new year's first.
        PersianDate lastDayOf1399 = new PersianDate(2021, 3, 20);
        assertEquals(1399, lastDayOf1399.getYear());
        assertEquals(12, lastDayOf1399.getMonth());
        assertEquals(30, lastDayOf1399.getDay());
        PersianDate firstDayOf1400 = new PersianDate(2021, 3, 21);
        assertEquals(1400, firstDayOf1400.getYear());
        assertEquals(1, firstDayOf1400.getMonth());
        assertEquals(1, firstDayOf1400.getDay());
        // 1402 is a common year: Esfand ends on its 29th day, and 1403 starts on 2024-03-20.
        PersianDate lastDayOf1402 = new PersianDate(2024, 3, 19);
        // The last day of Esfand comes out as 29 here; in a Persian leap year the same position
        // would be day 30.
        assertTrue(lastDayOf1402.getYear() == 1402 && lastDayOf1402.getMonth() == 12 && lastDayOf1402.getDay() == 29);
        PersianDate firstDayOf1403 = new PersianDate(2024, 3, 20);
        assertTrue(firstDayOf1403.getYear() == 1403 && firstDayOf1403.getMonth() == 1 && firstDayOf1403.getDay() == 1);
    }
}
