/*
 * Shows every topic of the main table with its picture and opens the word list of the topic the
 * user taps. The rows are read once in onCreate and kept in mainItemList. The adapter reports only
 * a position back, and the click handler uses it to look up the topic's name in that list.
 */
package com.alritix.learnfrench;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.adapters.LearnWithPicturesAdapter;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.util.ArrayList;

/**
 * Lists every main topic with its picture. Tapping one opens LearnWithPicturesDetail with its list
 * position and name.
 */
public class LearnWithPicturesTopics extends AppCompatActivity implements LearnWithPicturesAdapter.OnItemClicked {

    RecyclerView recyclerView;
    LearnWithPicturesAdapter learnWithPicturesAdapter;
    DatabaseHelper databaseHelper;
    ArrayList<LearnWithPicturesTopicDataClass> mainItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_with_pictures);
        Toolbar toolbar = findViewById(R.id.learn_with_pictures_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_key);
            getSupportActionBar().setTitle(getString(R.string.learn_with_pictures));
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        databaseHelper = new DatabaseHelper(this);
        // Read once here; changes to the table show only when the screen is created again.
        mainItemList = databaseHelper.getMainNamesAndImages();

        learnWithPicturesAdapter = new LearnWithPicturesAdapter(this, this);
        // The positions the adapter reports index this list, which is why itemClicked can take the
        // name from mainItemList.
        learnWithPicturesAdapter.update(mainItemList);
        recyclerView = findViewById(R.id.learn_with_pictures_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(learnWithPicturesAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // No back callback is registered here, so the dispatcher's default finishes this screen.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void itemClicked(int position) {
        // Main list position p is the topic with id p + 1.
        startActivity(new Intent(LearnWithPicturesTopics.this, LearnWithPicturesDetail.class).putExtra("position", position)
                .putExtra("topic", mainItemList.get(position).getName()));
        // Called after startActivity so the new screen slides in from the right; finish uses the
        // reverse pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
