/*
 * Shows a list of models with name, creation time and thumbnail, and opens ModelDetailActivity for
 * the tapped model. Only the model's id is put in the intent, under SecondaryActivity's MODEL_DATA
 * key, so the detail screen receives the id alone and not the model object. The adapter keeps the
 * caller's list reference.
 */
package com.quavetor.bricks.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.ModelDetailActivity;
import com.quavetor.bricks.activities.SecondaryActivity;
import com.quavetor.bricks.models.ModelInfos;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.List;

public class ModelListAdapter extends RecyclerView.Adapter<ModelListAdapter.ModelListHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<ModelInfos> modelInfosList;

    public ModelListAdapter(Context context, List<ModelInfos> modelInfosList) {
        this.context = context;
        this.modelInfosList = modelInfosList;
    }

    @NonNull
    @Override
    public ModelListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_list, parent, false);
        return new ModelListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelListHolder holder, int position) {
        // Read once at bind and held final, so a tap opens the model that was bound to this row,
        // whatever the list holds later.
        final String modelId = modelInfosList.get(position).getId();
        holder.tvNameModelList.setText(modelInfosList.get(position).getName());
        holder.tvDateModelList.setText(modelInfosList.get(position).getCreateTime());
        // The thumbnail comes from the model's small image path through ImageUtils rather than
        // from a resource id.
        ImageUtils.showImage(modelInfosList.get(position).getSmallImagePath(), holder.ivModelList);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModelDetailActivity.class);
                intent.putExtra(SecondaryActivity.MODEL_DATA, modelId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelInfosList.size();
    }

    /**
     * Caches the row's views, found by id once per inflated row.
     */
    class ModelListHolder extends RecyclerView.ViewHolder {
        ImageView ivModelList;
        TextView tvNameModelList;
        TextView tvDateModelList;
        TextView tvDetailModelList;

        public ModelListHolder(View itemView) {
            super(itemView);
            ivModelList = itemView.findViewById(R.id.iv_model_lits);
            tvNameModelList = itemView.findViewById(R.id.tv_name_model_list);
            tvDateModelList = itemView.findViewById(R.id.tv_date_model_list);
            tvDetailModelList = itemView.findViewById(R.id.tv_detail_model_list);
        }
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged for
     * the rows to change.
     */
    public void setModelInfosList(List<ModelInfos> modelInfosList) {
        this.modelInfosList = modelInfosList;
    }
}
