/*
 * Drives MainActivity under Robolectric with taps, back presses, menu clicks and direct calls to
 * its JavaScript bridge, then checks the adapter rows, the WebView's last URL, the shared
 * preferences and the page history. The @Before step marks the install as validated, so no launch
 * shows the licence warning, and Start.main() launches through SplashActivity. The tests read
 * MainActivity's package-private fields directly, so they must stay in its package. The expected
 * rows and page names come from the app's bundled English dictionary and assets.
 */
package online.dalvalor.astrodico2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.View;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Every page a tap opens is this prefix plus the entry's file name, e.g. the Comet row gives
     * PAGES + "comet.html".
     */
    static final String PAGES = "file:///android_asset/english/";
    /**
     * The main list in order: position 1 is the group header, and 2 and 3 are Comet and Zenith,
     * which the tests tap by number. Rows are compared as exact text, with prefix characters and
     * spaces included.
     */
    static final List<String> TOP = Arrays.asList("Apogee", "\u27bc PLANETS", "Comet", "Zenith");
    /**
     * In group mode the header stays at position 0, so tapping it again leaves the group, and the
     * members sit at positions 1 and 2.
     */
    static final List<String> GROUP = Arrays.asList("\u27bc PLANETS", "\u27a2   Mercury", "\u27a2   Venus");

    MainActivity main;

    @Before
    public void validatedInstall() throws Exception {
        Start.validated();
    }

    /**
     * Passes null as the row view and the position as the id, so the list's click handler must not
     * rely on the view.
     */
    static void tap(android.widget.ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /**
     * The URL the shadow WebView recorded last; no page is rendered.
     */
    static String loaded(MainActivity main) {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    @Test
    public void headerTapShowsItsGroupAndASecondTapOrBackReturnsToTheFullList() throws Exception {
        main = Start.main().get();
        tap(main.mainList, 1);
        assertEquals(GROUP, Start.rows(main.mainList.getAdapter()));
        tap(main.mainList, 0);
        assertEquals(TOP, Start.rows(main.mainList.getAdapter()));
        tap(main.mainList, 1);
        // In group mode, back returns to the full list instead of leaving the app, and it clears
        // inModeTwo.
        main.onBackPressed();
        assertEquals(TOP, Start.rows(main.mainList.getAdapter()));
        assertFalse(main.inModeTwo);
    }

    @Test
    public void rowTapOpensItsPageCountsItAndRecordsItInTheHistory() throws Exception {
        main = Start.main().get();
        tap(main.mainList, 2);
        assertEquals(PAGES + "comet.html", loaded(main));
        assertEquals(View.VISIBLE, main.webView.getVisibility());
        assertEquals(View.GONE, main.mainList.getVisibility());
        // Opening a page adds one to pages_lues, which starts at 0 on a fresh install.
        assertEquals(1, Start.prefs().getInt("pages_lues", 0));
        // The history stores the entry's index in allEntries, not the row's position in the list.
        assertEquals(main.allEntries.indexOf(main.currentEntry), main.history.last());
    }

    @Test
    public void pageLinkLoadsTheLinkedEntryThroughTheJavaScriptBridge() throws Exception {
        main = Start.main().get();
        tap(main.mainList, 1);
        // Position 1 of the open group is Mercury.
        tap(main.mainList, 1);
        assertEquals(PAGES + "mercury.html", loaded(main));
        // Robolectric's WebView runs no JavaScript, so the test first checks that the page holds
        // this call and then makes the call itself through the bridge registered as Android.
        try (InputStream page = main.getAssets().open("english/mercury.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("Android.setPage('venus.html','venus',2)"));
        }
        MainActivity.JsInterface bridge = (MainActivity.JsInterface) shadowOf(main.webView).getJavascriptInterface("Android");
        bridge.setPage("venus.html", "venus", 2);
        // Runs whatever setPage left on the main looper before the URL is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(PAGES + "venus.html", loaded(main));
        assertEquals(3, main.history.last());
        // A page opened by a link counts as read too, giving 2 after Mercury and Venus.
        assertEquals(2, Start.prefs().getInt("pages_lues", 0));
        float density = main.getResources().getDisplayMetrics().density;
        // getWidth reports the screen width in dp, truncated: 720 px at density 2.0 gives 360.
        assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels / density), bridge.getWidth());
    }

    /**
     * Expands the search item from the options menu, then submits the query, because setQuery with
     * true fires the submit as a keyboard search would. optionsMenu must already be filled when
     * this runs.
     */
    SearchView search(String query) {
        shadowOf(main).clickMenuItem(R.id.option_menu_search);
        SearchView view = (SearchView) main.optionsMenu.findItem(R.id.option_menu_search).getActionView();
        view.setQuery(query, true);
        return view;
    }

    @Test
    public void searchListsTheEnglishEntriesWhoseTitleOrTextHoldsTheQuery() throws Exception {
        main = Start.main().get();
        search("PLANET");
        assertEquals("\u27a0 PLANET", main.getTitle().toString());
        // The title shows the query after an arrow. The matching header comes first, and the
        // result rows give member names in lower case, unlike GROUP.
        assertEquals(Arrays.asList("\u27bc PLANETS", "\u27a2   mercury", "\u27a2   venus"), Start.rows(main.searchList.getAdapter()));
        tap(main.searchList, 2);
        assertEquals(PAGES + "venus.html", loaded(main));
    }

    @Test
    public void searchWithNoEnglishMatchShowsNotFoundAndLeavesTheList() throws Exception {
        main = Start.main().get();
        search("soleil");    // only in the French row
        // Search looks only at English rows, so a word found only in French gives the not-found
        // toast and leaves the list as it was.
        assertEquals(main.getString(R.string.pas_trouve), ShadowToast.getTextOfLatestToast());
        assertFalse(main.inSearchList);
        assertEquals(View.VISIBLE, main.mainList.getVisibility());
    }

    @Test
    public void backClosesPageInGroupThenGroupThenSearchThenPageThenExits() throws Exception {
        main = Start.main().get();
        // Each back press undoes one step, innermost first: page, then group, then search list.
        // From the top list, back kills this process, which ShadowProcess records.
        tap(main.mainList, 1);
        tap(main.mainList, 2);
        main.onBackPressed();
        assertEquals(View.GONE, main.webView.getVisibility());
        assertEquals(GROUP, Start.rows(main.mainList.getAdapter()));
        main.onBackPressed();
        assertEquals(TOP, Start.rows(main.mainList.getAdapter()));

        search("zenith");
        tap(main.searchList, 0);
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.searchList.getVisibility());
        assertEquals(View.GONE, main.webView.getVisibility());
        main.onBackPressed();
        assertFalse(main.inSearchList);
        // Leaving the search list restores the app name as the title.
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());

        tap(main.mainList, 3);
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.mainList.getVisibility());
        // Closing a page opened from the top list returns to the list and must not end the app.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Opens Comet and closes it with back, the step that may raise the rating prompt, and returns
     * that dialog or null. The reset stops the next call from returning this same dialog again.
     */
    AlertDialog closePage() {
        tap(main.mainList, 2);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void ratingPromptFromThreePageClosesAndEightDaysWithItsThreeButtons() throws Exception {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // One earlier launch, and a first launch 7 days back (7 × 86,400,000 ms).
        rater.edit().putLong("launch_count", 1).putLong("date_firstlaunch", System.currentTimeMillis() - 7L * 86400000).commit();
        main = Start.main().get();
        assertNull(closePage());    // 2 counts
        assertNull(closePage());    // 3 counts, 7 days
        // With the first launch 9 days back, the next close, the fourth count, shows the prompt.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 9L * 86400000).commit();

        AlertDialog dialog = closePage();
        // Button 2 closes the prompt without setting dontshowagain, so the next close prompts
        // again.
        dialog.findViewById(R.id.bt_rater2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rater.getBoolean("dontshowagain", false));

        dialog = closePage();
        dialog.findViewById(R.id.bt_rater1).performClick();
        assertFalse(dialog.isShowing());
        // Button 1 starts a market: intent for this app's package.
        assertEquals("market://details?id=online.dalvalor.astrodico2", shadowOf(main).getNextStartedActivity().getDataString());

        dialog = closePage();
        dialog.findViewById(R.id.bt_rater3).performClick();
        assertFalse(dialog.isShowing());
        // Button 3 sets dontshowagain, after which no close prompts.
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(closePage());
    }

    @Test
    public void purchaserReopensTheLastPageOfAHistoryKeptAcrossRestarts() throws Exception {
        // The history is kept in last as indexes joined by colons, oldest first, and achat true
        // makes this user a purchaser.
        Start.prefs().edit().putBoolean("achat", true).putString("last", "2:4").commit();
        ActivityController<MainActivity> controller = Start.main();
        main = controller.get();
        assertTrue(main.optionsMenu.findItem(R.id.option_back).isVisible());
        shadowOf(main).clickMenuItem(R.id.option_back);
        assertEquals(PAGES + "comet.html", loaded(main));
        tap(main.mainList, 3);
        // Pausing through destroying the activity writes the history back to last; after the back
        // item and a tap on Zenith it reads 2:5.
        controller.pause().stop().destroy();
        assertEquals("2:5", Start.prefs().getString("last", ""));
    }

    @Test
    public void backItemIsHiddenFromNonPurchasers() throws Exception {
        // The same stored history without achat: the back item stays hidden.
        Start.prefs().edit().putString("last", "2:4").commit();
        main = Start.main().get();
        assertFalse(main.optionsMenu.findItem(R.id.option_back).isVisible());
    }

    @Test
    public void rotationKeepsTheOpenPageAndTheListMode() throws Exception {
        ActivityController<MainActivity> controller = Start.main();
        main = controller.get();
        tap(main.mainList, 1);
        tap(main.mainList, 2);
        // recreate() gives a new instance, so main is reassigned, and the open page and group mode
        // must survive the recreation.
        main = controller.recreate().get();
        assertEquals(PAGES + "venus.html", loaded(main));
        assertEquals(View.GONE, main.mainList.getVisibility());
        assertTrue(main.inModeTwo);
    }

    @Test
    public void historyKeepsItsCapacityOldestFirstWithoutDuplicates() {
        MainActivity.PageHistory history = new MainActivity.PageHistory(3);
        // An empty history gives null from toString and 0 from last().
        assertNull(history.toString());
        assertEquals(0, history.last());
        // With capacity 3, pushing 4, 7 and 9 fills it. The second 7 is ignored because it is
        // already present, and 2 pushes out the oldest value, 4, leaving 7:9:2. Moving a repeat to
        // the end would have given 9:7:2.
        for (int page : new int[] {4, 7, 9, 7, 2}) {
            history.push(page);
        }
        assertEquals("7:9:2", history.toString());
        assertEquals(2, history.last());
    }
}
