/*
 * Lists the selectable app languages with a tick on the current one, and reports a tap as a
 * language code. Two parallel lists hold the codes and their display names at the same index, and
 * currentIndex marks the ticked row. A tap moves currentIndex, passes the code to the listener,
 * then redraws every row so the tick follows the choice.
 */
package com.quavetor.bricks.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.utils.ImageUtils;
import com.quavetor.bricks.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private Context context;
    /**
     * Index of the ticked row, shared by bind and the click handlers; it starts as the row whose
     * code matches the current language.
     */
    private int currentIndex;
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;
    /**
     * Codes and display names must keep the same order and length, because bind reads a name by
     * row position while getItemCount counts codes.
     */
    private List<String> lans;
    private List<String> lanList;

    public LanguageAdapter(Context context, OnRecyclerViewOnClickListener onRecyclerViewOnClickListener) {
        this.context = context;
        this.onRecyclerViewOnClickListener = onRecyclerViewOnClickListener;

        lans = new ArrayList<>();
        lanList = new ArrayList<>();
        lans.add("CN");
        lans.add("US");

        lanList.add(context.getString(R.string.sample_chinese));
        lanList.add(context.getString(R.string.english));

        // If no code equals the current language, currentIndex keeps its default 0 and the first
        // row shows the tick. With a current language of "US" the loop sets it to 1.
        for (int i = 0; i < lans.size(); i++) {
            if (lans.get(i).equals(LanguageUtils.getLanguageInstace().currentLanguage())) {
                currentIndex = i;
            }
        }
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languages, parent, false);
        return new LanguageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LanguageHolder holder, final int position) {
        holder.tvLanguage.setText(lanList.get(position));
        Log.i("ContentValues", "onBindViewHolder: " + LanguageUtils.getLanguageInstace().currentLanguage());
        // Only the row at currentIndex gets the selected image; every other row is reset to
        // unselect, which also clears a recycled row's old tick.
        if (position == currentIndex) {
            ImageUtils.showImage(R.mipmap.selected, holder.ivLanguage);
        } else {
            ImageUtils.showImage(R.mipmap.unselect, holder.ivLanguage);
        }
        holder.rlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The listener sees the new index and
                // code before the rows are redrawn.
                currentIndex = position;
                if (onRecyclerViewOnClickListener != null) {
                    onRecyclerViewOnClickListener.onItemClick(v, lans.get(currentIndex), currentIndex);
                }
                // A full redraw rebinds both rows, so the previously ticked row switches to the
                // unselected image.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lans.size();
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        TextView tvLanguage;
        AppCompatImageView ivLanguage;
        RelativeLayout rlLanguage;

        /**
         * Each view is looked up by id once per inflated row, and later binds reuse these fields.
         */
        public LanguageHolder(View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            ivLanguage = itemView.findViewById(R.id.iv_select);
            rlLanguage = itemView.findViewById(R.id.rl_language);
        }
    }
}
