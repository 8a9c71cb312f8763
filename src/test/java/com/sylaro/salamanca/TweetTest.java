/*
 * Checks the panel that shows the app's own tagged tweet by reading the first child of
 * my_tweet_layout after AppHost launches MainActivity against the replacement servers. The first
 * test also checks the SHARED_LAST_TWEET preference and then relaunches with the servers stopped,
 * so the second launch can only show the stored copy.
 */
package com.sylaro.salamanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylaro.salamanca.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacements.ReplacementServers;

@RunWith(RobolectricTestRunner.class)
public class TweetTest {
    /**
     * Started inside each test rather than in setUp, because each test picks its own timeline
     * file; tearDown stops whatever the test started.
     */
    private ReplacementServers servers;

    @Before
    public void setUp() throws Exception {
        AppHost.resetStatics();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void theFirstTaggedTweetIsShownStoredAndShownAgainFromStorage() throws Exception {
        servers = ReplacementServers.start();
        final MainActivity main = AppHost.startApp().get();

        AppHost.waitFor("the tweet", () -> tweetText(main).length() > 0);
        assertEquals("Salamanca de Transportes @SaTraBus\nDesvío de la línea 2 por obras en la Gran Vía hasta el viernes. #SaTraBus",
                tweetText(main));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("SHARED_LAST_TWEET", "")
                .contains("Desvío de la línea 2"));

        // With the servers down, the relaunched app cannot fetch a timeline, so matching text
        // shows it was read from storage.
        servers.stop();
        final MainActivity again = AppHost.startApp().get();
        AppHost.waitFor("the stored tweet", () -> tweetText(again).length() > 0);
        assertEquals(tweetText(main), tweetText(again));
    }

    @Test
    public void aTimelineWithoutATaggedOwnTweetLeavesThePanelEmpty() throws Exception {
        servers = ReplacementServers.start("/replacements/untagged-timeline.json");
        MainActivity main = AppHost.startApp().get();

        // An empty panel gives no condition to wait for, so the test waits a fixed 1500 and then
        // checks that no child was added.
        AppHost.settle(1500);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.my_tweet_layout)).getChildCount());
    }

    private static String tweetText(MainActivity main) {
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.my_tweet_layout);
        // Returns "" for an empty panel so that the waitFor conditions can simply test the length.
        return layout.getChildCount() == 0 ? "" : ((TextView) layout.getChildAt(0)).getText().toString();
    }
}
