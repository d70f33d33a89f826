/*
 * Robolectric checks that the screens carrying ads place their banner and that the quiz counts its
 * pauses toward an interstitial. Each banner check first idles the main looper so that work the
 * screen posted has run. It then expects the screen's own AdView as the first child of its frame,
 * with the expected unit id. The interstitial check counts log lines under the tag "TAG" and reads
 * the pause counter from shared preferences.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static Intent quiz() {
        // Position 0 makes the quiz read topic id 0 + 2, which is Animals, matching the name
        // passed.
        return new Intent(RuntimeEnvironment.getApplication(), PracticeDetail.class).putExtra("position", 0).putExtra("topic", "Animals");
    }

    private static void assertBanner(ViewGroup container, AdView adView, String adUnitId) {
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adView, container.getChildAt(0));
        assertEquals(adUnitId, adView.getAdUnitId());
    }

    @Test
    public void theThreeScreensAskForTheirBanner() {
        DailyConversation daily = Robolectric.buildActivity(DailyConversation.class).setup().get();
        assertBanner(daily.findViewById(R.id.frame_layout_daily_conversation), daily.adView, "ca-app-pub-0000000000000000/0000000000");
        PracticeTopics topics = Robolectric.buildActivity(PracticeTopics.class).setup().get();
        assertBanner(topics.findViewById(R.id.frame_layout_practise_topics), topics.adView, "ca-app-pub-0000000000000000/0000000002");
        PracticeDetail quiz = Robolectric.buildActivity(PracticeDetail.class, quiz()).setup().get();
        assertBanner(quiz.findViewById(R.id.frame_layout_practise_topic_detail), quiz.adView, "ca-app-pub-0000000000000000/0000000000");
    }

    @Test
    public void theQuizAsksForItsInterstitialOnEveryThirdPause() {
        ActivityController<PracticeDetail> quiz = Robolectric.buildActivity(PracticeDetail.class, quiz()).setup();
        assertNull("no ad is served", quiz.get().interstitialAd);
        // The log count follows (pauses - 1) / 3 while interstitialAd stays null: no lines after
        // pauses 1 to 3, one after pause 4, and two after pause 7.
        for (int pauses = 1; pauses <= 7; pauses++) {
            quiz.pause().resume();
            assertEquals((pauses - 1) / 3, ShadowLog.getLogsForTag("TAG").size());
        }
        // The counter grows on every pause, seven here, and not only on the pauses that reach the
        // ad step.
        assertEquals(7, quiz.get().sharedPreferences.getInt("numberOfTimes", 0));
    }
}
