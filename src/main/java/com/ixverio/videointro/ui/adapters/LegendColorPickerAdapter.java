/*
 * Shows a row of legend colour pairs and lets the user pick one. Each row paints a text sample in
 * the font colour and two swatches from the pair's colours. The selected row's foreground swatch
 * is shrunk. selectedItem starts at -1, meaning no selection. Taps go through toggleSelection,
 * which rebinds the old and new rows and passes the chosen LegendColor to the listener.
 * setSelection presets the choice by key, getSelectedItem reads it back, and rows pop in with a
 * staggered scale animation until the first one ends.
 */
package com.ixverio.videointro.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stupeflix.androidbridge.models.SXLegendProject;
import com.videointro.intro3d.youtube.R;

import java.util.List;

public class LegendColorPickerAdapter extends RecyclerView.Adapter<LegendColorPickerAdapter.LegendColorViewHolder> {
    public static final int ANIMATION_DELAY_FACTOR = 20;
    public static final int ANIM_DURATION = 300;
    public static final float SCALE_REDUCTION_SELECTION = 0.87f;
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

    /**
     * -1 means nothing is chosen; getSelectedItem needs a real index.
     */
    private int selectedItem = -1;
    boolean animationsLocked;

    private List<SXLegendProject.LegendColor> legendColors;

    private OnColorSelectedListener onColorSelectedListener;

    /**
     * Rejects null up front, so getItemCount and the bind and selection code use the list without
     * checks.
     */
    public LegendColorPickerAdapter(List<SXLegendProject.LegendColor> legendColors) {
        if (legendColors == null)
            throw new IllegalArgumentException("legendColors must not be null");
        this.legendColors = legendColors;
    }

    @Override
    public LegendColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legend_color, parent, false);
        final LegendColorViewHolder holder = new LegendColorViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LegendColorViewHolder holder, int position) {
        runEnterAnimation(holder.itemView, position);
        SXLegendProject.LegendColor legendColor = this.legendColors.get(position);
        holder.tvTextColorSample.setTextColor(legendColor.fontColor);
        // The foreground swatch takes the background colour and the background swatch the font
        // colour, so each row shows both colours of the pair.
        holder.vForegroundSample.setBackgroundColor(legendColor.bgColor);
        holder.vBackgroundSample.setBackgroundColor(legendColor.fontColor);

        holder.setSelected(this.selectedItem == position);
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
                            // Once set, runEnterAnimation leaves every later bound row at its
                            // current scale.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }


    @Override
    public int getItemCount() {
        return legendColors.size();
    }

    /**
     * Select item at a certain position
     */
    public void toggleSelection(int position) {
        if (selectedItem != position) {
            final int oldPosition = selectedItem;
            this.selectedItem = position;
            notifyItemChanged(oldPosition);
            // Rebinding both rows moves the shrunk swatch from the old choice to the new one.
            notifyItemChanged(selectedItem);

            if (onColorSelectedListener != null) {
                // The listener gets the list's own LegendColor at the new position.
                SXLegendProject.LegendColor legendColor = legendColors.get(position);
                onColorSelectedListener.onColorSelected(legendColor);
            }
        }
    }

    public void setSelection(String key) {
        // indexOf compares a probe built from the key and zero colours against the entries by
        // equals. With no match, selectedItem becomes -1. Nothing is notified, so it only shows on
        // rows bound afterwards.
        this.selectedItem = legendColors.indexOf(new SXLegendProject.LegendColor(key, 0, 0));
    }

    public SXLegendProject.LegendColor getSelectedItem() {
        // Fails when nothing is selected, since List.get rejects index -1.
        return this.legendColors.get(this.selectedItem);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
    }

    public static class LegendColorViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.vForegroundSample)
        public View vForegroundSample;
        @Bind(R.id.vBackgroundSample)
        public View vBackgroundSample;
        @Bind(R.id.tvTextColorSample)
        public TextView tvTextColorSample;

        public LegendColorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setSelected(boolean isSelected) {
            // A selected row's foreground swatch is shrunk to 87% of its size. Unselected rows are
            // reset to full size, which matters when a holder is reused.
            vForegroundSample.setScaleX(isSelected ? SCALE_REDUCTION_SELECTION : 1f);
            vForegroundSample.setScaleY(isSelected ? SCALE_REDUCTION_SELECTION : 1f);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(SXLegendProject.LegendColor legendColor);
    }
}
