/*
 * Shows a list of phrase pairs (French and English) read from DatabaseHelper in a RecyclerView
 * backed by GeneralAdapter, and lets the user switch to a favorites list, search, share a phrase,
 * toggle its favorite flag and hear the French text through TextToSpeech. The full or favorite
 * list lives in allDailyConversation and search hits in filteredDailyConversation. The adapter
 * callbacks index into filteredDailyConversation when it has entries and into allDailyConversation
 * otherwise, so both lists must match what the adapter shows. isFavoriteRecyclerviewVisible
 * records the active mode and picks the database query for each refresh. A banner ad is sized from
 * its container's width and loaded once, after the first layout pass.
 */
package com.alritix.learnfrench;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.alritix.learnfrench.adapters.GeneralAdapter;
import com.alritix.learnfrench.dataclasses.GeneralDataClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the favorites icon and as the GeneralAdapter callback for
 * each row's share, favorite and read buttons.
 */
public class DailyConversation extends AppCompatActivity implements View.OnClickListener, GeneralAdapter.OnItemClicked {
    LinearLayoutManager linearLayoutManager;
    List<GeneralDataClass> allDailyConversation;
    GeneralAdapter generalAdapter;
    List<GeneralDataClass> filteredDailyConversation;
    DatabaseHelper databaseHelper;
    RecyclerView recyclerView;
    ImageView favoriteDailyConversation;
    ConstraintLayout constraintEmptyView;
    /**
     * Last query received by onQueryTextChange; favoriteClicked applies it again when a filtered
     * list is showing.
     */
    String text;
    /**
     * True while the favorites list replaces the full list; onClick sets it and handleBackButton
     * clears it.
     */
    boolean isFavoriteRecyclerviewVisible = false, isSearchViewExpanded = false;
    SearchView searchView;
    TextToSpeech textToSpeech;
    Animation animationScale;
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * The global layout listener fires on every layout pass, so this flag limits loadBanner to one
     * call.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Ad unit identifier applied to the banner in loadBanner before the request is made.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_conversation);
        Toolbar toolbar = findViewById(R.id.toolbar_daily_conversation);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_key);
            getSupportActionBar().setTitle(getString(R.string.daily_conversation));
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        setupAndFindViews();
        // Routes system back through handleBackButton, so back first leaves favorites mode and
        // only then closes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackButton();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is the SearchView of the action_search item; the lines below restyle its
        // inner views, looked up by the Material library ids.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search");
        View searchPlate = searchView.findViewById(com.google.android.material.R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);
        ImageView searchButton = searchView.findViewById(com.google.android.material.R.id.search_button);
        // SRC_IN keeps the icon's shape and replaces its colour with white.
        searchButton.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // Hides the favorites icon when the search field gains focus in full-list mode; in
        // favorites mode onClick has already hidden it.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            isSearchViewExpanded = true;
            if (!isFavoriteRecyclerviewVisible) {
                if (hasFocus) {
                    favoriteDailyConversation.setVisibility(View.GONE);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reloads the source list from the database on every keystroke, so favorite
                // changes made since the last query are included.
                if (isFavoriteRecyclerviewVisible) {
                    allDailyConversation = databaseHelper.getAllFavoriteDailyConversation();
                } else {
                    allDailyConversation = databaseHelper.getAllDailyConversation();
                }

                text = newText;
                // Clearing first means an empty query leaves filteredDailyConversation empty,
                // which sends the item callbacks back to allDailyConversation.
                filteredDailyConversation.clear();

                if (newText.equals("")) {
                    generalAdapter.updateAll(allDailyConversation);
                } else {
                    // Case-insensitive substring match on either language: the query "BON"
                    // lowercases to "bon" and keeps a row whose French text is "Bonjour".
                    for (GeneralDataClass generalDataClass : allDailyConversation) {
                        if (generalDataClass.getFrench().toLowerCase().contains(newText.toLowerCase()) || generalDataClass.getEnglish().toLowerCase().contains(newText.toLowerCase())) {
                            filteredDailyConversation.add(generalDataClass);
                        }
                    }
                    generalAdapter.updateAll(filteredDailyConversation);
                }
                return false;
            }
        });
        // Restores the favorites icon only in full-list mode; returning false lets SearchView
        // clear and collapse as usual.
        searchView.setOnCloseListener(() -> {
            if (!isFavoriteRecyclerviewVisible) {
                favoriteDailyConversation.setVisibility(View.VISIBLE);
            }
            isSearchViewExpanded = false;
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the list, adapter, favorites icon, speech engine and ad container; onCreate calls it
     * after setContentView, which the findViewById lookups need.
     */
    private void setupAndFindViews() {
        filteredDailyConversation = new ArrayList<>();
        databaseHelper = new DatabaseHelper(this);
        allDailyConversation = databaseHelper.getAllDailyConversation();
        generalAdapter = new GeneralAdapter(this, allDailyConversation, this);

        recyclerView = findViewById(R.id.daily_conversation_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(generalAdapter);

        favoriteDailyConversation = findViewById(R.id.favorite_daily_conversation);
        favoriteDailyConversation.setOnClickListener(this);
        constraintEmptyView = findViewById(R.id.empty_favorite_daily_conversation);
        animationScale = AnimationUtils.loadAnimation(this, R.anim.scale);

        // The engine starts asynchronously. The language is set only when the status is not
        // TextToSpeech.ERROR, and the field is assigned before the callback can run.
        textToSpeech = new TextToSpeech(this, status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.FRENCH);
            }
        }, "com.google.android.tts");

        // Starts the Mobile Ads SDK with an empty completion callback; the banner request waits
        // for the layout listener below instead.
        MobileAds.initialize(this, initializationStatus -> {
        });

        adContainerView = findViewById(R.id.frame_layout_daily_conversation);
        adView = new AdView(this);
        adContainerView.addView(adView);
        // The banner width depends on the container, so load it once the first layout pass is done
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true;
                loadBanner();
            }
        });
    }

    /**
     * Sets the unit id and size before loadAd so the request carries both; every listener callback
     * is empty.
     */
    private void loadBanner() {
        adView.setAdUnitId(AD_UNIT_ID);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Returns an anchored adaptive banner size for a width in dp, found by dividing pixels by
     * screen density: 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            // The container width is 0 until it has been laid out, so the window bounds width is
            // the fallback.
            float widthPixels = adContainerView.getWidth();
            if (widthPixels == 0f) {
                widthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // WindowMetrics needs API 30, so older devices use the display width in pixels.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide transition after every finish, including the one from
        // handleBackButton.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow follows the same path as system back.
        handleBackButton();
        return super.onNavigateUp();
    }

    /**
     * In favorites mode, restores the full list with a new adapter, resets the views and title and
     * collapses the search; otherwise closes the activity.
     */
    void handleBackButton() {
        if (isFavoriteRecyclerviewVisible) {
            allDailyConversation = databaseHelper.getAllDailyConversation();
            generalAdapter = new GeneralAdapter(this, allDailyConversation, this);
            recyclerView = findViewById(R.id.daily_conversation_recyclerview);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(generalAdapter);
            isFavoriteRecyclerviewVisible = false;
            constraintEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            favoriteDailyConversation.setVisibility(View.VISIBLE);
            // Relies on searchView having been set by onCreateOptionsMenu.
            searchView.onActionViewCollapsed();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.daily_conversation));
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Enters favorites mode: hides the icon, swaps in a new adapter over the favorite rows and
        // shows the empty-state layout when there are none.
        if (view.getId() == R.id.favorite_daily_conversation) {
            favoriteDailyConversation.setVisibility(View.GONE);
            allDailyConversation = databaseHelper.getAllFavoriteDailyConversation();

            generalAdapter = new GeneralAdapter(this, allDailyConversation, this);
            recyclerView = findViewById(R.id.daily_conversation_recyclerview);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(generalAdapter);

            if (allDailyConversation.size() == 0) {
                constraintEmptyView.setVisibility(View.VISIBLE);
            } else {
                constraintEmptyView.setVisibility(View.GONE);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.favorites));
            }
            isFavoriteRecyclerviewVisible = true;
        }
    }

    @Override
    public void shareClicked(int position, ImageView share) {
        // A non-empty filtered list means position refers to the search results; otherwise it
        // refers to the full or favorite list. The pair goes into EXTRA_SUBJECT as "French: …" and
        // "English: …" on two lines.
        if (filteredDailyConversation.size() == 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "French: " + allDailyConversation.get(position).getFrench() + "\n" +"English: " + allDailyConversation.get(position).getEnglish());
            startActivity(Intent.createChooser(intent, ""));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "French: " + filteredDailyConversation.get(position).getFrench() + "\n" +"English: " + filteredDailyConversation.get(position).getEnglish());
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    /**
     * Toggles the tapped row's favorite flag, stored as the string "0" or "1", and refreshes the
     * list; position is resolved by the same rule as in shareClicked.
     */
    @Override
    public void favoriteClicked(int position, ImageView favorite) {
        if (filteredDailyConversation.size() == 0) {
            // The list comes from getAllFavoriteDailyConversation, so a tap sets the flag to "0";
            // after the reload, setupVisibility shows the empty layout if no rows remain.
            if (isFavoriteRecyclerviewVisible) {
                allDailyConversation = databaseHelper.getAllFavoriteDailyConversation();
                if (allDailyConversation.size() == 0) {
                    constraintEmptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    databaseHelper.updateDailyConversation(allDailyConversation.get(position).getId(), "0");
                }
                allDailyConversation = databaseHelper.getAllFavoriteDailyConversation();
                setupVisibility();
            } else {
                allDailyConversation = databaseHelper.getAllDailyConversation();
                // In the full list the flag flips: "0" becomes "1" and any other value becomes
                // "0".
                if (allDailyConversation.get(position).getIsFavorite().equals("0")) {
                    databaseHelper.updateDailyConversation(allDailyConversation.get(position).getId(), "1");
                } else {
                    databaseHelper.updateDailyConversation(allDailyConversation.get(position).getId(), "0");
                }
                allDailyConversation = databaseHelper.getAllDailyConversation();
            }
            generalAdapter.updateAll(allDailyConversation);
            // updateAll installs the reloaded list and notifyItemChanged redraws the tapped row.
            generalAdapter.notifyItemChanged(position);
        } else {

            // Toggles by the filtered row's id, then reloads by mode so the filter below runs over
            // current database rows.
            if (filteredDailyConversation.get(position).getIsFavorite().equals("0")) {
                databaseHelper.updateDailyConversation(filteredDailyConversation.get(position).getId(), "1");
            } else {
                databaseHelper.updateDailyConversation(filteredDailyConversation.get(position).getId(), "0");
            }
            if (isFavoriteRecyclerviewVisible) {
                allDailyConversation = databaseHelper.getAllFavoriteDailyConversation();
                setupVisibility();
            } else {
                allDailyConversation = databaseHelper.getAllDailyConversation();
            }

            // Re-apply the current search query to the refreshed list
            filteredDailyConversation.clear();

            for (GeneralDataClass generalDataClass : allDailyConversation) {
                if (generalDataClass.getFrench().toLowerCase().contains(text.toLowerCase()) || generalDataClass.getEnglish().toLowerCase().contains(text.toLowerCase())) {
                    filteredDailyConversation.add(generalDataClass);
                }
            }
            generalAdapter.updateAll(filteredDailyConversation);
            generalAdapter.notifyDataSetChanged();
        }
        // With the item animator removed, row refreshes from here on are not animated.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void readButtonClicked(int position, ImageView readButton) {
        if (filteredDailyConversation.size() == 0) {
            // QUEUE_FLUSH drops any phrase still being spoken, so the tapped one plays at once.
            textToSpeech.speak(allDailyConversation.get(position).getFrench(), TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(filteredDailyConversation.get(position).getFrench(), TextToSpeech.QUEUE_FLUSH, null, null);
        }
        // Plays the scale animation on the tapped read button as visual feedback.
        readButton.startAnimation(animationScale);
    }

    /**
     * Shows the empty-state layout in place of the list when allDailyConversation has no rows.
     */
    void setupVisibility() {
        if (allDailyConversation.size() == 0) {
            constraintEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            constraintEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
