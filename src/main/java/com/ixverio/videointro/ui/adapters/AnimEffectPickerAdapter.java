/*
 * Shows a row of named animation effects, each playing its frame animation, and lets the user pick
 * one. setEffects supplies the names, which double as drawable resource names. onBindViewHolder
 * resolves each name, starts its animation and shows a border on the row at selectedPosition. A
 * tap goes through toggleSelection, which moves selectedPosition, rebinds the old and new rows and
 * reports the new index to the listener. Rows pop in with a staggered scale animation until the
 * first one finishes.
 */
package com.ixverio.videointro.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixverio.videointro.datas.Effects;
import com.videointro.intro3d.youtube.R;

public class AnimEffectPickerAdapter extends RecyclerView.Adapter<AnimEffectPickerAdapter.AnimEffectViewHolder> {

    public static final int ANIMATION_DELAY_FACTOR = 20;
    public static final int ANIM_DURATION = 300;
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

    /**
     * Index into effects of the chosen effect. It starts at the first one and is read by
     * onBindViewHolder and getCurrentMarketingEffectName.
     */
    protected int selectedPosition = 0;
    /**
     * Set when the first enter animation ends. From then on no row is scaled in again, so rows
     * scrolled into view later appear at once.
     */
    boolean animationsLocked;

    private String effects[];

    private OnEffectSelectedListener onEffectSelectedListener;

    @Override
    public AnimEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim_effect, parent, false);
        final AnimEffectViewHolder holder = new AnimEffectViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only through toggleSelection, so a tap with no listener set
                // changes nothing. A row with pending updates has no position yet.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    toggleSelection(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(AnimEffectViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        runEnterAnimation(holder.itemView, position);
        String effect = effects[position];
        // The name is looked up as a drawable in this app's package, and startAnimation casts the
        // result to AnimationDrawable, so each name must match a frame-animation drawable.
        holder.startAnimation(context.getResources().getIdentifier(effect, "drawable", context.getPackageName()));
        holder.setSelected(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return effects != null ? effects.length : 0;
    }

    private void runEnterAnimation(View view, int position) {
        if (!animationsLocked) {
            view.setScaleY(0);
            view.setScaleX(0);
            view.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setStartDelay(500 + (position * ANIMATION_DELAY_FACTOR))
                    .setInterpolator(OVERSHOOT_INTERPOLATOR)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    /**
     * Select item at a certain position
     */
    public void toggleSelection(int position) {
        // Tapping the already selected row does nothing and fires no callback.
        if (selectedPosition == position)
            return;

        if (onEffectSelectedListener != null) {
            final int oldPosition = selectedPosition;
            selectedPosition = position;
            // Both rows are rebound so the border leaves the old row and appears on the new one.
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
            if (onEffectSelectedListener != null)
                onEffectSelectedListener.onEffectSelected(selectedPosition);
        }

    }

    public void setEffects(String[] effects) {
        this.effects = effects;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index and does not notify, so the border moves only on rows bound
     * afterwards.
     */
    public void setSelection(int position) {
        selectedPosition = position;
    }

    /**
     * Maps the selected short name to its display name through Effects.marketMap. effects must be
     * set and selectedPosition must be in range.
     */
    public String getCurrentMarketingEffectName() {
        String shortName = effects[selectedPosition];
        return Effects.marketMap.get(shortName);
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener onEffectSelectedListener) {
        this.onEffectSelectedListener = onEffectSelectedListener;
    }

    public static class AnimEffectViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ivEffectAnim)
        public ImageView ivEffectAnim;
        @Bind(R.id.vSelectBorder)
        public View vSelectBorder;

        public AnimEffectViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setSelected(boolean selected) {
            vSelectBorder.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public void startAnimation(int drawableId) {
            ivEffectAnim.setBackgroundResource(drawableId);
            // The background just set is the frame animation, and starting it plays the effect
            // preview in the row.
            AnimationDrawable frameAnimation = (AnimationDrawable) ivEffectAnim.getBackground();
            frameAnimation.start();
        }
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int selectedPosition);
    }
}
