/*
 * Lists history files by name and last-modified time, with a delete area on each row. The row and
 * its delete area both call the same listener with the file's absolute path and position, so the
 * listener has to tell them apart by the view it receives. A null array is allowed and shows no
 * rows, and setFiles swaps the array and redraws.
 */
package com.quavetor.bricks.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.quavetor.bricks.R;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;

import java.io.File;
import java.text.SimpleDateFormat;

public class ModelingHisAdapter extends RecyclerView.Adapter<ModelingHisAdapter.ModelingHisHolder> {
    private Context context;
    /**
     * May be null; getItemCount then returns 0 and bind does nothing.
     */
    private File[] files;
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;

    public ModelingHisAdapter(Context context, File[] files, OnRecyclerViewOnClickListener onRecyclerViewOnClickListener) {
        this.context = context;
        this.files = files;
        this.onRecyclerViewOnClickListener = onRecyclerViewOnClickListener;
    }

    public void setFiles(File[] files) {
        this.files = files;
        // Notifying here rebinds the rows, so positions used by the click handlers line up with
        // the new array.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModelingHisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modeling_his, parent, false);
        return new ModelingHisHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelingHisHolder holder, final int position) {
        if (files != null) {
            holder.tvHisName.setText(files[position].getName());
            // The pattern gives a 24-hour time and formats in the device's default locale and time
            // zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(files[position].lastModified());
            holder.tvHisDate.setText(time);
            holder.llHisDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewOnClickListener != null) {
                        // Reads the files field at tap time, not a copy made at bind.
                        onRecyclerViewOnClickListener.onItemClick(v, files[position].getAbsolutePath(), position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewOnClickListener != null) {
                        // Same arguments as the delete area; only the view v differs.
                        onRecyclerViewOnClickListener.onItemClick(v, files[position].getAbsolutePath(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (files != null) {
            return files.length;
        }
        return 0;
    }

    /**
     * Caches the row's views, found by id once per inflated row.
     */
    class ModelingHisHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView rcivModelingHis;
        TextView tvHisName;
        TextView tvHisDate;
        LinearLayout llHisDelete;

        public ModelingHisHolder(View itemView) {
            super(itemView);
            rcivModelingHis = itemView.findViewById(R.id.rciv_modeling_his);
            tvHisName = itemView.findViewById(R.id.tv_his_name);
            tvHisDate = itemView.findViewById(R.id.tv_his_date);
            llHisDelete = itemView.findViewById(R.id.ll_his_delete);
        }
    }
}
