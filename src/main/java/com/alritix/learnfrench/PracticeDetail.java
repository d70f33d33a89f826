/*
 * Runs a picture-word quiz for one topic: it loads the topic's words and images from
 * DatabaseHelper, shuffles them, and asks them in that order, each with four picture choices in a
 * two-column grid. setData builds the choices for the word at index progress and speaks that word.
 * practiceDetailClicked checks a tapped choice, advances progress on a match and calls setData
 * again after a delay; once progress reaches the word count, setData opens the finish dialog
 * instead. itemList, choiceList and progress are the shared state, and isReadyToClick blocks taps
 * while a result is shown. Banner and interstitial ads load after the first layout pass, and
 * onPause shows the interstitial when its stored pause count is 3, 6, 9 and so on.
 */
package com.alritix.learnfrench;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.alritix.learnfrench.adapters.PracticeDetailAdapter;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * Choice taps arrive through practiceDetailClicked with the tapped grid position and its card.
 */
public class PracticeDetail extends AppCompatActivity implements PracticeDetailAdapter.OnPracticeDetailClicked {

    /**
     * Index in itemList of the word being asked, which is also the number answered correctly so
     * far; it starts at 0, and reaching itemList.size() ends the quiz.
     */
    int progress;
    TextView questionCount, word;
    /**
     * Label text for questionCount, rebuilt as "progress / total" after each tap.
     */
    String count;
    AdView adView;
    /**
     * itemList holds every word of the topic in quiz order, and choiceList holds the four choices
     * shown for the current word.
     */
    ArrayList<LearnWithPicturesTopicDataClass> itemList, choiceList;
    RecyclerView recyclerView;
    PracticeDetailAdapter practiceDetailAdapter;
    ImageView readWord;
    GridLayoutManager gridLayoutManager;
    DatabaseHelper databaseHelper;
    ProgressBar progressBar;
    Animation animationShake, animationScale;
    SharedPreferences sharedPreferences;
    TextToSpeech textToSpeech;
    String topic;

    // ads stuff
    private FrameLayout adContainerView;
    private final static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The global-layout listener fires on every layout pass, so this flag limits ad loading to the
     * first pass.
     */
    private boolean initialLayoutComplete = false;
    InterstitialAd interstitialAd;

