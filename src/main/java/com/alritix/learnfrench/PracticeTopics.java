package com.alritix.learnfrench;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.alritix.learnfrench.adapters.PracticeAdapter;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;
import com.alritix.learnfrench.dataclasses.PracticeTopicsDataClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the practice topics taken from the main table. Tapping one opens PracticeDetail with its
 * list position and name.
 */
public class PracticeTopics extends AppCompatActivity implements PracticeAdapter.OnPracticeTopicClicked {

    RecyclerView recyclerView;
    PracticeAdapter practiceAdapter;
    LinearLayoutManager linearLayoutManager;

    // ads stuff
    AdView adView;
    private FrameLayout adContainerView;
    private final static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002";
    private boolean initialLayoutComplete = false;

    ArrayList<LearnWithPicturesTopicDataClass> mainItemList;
    DatabaseHelper databaseHelper;

    List<PracticeTopicsDataClass> allPracticeTopics, filteredPracticeTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_topics);
        Toolbar toolbar = findViewById(R.id.practice_toolbar);
        setSupportActionBar(toolbar);

        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.blue));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_key);
            getSupportActionBar().setTitle(getString(R.string.practice_topics));
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setupAndFindViews();

    }

    private void setupAndFindViews() {

        // creating lists
        filteredPracticeTopics = new ArrayList<>();

        // Must run before the adapter is built, because it fills allPracticeTopics.
        getAllPracticeTopics();

        // setting up the adapter
        practiceAdapter = new PracticeAdapter(this, allPracticeTopics, this);
        recyclerView = findViewById(R.id.practice_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(practiceAdapter);


        MobileAds.initialize(this, initializationStatus -> {
        });

        adContainerView = findViewById(R.id.frame_layout_practise_topics);
        adView = new AdView(this);
        adContainerView.addView(adView);

        ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();
        // Fires on every layout pass. The flag loads the banner once, after the container has a
        // width.
        viewTreeObserver.addOnGlobalLayoutListener(() -> {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true;

                loadBanner();
            }
        });

    }

    private void loadBanner() {

        // Configure the banner ad unit and size.
        adView.setAdUnitId(AD_UNIT_ID);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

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
     * Width in dp is pixels divided by density; for example, 1080 px at density 2.75 gives 392 dp.
     * On API 30 and up, a container still 0 wide falls back to the window width.
     */
    private AdSize getAdSize() {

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
     * Main item 0 is skipped, so list position p holds main item p + 1. A main list with zero or
     * one item gives no topics.
     */
    void getAllPracticeTopics() {

        // creating a list
        allPracticeTopics = new ArrayList<>();

        // initializing database
        databaseHelper = new DatabaseHelper(this);

        // getting all practice topics (main list)
        mainItemList = databaseHelper.getMainNamesAndImages();

        for (int i = 1; i < mainItemList.size(); i++) {
            // The stored number is the main list index i, not the list position.
            allPracticeTopics.add(new PracticeTopicsDataClass(i, mainItemList.get(i).getName(), mainItemList.get(i).getImage()));
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back key.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        // Every finish uses the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void practiceClicked(int position, ConstraintLayout constraintLayout) {
        // Sends the list position rather than the stored number; PracticeDetail adds 2 to it for
        // its database lookups. The topic name becomes the quiz title.
        startActivity(new Intent(PracticeTopics.this, PracticeDetail.class).putExtra("position", position)
                .putExtra("topic", allPracticeTopics.get(position).getPractice()));

        // Slides in the opposite direction to the finish animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
