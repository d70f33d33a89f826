/*
 * Robolectric test that each home entry starts its own screen and that the screen sets up from the
 * intent it gets.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryStartsItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.constraint_learn_with_pictures, R.id.constraint_practice, R.id.constraint_daily_conversation};
        Class<?>[] screens = {LearnWithPicturesTopics.class, PracticeTopics.class, DailyConversation.class};
        for (int i = 0; i < entries.length; i++) {
            // Each click leaves one intent on the shadow's started list and getNextStartedActivity
            // takes it off, so each pass of the loop sees only its own.
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Building the started screen from that intent checks that it sets up with what home
            // sends, which is no extras.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }
}
