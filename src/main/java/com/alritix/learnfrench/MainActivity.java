/*
 * Home screen whose three entries each open one section: picture lessons, practice topics and
 * daily conversation. The activity is the single click listener for all three, and onClick tells
 * them apart by view id.
 */
package com.alritix.learnfrench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Home screen: one entry for each section of the app.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        findViewById(R.id.constraint_learn_with_pictures).setOnClickListener(this);
        findViewById(R.id.constraint_practice).setOnClickListener(this);
        findViewById(R.id.constraint_daily_conversation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.constraint_learn_with_pictures) {
            startActivity(new Intent(MainActivity.this, LearnWithPicturesTopics.class));
        } else if (view.getId() == R.id.constraint_practice) {
            startActivity(new Intent(MainActivity.this, PracticeTopics.class));
        } else if (view.getId() == R.id.constraint_daily_conversation) {
            startActivity(new Intent(MainActivity.this, DailyConversation.class));
        }
        // Shared by all three branches, so every section slides in the same way.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
