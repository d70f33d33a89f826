/*
 * Shows the picture items of one topic, each with a name, an image and a check mark that appears
 * on selected rows. Items arrive through update, which copies them into the adapter's own list.
 * The selection arrives separately through setSelectedPositions as a list of row indexes, and on
 * bind the check mark shows only for positions in that list. A tap hands the position and the
 * row's check mark, root view and image to OnItemClicked, so the caller can change the selection
 * or animate those views directly.
 */
package com.alritix.learnfrench.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alritix.learnfrench.R;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LearnWithPicturesDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LearnWithPicturesTopicDataClass> itemList;
    OnItemClicked onItemClicked;
    /**
     * No row is marked until setSelectedPositions hands over the caller's list.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    Context context;

    public LearnWithPicturesDetailAdapter(Context context ,OnItemClicked onItemClicked){
        this.context = context;
        itemList = new ArrayList<>();
        this.onItemClicked = onItemClicked;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row, parent, false);
        return new RecyclerRowViewHolder(view, onItemClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RecyclerRowViewHolder recyclerRowViewHolder = (RecyclerRowViewHolder)holder;
        recyclerRowViewHolder.textView.setText(itemList.get(position).getName());
        // The drawable id is found by reflection, so an image name missing from R.drawable throws
        // a RuntimeException during binding.
        recyclerRowViewHolder.imageView.setImageResource(getId(itemList.get(position).getImage(), R.drawable.class));
        if (isAllPositionsSelected(true))
        {
            recyclerRowViewHolder.checkItem.setVisibility(View.GONE);
        }
        // This test decides the final visibility and also resets recycled rows. For example, with
        // selectedPositions holding 0 and 2, rows 0 and 2 show the check mark and row 1 hides it.
        if (selectedPositions.contains(position)) {
                recyclerRowViewHolder.checkItem.setVisibility(View.VISIBLE);
            } else {
                recyclerRowViewHolder.checkItem.setVisibility(View.GONE);
            }
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setSelectedPositions(ArrayList<Integer> positions){
        // The caller's list itself is kept, so edits the caller makes to it later show up at the
        // next rebind. notifyDataSetChanged redraws every row so the new selection applies at
        // once.
        selectedPositions = positions;
        notifyDataSetChanged();
    }

    public boolean isAllPositionsSelected(boolean isAllPositionsSelected) {
        return isAllPositionsSelected;
    }

    public static class RecyclerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        TextView textView;
        ImageView checkItem;

        OnItemClicked onItemClicked;

        public RecyclerRowViewHolder(@NonNull View itemView, OnItemClicked onItemClicked) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.onItemClicked = onItemClicked;
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            checkItem = itemView.findViewById(R.id.check_item);
        }

        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION){
                // Passing the holder's views lets the caller change this row's check mark and
                // image without a rebind.
                onItemClicked.itemClicked(getAdapterPosition(), checkItem, itemView, imageView);
            }
        }
    }

    // Resolves a resource id from its field name in the given R class.
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            // The field is static, so getInt ignores its argument, and any failure is rethrown
            // with the resource name and class.
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }
    }

    public interface OnItemClicked{
        void itemClicked(int pos, ImageView checkItem, View view, ImageView imageView);
    }

    public void update(List<LearnWithPicturesTopicDataClass> itemsList){
        // Copies into the adapter's own list and rebinds every row.
        itemList.clear();
        itemList.addAll(itemsList);
        notifyDataSetChanged();
    }
}
