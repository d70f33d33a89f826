/*
 * Lists picture topics as tiles that each show a name and an image, and reports which tile was
 * tapped. The adapter owns its list, which only update fills, by copying the given items and
 * redrawing everything. On bind, the item's image field, a drawable name, is turned into a
 * resource id through reflection on R.drawable. Taps on a row reach OnItemClicked with only the
 * position.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.R;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LearnWithPicturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is never shared with callers, because update copies into it.
     */
    ArrayList<LearnWithPicturesTopicDataClass> itemList = new ArrayList<>();
    OnItemClicked onItemClicked;
    Context context;

    public LearnWithPicturesAdapter(Context context, OnItemClicked onItemClicked){
        this.onItemClicked = onItemClicked;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_with_pictures_recyclerview_row, parent, false);
        return new RecyclerviewViewHolder(view, onItemClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RecyclerviewViewHolder recyclerviewViewHolder = (RecyclerviewViewHolder) holder;
        recyclerviewViewHolder.textView.setText(itemList.get(position).getName());
        // getId throws if getImage() names no field in R.drawable, so a bad name fails while the
        // row is bound.
        recyclerviewViewHolder.imageView.setImageResource(getId(itemList.get(position).getImage(), R.drawable.class));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class RecyclerviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        TextView textView;
        OnItemClicked onItemClicked;
        ConstraintLayout constraintLayout;


        @SuppressLint("WrongViewCast")
        public RecyclerviewViewHolder(@NonNull View itemView, OnItemClicked onItemClicked) {
            super(itemView);
            // The whole row and its inner ConstraintLayout both forward clicks here, so a tap that
            // lands on either reaches onClick.
            itemView.setOnClickListener(this);
            this.onItemClicked = onItemClicked;
            imageView = itemView.findViewById(R.id.imageView_home);
            textView = itemView.findViewById(R.id.textView_home);
            this.constraintLayout = itemView.findViewById(R.id.constraint_learn_with_pictures);
            constraintLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION){
                onItemClicked.itemClicked(getAdapterPosition());
            }
        }
    }

    // Resolves a resource id from its field name in the given R class.
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            // The field is static, so getInt ignores the object passed to it. Any lookup or access
            // failure becomes a RuntimeException that names the resource and the class.
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }
    }
    public interface OnItemClicked{
        void itemClicked(int position);
    }
    /**
     * The list is copied rather than kept, so later changes to list do not show until update is
     * called again.
     */
    public void update(ArrayList<LearnWithPicturesTopicDataClass> list){
        this.itemList.clear();
        this.itemList.addAll(list);
        notifyDataSetChanged();
    }
}
