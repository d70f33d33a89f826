/*
 * Shows phrase rows in a RecyclerView, each with French and English text and share, favorite and
 * read icons. The adapter keeps the list the caller passes in, inflates general_row for each
 * holder and fills the texts and the favorite star on bind. Each holder sends icon taps to one
 * OnItemClicked callback with the current adapter position and the tapped ImageView, so the caller
 * decides what share, favorite and read do. updateAll refills the held list in place and redraws
 * every row, while update only swaps the list reference.
 */
package com.alritix.learnfrench.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.R;
import com.alritix.learnfrench.dataclasses.GeneralDataClass;

import java.util.List;

public class GeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so updateAll clears and refills the caller's own list.
     */
    List<GeneralDataClass> items;
    Context context;
    public GeneralAdapter(Context context, List<GeneralDataClass> items, OnItemClicked onItemClicked){
        this.context = context;
        this.items = items;
        this.onItemClicked = onItemClicked;
    }
    OnItemClicked onItemClicked;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_row, parent, false);
        // Holders are static, so the callback is handed to each one here rather than read from the
        // adapter.
        return new RecyclerRowViewHolder(view, onItemClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerRowViewHolder recyclerRowViewHolder = (RecyclerRowViewHolder) holder;

        recyclerRowViewHolder.french.setText(items.get(position).getFrench());
        recyclerRowViewHolder.english.setText(items.get(position).getEnglish());
        recyclerRowViewHolder.share.setBackgroundResource(R.drawable.share);

        // A flag of "0" shows the empty star, and any other string, such as "1", shows
        // star_selected. Both branches set the background, so a recycled row never keeps the
        // previous item's star.
        if(items.get(position).getIsFavorite().equals("0")){
            recyclerRowViewHolder.addToFavorites.setBackground(ContextCompat.getDrawable(this.context, R.drawable.star));
        }
        else{
            recyclerRowViewHolder.addToFavorites.setBackground(ContextCompat.getDrawable(this.context, R.drawable.star_selected));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RecyclerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView french;
        TextView english;
        ImageView share;
        ImageView addToFavorites;
        ImageView read;
        OnItemClicked onItemClicked;
        ConstraintLayout constraintFrench;

        @SuppressLint("WrongViewCast")
        public RecyclerRowViewHolder(@NonNull View itemView, OnItemClicked onItemClicked) {
            super(itemView);
            this.onItemClicked = onItemClicked;
            constraintFrench = itemView.findViewById(R.id.constraint_french);
            french = itemView.findViewById(R.id.french);
            english = itemView.findViewById(R.id.english);
            share = itemView.findViewById(R.id.share_item);
            addToFavorites = itemView.findViewById(R.id.add_item_to_favorites);
            read = itemView.findViewById(R.id.read_item);
            share.setOnClickListener(this);
            addToFavorites.setOnClickListener(this);
            read.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the row has no adapter position, which happens during removal
            // or a pending layout update. Otherwise the tapped view's id picks which callback
            // runs.
            if(getAdapterPosition() != RecyclerView.NO_POSITION && view.getId() == R.id.share_item){
                onItemClicked.shareClicked(getAdapterPosition(), share);
            }
            else if(getAdapterPosition() != RecyclerView.NO_POSITION && view.getId() == R.id.add_item_to_favorites){
                onItemClicked.favoriteClicked(getAdapterPosition(), addToFavorites);
            }
            else if(getAdapterPosition() != RecyclerView.NO_POSITION && view.getId() == R.id.read_item){
                onItemClicked.readButtonClicked(getAdapterPosition(), read);
            }
        }
    }

    public interface OnItemClicked{
        void shareClicked(int position, ImageView view);
        void favoriteClicked(int position, ImageView view);
        void readButtonClicked(int position, ImageView view);
    }

    /**
     * If the argument is the very list this adapter holds, clear() empties it before addAll, which
     * leaves zero rows.
     */
    public void updateAll(List<GeneralDataClass> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Replaces the reference without calling notifyDataSetChanged, so visible rows keep their old
     * contents until something else rebinds them.
     */
    public void update(List<GeneralDataClass> items){
        this.items = items;
    }
}
