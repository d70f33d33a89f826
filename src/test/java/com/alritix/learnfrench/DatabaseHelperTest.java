/*
 * Robolectric tests of DatabaseHelper against the data its script creates. They check topic order
 * and pictures, that word lines and picture lines pair up, that a favorite flag survives a second
 * helper on the same file, and that every picture name resolves to a drawable. Each test gets its
 * own helper on the Robolectric application context.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alritix.learnfrench.adapters.LearnWithPicturesAdapter;
import com.alritix.learnfrench.dataclasses.GeneralDataClass;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper databaseHelper = new DatabaseHelper(context);

    @Test
    public void topicsComeInOrderWithTheirPictures() {
        List<String> names = new ArrayList<>(), images = new ArrayList<>();
        for (LearnWithPicturesTopicDataClass topic : databaseHelper.getMainNamesAndImages()) {
            names.add(topic.getName());
            images.add(topic.getImage());
        }
        // The order is by id, which the screens map from list position p to id p + 1.
        assertEquals(List.of("Alphabet", "Animals", "Fruits", "Colors", "Numbers"), names);
        assertEquals(List.of("alphabet", "animals", "fruits", "colors", "numbers"), images);
    }

    @Test
    public void aTopicsWordsAndPicturesPairUpLineByLine() {
        // Id 2 is Animals; lines pair by index, so words[3] goes with pictures[3].
        String[] words = databaseHelper.getSubName(2).split("\n");
        String[] pictures = databaseHelper.getSubImage(2).split("\n");
        assertEquals(pictures.length, words.length);
        assertEquals("Le chat", words[0]);
        assertEquals("cat", pictures[0]);
        assertEquals("L'ours", words[3]);
        assertEquals("bear", pictures[3]);
    }

    @Test
    public void aFavoriteFlagIsStoredAndReadBackByBothLists() {
        assertTrue(databaseHelper.getAllFavoriteDailyConversation().isEmpty());
        databaseHelper.updateDailyConversation(3, "1");

        // A second helper opens the same database file, so the write made through the first one is
        // read back from storage.
        DatabaseHelper reopened = new DatabaseHelper(context);
        List<GeneralDataClass> favorites = reopened.getAllFavoriteDailyConversation();
        assertEquals(1, favorites.size());
        assertEquals(3, favorites.get(0).getId());
        assertEquals("Comment ça va ?", favorites.get(0).getFrench());
        // Index 2 of the id-ordered list is id 3 when ids start at 1 without gaps.
        assertEquals("1", reopened.getAllDailyConversation().get(2).getIsFavorite());

        // Writing "0" through either helper clears the flag that the other one sees.
        reopened.updateDailyConversation(3, "0");
        assertTrue(databaseHelper.getAllFavoriteDailyConversation().isEmpty());
        assertEquals("0", databaseHelper.getAllDailyConversation().get(2).getIsFavorite());
    }

    @Test
    public void everyPictureInTheDataIsADrawable() {
        ArrayList<LearnWithPicturesTopicDataClass> topics = databaseHelper.getMainNamesAndImages();
        // Ids run from 1 to the topic count, the same mapping the screens use from list position
        // to id.
        for (int id = 1; id <= topics.size(); id++) {
            String[] words = databaseHelper.getSubName(id).split("\n");
            String[] pictures = databaseHelper.getSubImage(id).split("\n");
            // A quiz round shows four choices, so a topic with fewer than four words could not
            // fill one.
            assertTrue("a quiz round needs four words", words.length >= 4);
            assertEquals(words.length, pictures.length);
            // The topic's own picture and each word picture must load as drawables; the picture
            // name is the assertion message, so a failure names the one missing.
            assertNotNull(context.getDrawable(LearnWithPicturesAdapter.getId(topics.get(id - 1).getImage(), R.drawable.class)));
            for (String picture : pictures) {
                assertNotNull(picture, context.getDrawable(LearnWithPicturesAdapter.getId(picture, R.drawable.class)));
            }
        }
    }
}
