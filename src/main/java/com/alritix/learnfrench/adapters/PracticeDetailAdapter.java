/*
 * Shows a practice question's picture choices as cards and reports which card was picked. The
 * adapter keeps the caller's details list, which update refills in place, and it always reports
 * four rows. Binding turns each item's image name into a drawable id through reflection on
 * R.drawable and then plays a grow-from-centre animation on the row. Taps go to
 * OnPracticeDetailClicked with the position and the row's MaterialCardView.
 */
package com.alritix.learnfrench.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.alritix.learnfrench.R;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.lang.reflect.Field;
import java.util.List;

public class PracticeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LearnWithPicturesTopicDataClass> details;

    PracticeDetailAdapter.OnPracticeDetailClicked onPracticeDetailClicked;
    Context context;

    public PracticeDetailAdapter(Context context, List<LearnWithPicturesTopicDataClass> details, PracticeDetailAdapter.OnPracticeDetailClicked onPracticeDetailClicked) {
        this.details = details;
        this.onPracticeDetailClicked = onPracticeDetailClicked;
        this.context = context;
    }
    public void update(List<LearnWithPicturesTopicDataClass> details){
        // details is the caller's list, so this clear and addAll change it too. If the argument is
        // that same list, clear empties it first.
        this.details.clear();
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_detail_row, parent, false);
        return new PracticeDetailAdapter.RecyclerRowViewHolder(view, onPracticeDetailClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PracticeDetailAdapter.RecyclerRowViewHolder detailRowViewHolder = (PracticeDetailAdapter.RecyclerRowViewHolder) holder;
        // An image name with no matching field in R.drawable makes getId throw while the row is
        // bound.
        detailRowViewHolder.practiceTopicDetail.setImageResource(getId(details.get(position).getImage(), R.drawable.class));

        // Runs on every bind, so a row that is scrolled back into view or redrawn by update
        // animates again.
        setScaleAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        // Fixed at four however many items details holds, so onBindViewHolder reads details.get(0)
        // through details.get(3).
        return 4;
    }

    public static class RecyclerRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView practiceTopicDetail;

        OnPracticeDetailClicked onPracticeDetailClicked;

        MaterialCardView materialCardView;

        public RecyclerRowViewHolder(@NonNull View itemView, OnPracticeDetailClicked onPracticeDetailClicked) {
            super(itemView);
            this.onPracticeDetailClicked = onPracticeDetailClicked;
            practiceTopicDetail = itemView.findViewById(R.id.practice_detail);
            materialCardView = itemView.findViewById(R.id.card_view_detail_practice);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION){
                // The card is passed so the caller can mark the chosen answer on this row
                // directly.
                onPracticeDetailClicked.practiceDetailClicked(getAdapterPosition(), materialCardView);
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

    private void setScaleAnimation(View view) {

        // Scales X and Y from 0 to 1 about the row's centre. Pivots of 0.5 relative to the view's
        // own size put the origin at its middle, so a card 200 pixels wide grows outward from x =
        // 100.
        ScaleAnimation anim = new ScaleAnimation(
                0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        // 500 ms, so each card reaches full size half a second after it is bound.
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    public interface OnPracticeDetailClicked{
        void practiceDetailClicked(int position, MaterialCardView itemView);
    }
}
