/*
 * Checks that game commands reach the statistics, push and ad plugins, and what each plugin
 * answers. Each test starts from start(), which declines the privacy dialog and clears the
 * recorded analytics events and all logs, so only the test's own calls are counted. Statistics
 * results are read from the analytics plugin's event list, and push results from the last log
 * under the push tag. Ad results come from the host's output lines and from the views added to the
 * main activity's content frame.
 */
package com.fentazo;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.standin.plugins.analytics.StandInAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 statistics, J11 push, J12 ads. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Prefix for calling methods on the ad manager singleton. host.call is given the same text
     * without the leading "call ", hence substring(5).
     */
    private static final String ADS = "call com.u3d.plugins.zqbsdk.BeldaZaAdManager.getBeldaZaAdManager().";

    private static UnityHost start() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 不同意");
        StandInAnalytics.events.clear();
        ShadowLog.clear();
        return host;
    }

    /**
     * Returns the latest push log message, or "" when nothing has been logged since start()
     * cleared the logs.
     */
    private static String pushLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StandInPush");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void statisticsLoginReachesTheAnalyticsPlugin() throws Exception {
        // Type 6004 with a UserID becomes the single event "login u1".
        start().run("cmd 5010 {\"type\":6004,\"UserID\":\"u1\"}");
        assertEquals(Arrays.asList("login u1"), StandInAnalytics.events);
    }

    @Test
    public void eachStatisticsTypeBuildsItsEventAndABadOneStops() throws Exception {
        UnityHost host = start();
        // The entries are lenient, unquoted JSON, and each one is sent as a 5010 command.
        for (String info : new String[]{
                "{type:6001,Money:6.5,Num:2}",
                "{type:6002,Item:gem,Num:3,Price:1.5}",
                "{type:6003,Item:gem,Num:1,Price:1.5}",
                "{type:6005}",
                "{type:6006,EventID:e1,Label:l,Du:'',Data:'{k:v}'}",
                "{type:6006,EventID:e2,Label:l,Du:'5',Data:'{k:v}'}",
                "{type:6006,EventID:e3,Label:l,Du:'',Data:''}",
                "{type:6006,EventID:e4,Label:l,Du:'x',Data:'{k:v}'}",
                "{type:6006,EventID:e5,Label:l,Data:''}",
                "{type:6002,Item:gem,Num:3}",
                "{type:7000,UserID:u1}",
        }) {
            host.run("cmd 5010 " + info);
        }
        // For 6006, an empty Du with non-empty Data records onEvent and onEventObject, and a
        // numeric Du records onEvent and onEventValue with Du last. Empty Data or a non-numeric Du
        // records only onEvent. e5, which lacks Du, records nothing, and neither do the two
        // entries after it.
        assertEquals(Arrays.asList("pay 6.5 2", "buy gem 3 1.5", "use gem 1 1.5", "logout",
                "onEvent e1 l", "onEventObject e1 {k=v}", "onEvent e2 l", "onEventValue e2 {k=v} 5",
                "onEvent e3 l", "onEvent e4 l"), StandInAnalytics.events);
    }

    @Test
    public void pushCommandsReachThePushPlugin() throws Exception {
        UnityHost host = start();
        // 5008 starts push. 5013 and 5015 with u1 leave account u1 and alias u1, and 5017 adds
        // tags. Each push log shows the whole push state after the call.
        host.run("cmd 5008 {}");
        host.run("cmd 5013 {\"userID\":\"u1\"}");
        host.run("cmd 5015 {\"userID\":\"u1\"}");
        host.run("cmd 5017 {\"tags\":[\"a\",\"b\"]}");
        assertEquals("addTags [a, b] -> started=true account=u1 aliases=[u1] tags=[a, b]", pushLog());
        // 5018 removes tag a and 5016 removes the alias, while the account stays u1. 5009 then
        // stops push, which the final state shows as started=false.
        host.run("cmd 5018 {\"tags\":[\"a\"]}");
        host.run("cmd 5016 {\"userID\":\"u1\"}");
        host.run("cmd 5009 {}");
        assertEquals("stopPush -> started=false account=u1 aliases=[] tags=[b]", pushLog());
    }

    @Test
    public void anEmptyOrMissingPushValueIsLoggedAndNotSent() throws Exception {
        UnityHost host = start();
        // An empty userID, a missing one, and tags given as a string instead of an array are each
        // refused. No push log is written, and there are three Android_U3D logs, the first naming
        // userID=Empty.
        host.run("cmd 5013 {\"userID\":\"\"}");
        host.run("cmd 5015 {}");
        host.run("cmd 5017 {\"tags\":\"a\"}");
        assertEquals("", pushLog());
        assertTrue(ShadowLog.getLogsForTag("Android_U3D").get(0).msg.contains("userID=Empty"));
        assertEquals(3, ShadowLog.getLogsForTag("Android_U3D").size());
    }

    @Test
    public void rewardAdLoadsShowsAndRewardsThroughTheListeners() throws Exception {
        UnityHost host = start();
        // Answers are read from index 1 of the list that run returns.
        assertEquals("return false", host.run(ADS + "isRewardAdReady").get(1));
        // After call, running a single main-looper task leaves the load in progress, which is when
        // isRewardAdLoading can be seen answering true. settle then completes it.
        host.call(ADS.substring(5) + "loadRewardAd r1 *");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("return true", host.run(ADS + "isRewardAdLoading").get(1));
        host.settle();
        assertTrue(host.saw("callback onRewardedLoaded"));
        assertEquals("return true", host.run(ADS + "isRewardAdReady").get(1));
        assertEquals("callback onRewardAdOpened", host.run(ADS + "showRewardAd *").get(1));
        // Tapping the shown ad gives the reward, whose id begins with the r1 passed to the load,
        // and closes the ad. After that the ad is no longer ready.
        List<String> shown = host.run("tap 激励视频广告");
        assertTrue(shown.get(1).startsWith("callback onRewarded [r1_"));
        assertEquals("callback onRewardAdClosed", shown.get(2));
        assertEquals("return false", host.run(ADS + "isRewardAdReady").get(1));
    }

    @Test
    public void nativeExpressAdIsPlacedAsAskedReplacedAndRemoved() throws Exception {
        UnityHost host = start();
        FrameLayout content = host.main().findViewById(android.R.id.content);
        int before = content.getChildCount();
        // With a null listener only one line comes back, so no callbacks are given.
        assertEquals(1, host.run(ADS + "ShowNativeExpressFeedAd 300 100 1 0 10 false true false @ null").size());
        // Width and height are in dp and 0.5 is the scale. The next two numbers are the horizontal
        // and vertical margins. Here they yield bottom gravity with a 10 dp bottom margin.
        List<String> shown = host.run(ADS + "ShowNativeExpressFeedAd 300 100 0.5 0 10 false true false @ *");
        assertEquals("callback onNativeAdLoaded", shown.get(1));
        assertTrue(shown.get(2).startsWith("callback onNativeAdView"));
        View ad = content.getChildAt(before);
        float d = ad.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // dp become pixels as value × density + 0.5, truncated. At density 1.5, for example, 10 dp
        // gives (int) 15.5 = 15 px.
        assertEquals(Arrays.asList((int) (300 * d + 0.5f), (int) (100 * d + 0.5f), Gravity.BOTTOM, (int) (10 * d + 0.5f)),
                Arrays.asList(p.width, p.height, p.gravity, p.bottomMargin));
        assertEquals(0.5f, ad.getScaleX(), 0f);

        // Showing again replaces the view: the child count stays one above the start. A -1 size
        // becomes WRAP_CONTENT (-2), gravity is -1, the margins are 5 dp left and 10 dp top, and
        // the view is rotated 90 degrees. Between these two calls the three flags differ in each
        // position.
        host.run(ADS + "ShowNativeExpressFeedAd -1 -1 1 5 10 true false true @ *");
        assertEquals(before + 1, content.getChildCount());
        View rotated = content.getChildAt(before);
        p = (FrameLayout.LayoutParams) rotated.getLayoutParams();
        assertEquals(Arrays.asList(-2, -2, -1, (int) (5 * d + 0.5f), (int) (10 * d + 0.5f), 90),
                Arrays.asList(p.width, p.height, p.gravity, p.leftMargin, p.topMargin, (int) rotated.getRotation()));

        host.run(ADS + "removeExpressAdView");
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void splashAdShowsAgainAndItsShowsAreAnsweredOnce() throws Exception {
        UnityHost host = start();
        // After the wait the splash ad is no longer shown, and command 1019 brings it back.
        host.run("wait 6");
        assertFalse(host.shows("广告"));
        host.run("cmd 1019 {}");
        assertTrue(host.shows("广告"));
        // The first 1021 answer holds two shows, each keyed by its own id. A second 1021 answers
        // an empty content, so each show is handed over once. A value saved under rate comes back
        // in the next answer as a string.
        List<String> first = host.run("cmd 1021 {}");
        JSONObject shows = new JSONObject(first.get(1).replace("unity GameRoot OnMessage ", "")).getJSONObject("content");
        assertEquals(2, shows.length());
        String id = shows.keys().next();
        assertEquals(id, new JSONObject(shows.getString(id)).getString("id"));
        assertEquals("unity GameRoot OnMessage {\"content\":{},\"cmd\":1021}", host.run("cmd 1021 {}").get(1));
        SaveUtils.put(host.main(), "rate", 2.5);
        assertEquals("unity GameRoot OnMessage {\"content\":{\"rate\":\"2.5\"},\"cmd\":1021}", host.run("cmd 1021 {}").get(1));
    }
}
