/*
 * Lists practice topics as rows that show the topic title and its id, and reports which topic was
 * tapped. The adapter holds the list given to its constructor, and update clears and refills that
 * same list before redrawing every row. Each holder sends taps to OnPracticeTopicClicked with the
 * position and the row's ConstraintLayout.
 */
package com.alritix.learnfrench.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.R;
import com.alritix.learnfrench.dataclasses.PracticeTopicsDataClass;

import java.util.List;

public class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference, so update changes the list the caller passed in.
     */
    List<PracticeTopicsDataClass> practiceTopics;
    OnPracticeTopicClicked onPracticeTopicClicked;
    public PracticeAdapter(Context context, List<PracticeTopicsDataClass> practiceTopics, OnPracticeTopicClicked onPracticeTopicClicked){
        this.context = context;
        this.practiceTopics = practiceTopics;
        this.onPracticeTopicClicked = onPracticeTopicClicked;
    }

    public void update(List<PracticeTopicsDataClass> list){
        // If list is the same object as practiceTopics, clear() empties it first and the adapter
        // ends with no rows.
        practiceTopics.clear();
        practiceTopics.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_row, parent, false);
        return new RecyclerRowViewHolder(view, onPracticeTopicClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerRowViewHolder recyclerRowViewHolder = (RecyclerRowViewHolder)holder;
        recyclerRowViewHolder.practiceTopic.setText(practiceTopics.get(position).getTopic());
        // String.valueOf turns the id into text, because TextView.setText(int) would look the
        // number up as a string resource instead.
        recyclerRowViewHolder.practiceTopicNumber.setText(String.valueOf(practiceTopics.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return practiceTopics.size();
    }

    public static class RecyclerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        OnPracticeTopicClicked onPracticeTopicClicked;
        TextView practiceTopic;
        TextView practiceTopicNumber;
        ConstraintLayout constraintPracticeTopic;
        public RecyclerRowViewHolder(@NonNull View itemView, OnPracticeTopicClicked onPracticeTopicClicked) {
            super(itemView);

            this.onPracticeTopicClicked = onPracticeTopicClicked;
            constraintPracticeTopic = itemView.findViewById(R.id.constraint_practice_topic);
            practiceTopic = itemView.findViewById(R.id.practice_topic);
            practiceTopicNumber = itemView.findViewById(R.id.practice_topic_number);

            // Only the root row view listens, so taps anywhere on the row that no child consumes
            // come here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The NO_POSITION check drops taps on a row that is being removed or is waiting for
            // layout.
            if(getAdapterPosition() != RecyclerView.NO_POSITION){
                onPracticeTopicClicked.practiceClicked(getAdapterPosition(), constraintPracticeTopic);
            }
        }
    }

    public interface OnPracticeTopicClicked{
        void practiceClicked(int pos, ConstraintLayout constraintPracticeTopic);
    }
}
