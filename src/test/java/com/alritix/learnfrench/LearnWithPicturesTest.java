/*
 * Robolectric tests of the picture lessons: the topic list, one topic's words with marking, the
 * step into practice and the way back out of it. Rows are reached through each screen's
 * RecyclerView, on a screen made tall enough by @Config for the rows used to be laid out. The
 * tests follow the position chain from topic list to word list to quiz, so they depend on the
 * script's topic order and on the Animals words.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.adapters.LearnWithPicturesAdapter;
import com.alritix.learnfrench.adapters.LearnWithPicturesDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LearnWithPicturesTest {

    static View row(RecyclerView recyclerView, int position) {
        // Gives null, and so throws here, for a row that is not laid out; callers idle the main
        // looper first when the list has just changed.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void topicsShowWithTheirPicturesAndOpenTheirWords() {
        LearnWithPicturesTopics topics = Robolectric.buildActivity(LearnWithPicturesTopics.class).setup().get();
        assertEquals(5, topics.recyclerView.getAdapter().getItemCount());
        View animals = row(topics.recyclerView, 1);
        assertEquals("Animals", ((TextView) animals.findViewById(R.id.textView_home)).getText().toString());
        ImageView picture = animals.findViewById(R.id.imageView_home);
        // Compares the resource the image was created from, so a wrong picture name fails even
        // when some image is shown.
        assertEquals(R.drawable.animals, shadowOf(picture.getDrawable()).getCreatedFromResId());

        animals.performClick();
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(LearnWithPicturesDetail.class.getName(), started.getComponent().getClassName());
        // Position 1 is passed unchanged; the detail screen turns it into id 2.
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals("Animals", started.getStringExtra("topic"));

        topics.onSupportNavigateUp();
        assertTrue(topics.isFinishing());
    }

    @Test
    public void aTopicsWordsShowMarkAndStartPracticeOnTheSameWords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnWithPicturesDetail.class)
                .putExtra("position", 1).putExtra("topic", "Animals");
        LearnWithPicturesDetail detail = Robolectric.buildActivity(LearnWithPicturesDetail.class, intent).setup().get();
        assertEquals("Animals", detail.getSupportActionBar().getTitle());
        View bear = row(detail.recyclerView, 3);
        assertEquals("L'ours", ((TextView) bear.findViewById(R.id.textView)).getText().toString());
        assertEquals(R.drawable.bear, shadowOf(((ImageView) bear.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, bear.findViewById(R.id.check_item).getVisibility());

        bear.performClick();
        // Rebinding every row checks that the mark comes back from the positions the screen keeps,
        // and not only from the icon set during the click.
        detail.recyclerView.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(detail.recyclerView, 3).findViewById(R.id.check_item).getVisibility());
        // Only the tapped row is marked.
        assertEquals(View.GONE, row(detail.recyclerView, 2).findViewById(R.id.check_item).getVisibility());

        detail.findViewById(R.id.card_view).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PracticeDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("Animals", started.getStringExtra("topic"));
        // The quiz gets position 0 and the flag; it reads id position + 2, which is the Animals
        // topic again.
        assertTrue(started.getBooleanExtra("isFromLearnWithPicturesDetail", false));

        PracticeDetail quiz = Robolectric.buildActivity(PracticeDetail.class, started).setup().get();
        Set<String> words = new HashSet<>();
        quiz.itemList.forEach(item -> words.add(item.getName()));
        // The quiz holds the same five Animals words in some order, so sets are compared.
        assertEquals(Set.of("Le chat", "Le chien", "Le lion", "L'ours", "Le canard"), words);
    }

    @Test
    public void listsFilledAfterTheyAreShownShowEveryRow() {
        LearnWithPicturesTopics topics = Robolectric.buildActivity(LearnWithPicturesTopics.class).setup().get();
        // A fresh adapter with no rows is attached and laid out first, so update must refresh a
        // list that is already shown.
        LearnWithPicturesAdapter adapter = new LearnWithPicturesAdapter(topics, topics);
        topics.recyclerView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.update(topics.mainItemList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Animals", ((TextView) row(topics.recyclerView, 1).findViewById(R.id.textView_home)).getText().toString());

        // The topic name is left out; the words are chosen by position alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnWithPicturesDetail.class).putExtra("position", 1);
        LearnWithPicturesDetail detail = Robolectric.buildActivity(LearnWithPicturesDetail.class, intent).setup().get();
        // This adapter is given no selected positions, and its rows must still bind with the check
        // hidden.
        LearnWithPicturesDetailAdapter words = new LearnWithPicturesDetailAdapter(detail, detail);
        detail.recyclerView.setAdapter(words);
        shadowOf(Looper.getMainLooper()).idle();
        words.update(detail.itemList);
        shadowOf(Looper.getMainLooper()).idle();
        View bear = row(detail.recyclerView, 3);
        assertEquals("L'ours", ((TextView) bear.findViewById(R.id.textView)).getText().toString());
        assertEquals("no word is marked yet", View.GONE, bear.findViewById(R.id.check_item).getVisibility());
    }

    @Test
    public void okInTheQuizsExitDialogReturnsToTheTopics() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeDetail.class)
                .putExtra("position", 0).putExtra("topic", "Animals").putExtra("isFromLearnWithPicturesDetail", true);
        PracticeDetail quiz = Robolectric.buildActivity(PracticeDetail.class, intent).setup().get();
        // Back opens the exit dialog instead of leaving at once.
        quiz.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        assertTrue(quiz.isFinishing());
        // With the flag set, OK leads to the picture topics; without it, OK leads to
        // PracticeTopics, as PracticeTest shows.
        assertEquals(LearnWithPicturesTopics.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