    /**
     * Cleared at the end of each handled tap and set back by a delayed task, so taps made during
     * the feedback delay are ignored.
     */
    private boolean isReadyToClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_detail);


        Toolbar toolbar = findViewById(R.id.toolbar_practice_detail);

        topic = getIntent().getStringExtra("topic");

        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_key);

            // The title is built from the intent's topic extra, so a missing extra shows "null
            // Exercise".
            getSupportActionBar().setTitle(topic + " Exercise");
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        Window window = getWindow();

        window.setStatusBarColor(getResources().getColor(R.color.blue));

        setupAndFindViews();

    }

    private void setupAndFindViews() {

        // finding views by ID
        progressBar = findViewById(R.id.progress_bar_learn_with_pictures_detail);
        databaseHelper = new DatabaseHelper(this);
        questionCount = findViewById(R.id.question_count);
        readWord = findViewById(R.id.read_word);
        word = findViewById(R.id.word);
        animationShake = AnimationUtils.loadAnimation(this, R.anim.horizontal_shake);
        animationScale = AnimationUtils.loadAnimation(this, R.anim.scale);
        sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);


        itemList = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(this, 2);

        // The position extra is offset by two to form the key for both database lookups; a missing
        // extra gives -1, so key 1.
        int position = getIntent().getIntExtra("position", -1);

        String images = databaseHelper.getSubImage(position + 2);

        String titles = databaseHelper.getSubName(position + 2);

        // Images and titles are newline-separated strings paired by index, so line i of each
        // describes the same word.
        String[] imagesArray = images.split("\n");
        String[] titlesArray = titles.split("\n");

        // The loop runs over the titles, so imagesArray needs at least as many lines as
        // titlesArray.
        for (int i = 0; i < titlesArray.length; i++) {

            // adding items to the arrayList
            itemList.add(new LearnWithPicturesTopicDataClass(imagesArray[i], titlesArray[i]));
        }

        // shuffling the item list
        Collections.shuffle(itemList);

        // initializing text to speech object
        textToSpeech = new TextToSpeech(this, status -> {

            // French is set only when the engine did not report an error; the engine package is
            // named explicitly in the constructor.
            if (status != TextToSpeech.ERROR)
                textToSpeech.setLanguage(Locale.FRENCH);

        }, "com.google.android.tts");

        // Must run before the adapter is built, because setData creates choiceList; without it the
        // adapter would receive null.
        setData();

        // setting up the recyclerview Adapter
        recyclerView = findViewById(R.id.recyclerView_practice_detail);
        practiceDetailAdapter = new PracticeDetailAdapter(this, choiceList, this);

        recyclerView.setAdapter(practiceDetailAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The bar counts correct answers, so its maximum is the word count and the label starts as
        // "0 / N".
        progressBar.setMax(itemList.size());
        count = progress + " / " + itemList.size();
        questionCount.setText(count);

        readWord.setOnClickListener(v -> {

            readWord.startAnimation(animationScale);

            // no word left to read once the last question is answered
            if (progress < itemList.size())
                textToSpeech.speak(itemList.get(progress).getName(), TextToSpeech.QUEUE_FLUSH, null, null);

        });

        // The initialization callback ignores its status; ad requests are made later from the
        // layout listener.
        MobileAds.initialize(this, initializationStatus -> {
        });

        adContainerView = findViewById(R.id.frame_layout_practise_topic_detail);
        adView = new AdView(this);
        adContainerView.addView(adView);

        ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();
        // Ads load here rather than directly so the container has been measured and getAdSize can
        // read its width.
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true;

                loadBanner();

                loadInterStitialAd();
            }
        });


        // handling back press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back presses, including the toolbar up arrow routed through onSupportNavigateUp,
                // ask for confirmation instead of leaving at once.
                exitDialog();
            }
        });

    }

    /**
     * Builds choiceList for the word at index progress, shows and speaks that word, or, once every
     * word is answered, opens the finish dialog after one second.
     */
    void setData() {

        // True while progress is a valid index, that is, while a question remains.
        if (progress <= itemList.size() - 1) {


            choiceList = new ArrayList<>();

            ArrayList<Integer> numbers = new ArrayList<>();

            Random random = new Random();

            // Draws distinct random indices until four are found; the loop only ends when itemList
            // holds at least four words.
            while (numbers.size() < 4) {

                int randomIndex = random.nextInt(itemList.size());

                if (!numbers.contains(randomIndex)) {

                    numbers.add(randomIndex);

                    choiceList.add(itemList.get(randomIndex));
                }
            }

            // Guarantees the answer is among the choices: with progress 3 and drawn indices {7, 1,
            // 9, 4}, item 7 at slot 0 is replaced, giving {3, 1, 9, 4}. The choices are the same
            // objects taken from itemList.
            if (!choiceList.contains(itemList.get(progress)))
                choiceList.set(0, itemList.get(progress));

            // Shuffling moves the answer out of the fixed slot 0 it may have been put in.
            Collections.shuffle(choiceList);
            Collections.shuffle(choiceList);

            word.setText(itemList.get(progress).getName());

            // progress is read when the task runs 200 ms later, not when it is posted.
            new Handler().postDelayed(() -> textToSpeech.speak(itemList.get(progress).getName(), TextToSpeech.QUEUE_FLUSH, null, null), 200);

        } else {

            // Reached only after the last correct answer, when progress equals itemList.size().
            new Handler().postDelayed(this::quizFinishDialog, 1000);

        }

    }

    private void loadBanner() {

        // Configure the banner ad unit and size.
        adView.setAdUnitId(AD_UNIT_ID);
        // getAdSize needs the container width, which is why loadBanner runs from the layout
        // listener.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // The listener is attached after loadAd, and every callback is empty, so load results are
        // not acted on.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when the ad is displayed.
            }
        });
    }

    /**
     * Converts the container or screen width from pixels to dp for an adaptive banner: for
     * example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {

        // From API 30 the window bounds are the fallback; older versions always use the display
        // width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            final Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();

            float adWidthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full window width.
            if (adWidthPixels == 0)
                adWidthPixels = bounds.width();

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / getResources().getDisplayMetrics().density));
        }

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }


    /**
     * Shown when the quiz is over: it plays a sound and offers to retry, pick another topic, or go
     * home.
     */
    private void quizFinishDialog() {

        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.quiz_finish_dialog, null);
        dialog.setContentView(view);

        Button tryAgain = view.findViewById(R.id.dialog_practice_again);
        Button viewTopics = view.findViewById(R.id.dialog_practice_topics);
        Button backHome = view.findViewById(R.id.dialog_home);

        // finding back key ImageView here
        ImageView backKey = view.findViewById(R.id.practice_finish_dialog_back_key);

        dialog.show();
        // Cancelling is off, so only the buttons, the back key and the key listener close the
        // dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog covers the whole window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // handling all the clicks here

        tryAgain.setOnClickListener(v -> {

            // Restarting with this activity's own intent keeps the same topic and position extras,
            // so the retry loads the same words in a new random order.
            Intent intent = getIntent();
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();
        });

        viewTopics.setOnClickListener(v -> {

            Intent intent = new Intent(PracticeDetail.this, PracticeTopics.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();

        });

        backHome.setOnClickListener(v -> {

            Intent intent = new Intent(PracticeDetail.this, MainActivity.class);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();

        });

        // Unlike the buttons, this neither dismisses the dialog nor finishes the activity.
        backKey.setOnClickListener(v -> {

            Intent intent = new Intent(PracticeDetail.this, PracticeTopics.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        });

        // The listener returns true for every key, so all key events are consumed while the dialog
        // is open.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                Intent intent = new Intent(PracticeDetail.this, PracticeTopics.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                dialog.dismiss();
                finish();
            }
            return true;
        });

        // Each player releases itself when playback completes.
        MediaPlayer player = MediaPlayer.create(this, R.raw.quiz_finished);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /**
     * Confirms leaving the quiz; on OK it finishes and opens the screen that the extras say this
     * quiz was reached from.
     */
    void exitDialog() {

        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Dialog dialog = new Dialog(this);
        View view1 = getLayoutInflater().inflate(R.layout.exit_dialog, null);

        View ok = view1.findViewById(R.id.exit_ok);
        View cancel = view1.findViewById(R.id.exit_cancel);

        ok.setOnClickListener(v -> {
            finish();
            // The extra chooses the destination, defaulting to the practice topics list when it is
            // absent.
            if (getIntent().getBooleanExtra("isFromLearnWithPicturesDetail", false))
                startActivity(new Intent(PracticeDetail.this, LearnWithPicturesTopics.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            else
                startActivity(new Intent(PracticeDetail.this, PracticeTopics.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            dialog.dismiss();

        });

        cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view1);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Outside touches do not close the dialog, but the back key can still dismiss it.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Loads one interstitial into interstitialAd; it stays null until the load succeeds.
     */
    private void loadInterStitialAd() {

        String intAdId = "ca-app-pub-0000000000000000/0000000001";

        MobileAds.initialize(this, initializationStatus -> {
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, intAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = interstitialAd1;
                        Log.i("ContentValues", "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("ContentValues", "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d("ContentValues", "Ad dismissed fullscreen content.");

                                // Clearing the reference after dismissal makes the same ad
                                // impossible to show again; no new load is started here.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e("ContentValues", "Ad failed to show fullscreen content.");

                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("ContentValues", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("ContentValues", "Ad showed fullscreen content.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("ContentValues", loadAdError.toString());


                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only if one is loaded; otherwise the request is just logged.
     */
    private void showInterStitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(PracticeDetail.this);
        } else {

            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }

    /**
     * Every finish, including from the dialogs, plays the slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sends the toolbar up arrow through the back dispatcher so it reaches the exit dialog.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    // method to vibrate the device
    void vibrate() {
        // Vibrates for 50 ms, using VibrationEffect from API 26 and the older long-duration call
        // below it.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else v.vibrate(50);
    }

    @Override
    protected void onPause() {

        // Counts pauses across runs in shared preferences; the value read is the count before this
        // pause.
        int i = sharedPreferences.getInt("numberOfTimes", 0);

        sharedPreferences.edit().putInt("numberOfTimes", i + 1).apply();

        // With stored counts 0, 1, 2, 3 the ad shows at 3, that is on the fourth counted pause,
        // then at 6, 9 and so on.
        if (i != 0 && i % 3 == 0)
            showInterStitialAd();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the speech engine created in setupAndFindViews.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Handles one tap: it checks it against the current word, gives feedback, and schedules the
     * next question or re-enables taps.
     */
    @Override
    public void practiceDetailClicked(int position, MaterialCardView cardView) {

        if (isReadyToClick) {

            // Choices are compared by name, so any choice with the same name as the current word
            // counts as correct.
            if (choiceList.get(position).getName().equals(itemList.get(progress).getName())) {
                // Moving progress before the delayed setData makes that call build the next
                // question or, after the last word, the finish dialog.
                progress++;
                cardView.setStrokeColor(getResources().getColor(R.color.green1));

                // After one second the next choices are built, the adapter is updated only if a
                // question remains, and the four cards' strokes are reset.
                new Handler().postDelayed(() -> {

                    setData();

                    // On the last answer setData opens the dialog instead, so the adapter keeps
                    // its old choices.
                    if (progress < itemList.size()) {

                        practiceDetailAdapter.update(choiceList);

                        readWord.startAnimation(animationScale);

                    }

                    // Assumes the grid has laid out views at positions 0 to 3; requireNonNull
                    // throws if one is missing.
                    for (int i = 0; i < 4; i++) {

                        MaterialCardView cardView1 = Objects.requireNonNull(gridLayoutManager.findViewByPosition(i)).findViewById(R.id.card_view_detail_practice);

                        cardView1.setStrokeColor(0);

                    }

                }, 1000);

                // to make sure only one view is clicked at one time
                new Handler().postDelayed(() -> isReadyToClick = true, 2000);

                MediaPlayer player = MediaPlayer.create(this, R.raw.correct_answer);
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();

            } else {
                vibrate();

                cardView.startAnimation(animationShake);
                cardView.setStrokeColor(Color.RED);

                // The red stroke is cleared after 800 ms and taps return after 1000 ms, so a wrong
                // tap can be retried.
                new Handler().postDelayed(() -> cardView.setStrokeColor(0), 800);

                // to make sure only one view is clicked at one time
                new Handler().postDelayed(() -> isReadyToClick = true, 1000);

                MediaPlayer player = MediaPlayer.create(this, R.raw.wrong_answer);
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }

            cardView.setStrokeColor(null);

            // Runs for both outcomes; after a wrong tap the label and bar keep their values.
            count = progress + " / " + itemList.size();
            questionCount.setText(count);
            progressBar.setProgress(progress);

            // This is set after the delayed tasks are posted, but those tasks run later on the
            // same thread, so this line runs first and they set it back.
            isReadyToClick = false;
        }

    }
}
