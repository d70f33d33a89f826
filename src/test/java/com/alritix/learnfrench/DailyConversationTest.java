/*
 * Robolectric tests of the daily conversation screen: the phrase list, reading aloud, sharing,
 * search, and the favorites view with its star toggles. Each test builds a fresh screen. The
 * helpers read rows through the screen's RecyclerView after idling the main looper, so any pending
 * layout has run. The assertions depend on the script's twelve phrases in id order with none
 * starred at the start, and on the tall screen set in @Config so that every row used is laid out.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DailyConversationTest {

    private DailyConversation screen;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(DailyConversation.class).setup().get();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws when the position is off screen.
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String french(int position) {
        return ((TextView) row(position).findViewById(R.id.french)).getText().toString();
    }

    private int rows() {
        return screen.recyclerView.getAdapter().getItemCount();
    }

    private void search(String query) {
        // Sets the text without submitting, so the list must filter on each text change.
        screen.searchView.setQuery(query, false);
    }

    private int starOf(View row) {
        // Reads which drawable resource, star or star_selected, the star's background was built
        // from, since the drawables themselves cannot be compared.
        return shadowOf(row.findViewById(R.id.add_item_to_favorites).getBackground()).getCreatedFromResId();
    }

    @Test
    public void phrasesShowInBothLanguagesAndAreReadAndShared() {
        assertEquals(12, rows());
        assertEquals("Bonjour", french(0));
        assertEquals("Hello", ((TextView) row(0).findViewById(R.id.english)).getText().toString());

        // Row 1 of the unfiltered list is Bonsoir; reading aloud speaks the French text only.
        row(1).findViewById(R.id.read_item).performClick();
        assertEquals("Bonsoir", shadowOf(screen.textToSpeech).getLastSpokenText());

        row(1).findViewById(R.id.share_item).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, and its subject holds both
        // languages on two lines.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("French: Bonsoir\nEnglish: Good evening", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void searchMatchesEitherLanguageIgnoringCaseAndAnEmptyQueryRestores() {
        // Matching ignores case and looks at both languages: MERCI finds two French phrases, and
        // good finds Good evening and Goodbye.
        search("MERCI");
        assertEquals(2, rows());
        assertEquals("Ça va bien, merci.", french(0));
        assertEquals("Merci beaucoup", french(1));

        search("good");
        assertEquals(2, rows());
        assertEquals("Bonsoir", french(0));
        // Row 1 of the filtered list is Au revoir, not Bonsoir as in the full list, so reading and
        // sharing must use the filtered item.
        row(1).findViewById(R.id.read_item).performClick();
        assertEquals("Au revoir", shadowOf(screen.textToSpeech).getLastSpokenText());
        row(1).findViewById(R.id.share_item).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("French: Au revoir\nEnglish: Goodbye", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // An empty query restores all twelve rows in their first order.
        search("");
        assertEquals(12, rows());
        assertEquals("Bonjour", french(0));
    }

    @Test
    public void aStarTappedInSearchResultsMarksThatPhraseOnly() {
        search("merci");
        // Filtered row 1 is Merci beaucoup, the ninth phrase by id. Index 8 of the full list turns
        // to 1, while index 1, which is row 1 of the full list, stays 0: the star follows the
        // phrase, not the position.
        row(1).findViewById(R.id.add_item_to_favorites).performClick();
        assertEquals(R.drawable.star_selected, starOf(row(1)));
        assertEquals("1", screen.databaseHelper.getAllDailyConversation().get(8).getIsFavorite());
        assertEquals("0", screen.databaseHelper.getAllDailyConversation().get(1).getIsFavorite());
        assertEquals(1, screen.databaseHelper.getAllFavoriteDailyConversation().size());
    }

    @Test
    public void favoritesShowOnlyStarredPhrasesAndBackReturnsToTheWholeList() {
        View emptyView = screen.findViewById(R.id.empty_favorite_daily_conversation);
        // With no starred phrase, the favorites view shows no rows, retitles the bar and shows the
        // placeholder view.
        screen.favoriteDailyConversation.performClick();
        assertEquals("Favorites", screen.getSupportActionBar().getTitle());
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        // While favorites are shown, back returns to the whole list and hides the placeholder
        // instead of finishing the screen.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Daily conversation", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, emptyView.getVisibility());
        assertFalse(screen.isFinishing());

        // Row 2 is Comment ça va ?, so the favorites view then shows just that phrase.
        row(2).findViewById(R.id.add_item_to_favorites).performClick();
        assertEquals(R.drawable.star_selected, starOf(row(2)));
        screen.favoriteDailyConversation.performClick();
        assertEquals(1, rows());
        assertEquals("Comment ça va ?", french(0));
        assertEquals(View.GONE, emptyView.getVisibility());

        // Unstarring inside favorites removes the row at once and brings the placeholder back.
        row(0).findViewById(R.id.add_item_to_favorites).performClick();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        // Up leaves favorites just as back does, and the full list shows row 2's star cleared;
        // only a back from the whole list finishes the screen.
        screen.onSupportNavigateUp();
        assertEquals(12, rows());
        assertEquals(R.drawable.star, starOf(row(2)));
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
