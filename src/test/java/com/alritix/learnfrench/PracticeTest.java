/*
 * Robolectric tests of the practice section: the numbered topic list and the picture quiz with its
 * sounds, speech, outlines, counters and dialogs. Media players get a fixed length and are
 * recorded as they are created, so lastSound sees the newest one and its state can be checked
 * after the feedback delay. Time passes only through wait, which runs the main looper's delayed
 * work. outline draws a card with native graphics to read its border colour. Quiz tests start on
 * Animals and find the right card by name through rightPosition.
 */
package com.alritix.learnfrench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PracticeTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<PracticeDetail> controller;
    private PracticeDetail quiz;

    @Before
    public void registerMedia() {
        // Every media source reports 300 ms of playback and no preparing delay, so each sound
        // completes 300 ms after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Players are added in creation order, so the last entry is the most recent sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void startQuiz() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeDetail.class)
                .putExtra("position", 0).putExtra("topic", "Animals");
        controller = Robolectric.buildActivity(PracticeDetail.class, intent).setup();
        quiz = controller.get();
    }

    private static void wait(int millis) {
        // Delayed callbacks that fall due within the time are run, so the feedback timers and the
        // speech delay fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View card(int position) {
        return quiz.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int rightPosition() {
        // progress counts the right answers so far and so is the index of the current word; the
        // choice with that name is the right card.
        String word = quiz.itemList.get(quiz.progress).getName();
        for (int i = 0; i < 4; i++) if (quiz.choiceList.get(i).getName().equals(word)) return i;
        throw new AssertionError("no choice is the current word");
    }

    /** The colour of the card's outline, drawn as the screen shows it. */
    private int outline(View card) {
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        View cardView = card.findViewById(R.id.card_view_detail_practice);
        // Sampled at the card's horizontal middle, four pixels below the card view's top, where
        // the outline colour shows; NATIVE graphics mode makes the draw produce real pixels.
        return bitmap.getPixel(card.getWidth() / 2, cardView.getTop() + 4);
    }

    private ShadowMediaPlayer lastSound() {
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        // The newest player must already be playing when it is fetched.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        return sound;
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceTopicsListTheNumberedTopicsAndOpenTheQuiz() {
        PracticeTopics topics = Robolectric.buildActivity(PracticeTopics.class).setup().get();
        // Four practice topics are listed; row 2 is numbered 3 and reads Colors.
        assertEquals(4, topics.recyclerView.getAdapter().getItemCount());
        View colors = topics.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("3", ((TextView) colors.findViewById(R.id.practice_topic_number)).getText().toString());
        assertEquals("Colors", ((TextView) colors.findViewById(R.id.practice_topic)).getText().toString());

        colors.performClick();
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(PracticeDetail.class.getName(), started.getComponent().getClassName());
        // Position 2 reaches the quiz unchanged and, read as id 4, loads the Colors words, Rouge
        // among them.
        assertEquals(2, started.getIntExtra("position", -1));
        assertEquals("Colors", started.getStringExtra("topic"));
        PracticeDetail colorsQuiz = Robolectric.buildActivity(PracticeDetail.class, started).setup().get();
        assertTrue(colorsQuiz.itemList.stream().anyMatch(item -> item.getName().equals("Rouge")));

        topics.onSupportNavigateUp();
        assertTrue(topics.isFinishing());
    }

    @Test
    public void aRoundShowsFourDistinctPicturesWithTheWordReadAloud() {
        startQuiz();
        // The title is the topic name followed by Exercise.
        assertEquals("Animals Exercise", quiz.getSupportActionBar().getTitle());
        assertEquals(5, quiz.itemList.size());
        // Four different choices, one of them the current word; the prompt shows that word, and
        // the counter starts at 0 of 5.
        assertEquals(4, new HashSet<>(quiz.choiceList).size());
        String word = quiz.itemList.get(0).getName();
        assertTrue(quiz.choiceList.stream().map(LearnWithPicturesTopicDataClass::getName).anyMatch(word::equals));
        assertEquals(word, text(R.id.word));
        assertEquals("0 / 5", text(R.id.question_count));
        assertEquals(5, quiz.progressBar.getMax());

        // The word is spoken about 200 ms in, and the read button speaks it again on demand.
        wait(200);
        ShadowTextToSpeech speech = shadowOf(quiz.textToSpeech);
        assertEquals(word, speech.getLastSpokenText());
        speech.clearLastSpokenText();
        quiz.readWord.performClick();
        assertEquals(word, speech.getLastSpokenText());
    }

    @Test
    public void aRightTapOutlinesGreenPlaysItsSoundAndMovesToTheNextWord() {
        startQuiz();
        View right = card(rightPosition());
        right.performClick();
        // A right tap outlines the card green, plays correct_answer and moves the counter and the
        // progress bar on at once.
        assertEquals(quiz.getColor(R.color.green1), outline(right));
        ShadowMediaPlayer sound = lastSound();
        assertEquals(R.raw.correct_answer, sound.getSourceResId());
        assertEquals("1 / 5", text(R.id.question_count));
        assertEquals(1, quiz.progressBar.getProgress());

        // A further tap during the feedback leaves the counter at 1.
        card(0).performClick();
        assertEquals("taps during the feedback are ignored", "1 / 5", text(R.id.question_count));

        // After a second the next word is shown, the outline is white again and the played sound
        // has been released.
        wait(1000);
        assertEquals(quiz.itemList.get(1).getName(), text(R.id.word));
        assertEquals("the outline is gone", Color.WHITE, outline(right));
        assertEquals("the played sound is released", ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void aWrongTapVibratesShakesOutlinesRedAndDoesNotCount() {
        startQuiz();
        // The card after the right one, wrapping from 3 to 0, is always a wrong choice.
        int wrong = (rightPosition() + 1) % 4;
        View card = card(wrong);
        card.performClick();
        // A wrong tap vibrates, runs the shake animation on the card view, outlines red and plays
        // wrong_answer, but the counter stays at 0.
        Vibrator vibrator = (Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertSame(quiz.animationShake, card.findViewById(R.id.card_view_detail_practice).getAnimation());
        assertEquals(Color.RED, outline(card));
        ShadowMediaPlayer sound = lastSound();
        assertEquals(R.raw.wrong_answer, sound.getSourceResId());
        assertEquals("0 / 5", text(R.id.question_count));

        wait(1000);
        assertEquals("the outline is gone", Color.WHITE, outline(card));
        assertEquals("the played sound is released", ShadowMediaPlayer.State.END, sound.getState());
        // Once the feedback is over, a right tap counts again.
        card(rightPosition()).performClick();
        assertEquals("taps count again after the feedback", "1 / 5", text(R.id.question_count));
    }

    @Test
    public void theLastWordOpensTheFinishDialogWhoseButtonsLeadOn() {
        startQuiz();
        // Five right answers with two seconds each; the finish dialog must not appear before the
        // fifth.
        for (int i = 0; i < 5; i++) {
            assertNull(ShadowDialog.getLatestDialog());
            card(rightPosition()).performClick();
            wait(2000);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowMediaPlayer sound = lastSound();
        assertEquals(R.raw.quiz_finished, sound.getSourceResId());
        // 300 ms is the length set in registerMedia, after which the finish sound has been
        // released.
        wait(300);
        assertEquals("the played sound is released", ShadowMediaPlayer.State.END, sound.getState());

        // Practice again restarts the quiz on the same topic with FLAG_ACTIVITY_CLEAR_TOP and
        // closes the dialog.
        dialog.findViewById(R.id.dialog_practice_again).performClick();
        Intent again = shadowOf(quiz).getNextStartedActivity();
        assertEquals(PracticeDetail.class.getName(), again.getComponent().getClassName());
        assertEquals("Animals", again.getStringExtra("topic"));
        assertNotEquals(0, again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(dialog.isShowing());

        // The other buttons are clicked on the same, already dismissed dialog, and each still
        // starts its screen: the topic list, home, and the topic list again for the dialog's back
        // key.
        int[] buttons = {R.id.dialog_practice_topics, R.id.dialog_home, R.id.practice_finish_dialog_back_key};
        Class<?>[] screens = {PracticeTopics.class, MainActivity.class, PracticeTopics.class};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        }

        // The hardware back key on the dialog also leads to the topics and finishes the quiz.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PracticeTopics.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backDuringTheQuizAsksFirstCancelStaysOkLeavesForTheTopics() {
        startQuiz();
        // Up during a quiz opens the exit dialog; cancel closes it and the quiz stays open.
        quiz.onSupportNavigateUp();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(quiz.isFinishing());

        quiz.getOnBackPressedDispatcher().onBackPressed();
        // Without the flag from the picture lessons, OK finishes the quiz and opens
        // PracticeTopics.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok).performClick();
        assertTrue(quiz.isFinishing());
        assertEquals(PracticeTopics.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());

        // Destroying the activity shuts down its speech engine.
        controller.pause().stop().destroy();
        assertTrue("the speech engine is shut down", shadowOf(quiz.textToSpeech).isShutdown());
    }
}
