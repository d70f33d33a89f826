/*
 * Shows the words of one topic, each with its picture, and lets the user mark words and then start
 * a quiz on the same topic. The topic arrives as a list position and a name in the intent. The
 * position becomes a row id of the main table, and that row's two line-separated columns are
 * zipped into one list for the adapter. Marked positions are kept in a list owned here and handed
 * to the adapter, and a tap on the practice card starts PracticeDetail.
 */
package com.alritix.learnfrench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.adapters.LearnWithPicturesDetailAdapter;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.util.ArrayList;

/**
 * The words of one topic with their pictures. A tap marks the picture; start practice opens the
 * quiz on the same words.
 */
public class LearnWithPicturesDetail extends AppCompatActivity implements LearnWithPicturesDetailAdapter.OnItemClicked {

    RecyclerView recyclerView;
    LearnWithPicturesDetailAdapter learnWithPicturesDetailAdapter;
    DatabaseHelper databaseHelper;
    ArrayList<LearnWithPicturesTopicDataClass> itemList;
    ArrayList<Integer> selectedPositions;
    int position;
    String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_with_pictures_detail);
        Toolbar toolbar = findViewById(R.id.learn_with_pictures_detail_toolbar);
        setSupportActionBar(toolbar);

        // The position defaults to 0, the first topic, when the extra is missing; the name has no
        // default and is null when absent.
        position = getIntent().getIntExtra("position", 0);
        topic = getIntent().getStringExtra("topic");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_key);
            getSupportActionBar().setTitle(topic);
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Main list position p is the topic with id p + 1; images and titles pair up by line.
        databaseHelper = new DatabaseHelper(this);
        String[] imagesArray = databaseHelper.getSubImage(position + 1).split("\n");
        String[] titlesArray = databaseHelper.getSubName(position + 1).split("\n");
        itemList = new ArrayList<>();
        for (int i = 0; i < titlesArray.length; i++) {
            itemList.add(new LearnWithPicturesTopicDataClass(imagesArray[i], titlesArray[i]));
        }

        selectedPositions = new ArrayList<>();
        learnWithPicturesDetailAdapter = new LearnWithPicturesDetailAdapter(this, this);
        learnWithPicturesDetailAdapter.update(itemList);
        // The list handed over here is the same one itemClicked adds to.
        learnWithPicturesDetailAdapter.setSelectedPositions(selectedPositions);
        recyclerView = findViewById(R.id.learn_with_pictures_detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(learnWithPicturesDetailAdapter);

        // PracticeDetail reads the topic with id position + 2.
        findViewById(R.id.card_view).setOnClickListener(v -> {
            // Passing position - 1 makes PracticeDetail read id (position - 1) + 2 = position + 1,
            // the topic shown here: Animals at position 1 is sent as 0 and read as id 2. The flag
            // changes where the quiz's exit dialog leads.
            startActivity(new Intent(LearnWithPicturesDetail.this, PracticeDetail.class).putExtra("position", position - 1)
                    .putExtra("topic", topic).putExtra("isFromLearnWithPicturesDetail", true));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    @Override
    public void itemClicked(int pos, ImageView checkItem, View view, ImageView imageView) {
        // The contains check keeps a word from being listed twice when it is tapped again. Marks
        // are only added here, never cleared, and the tapped row's check icon is shown at once
        // without waiting for a rebind.
        if (!selectedPositions.contains(pos)) {
            selectedPositions.add(pos);
        }
        checkItem.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar takes the same path as the back button, which ends in finish below.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, whether it comes from back or up, so leaving always slides the
        // opposite way to entering.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
