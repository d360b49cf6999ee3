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
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.activities.SecondaryActivity;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.utils.ImageUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the top-level model library categories. Tapping a category opens SecondaryActivity with
 * that category's data.
 */
public class MainLibAdapter extends RecyclerView.Adapter<MainLibAdapter.MainLibHolder> {
    private Context context;
    private List<ModelLibDir> modelLibDirs;

    public MainLibAdapter(Context context, List<ModelLibDir> modelLibDirs) {
        this.context = context;
        this.modelLibDirs = modelLibDirs;
    }

    @NonNull
    @Override
    public MainLibHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lib, parent, false);
        return new MainLibHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MainLibHolder holder, final int position) {
        // The label is trimmed for display, but the switch below compares the untrimmed name.
        // Names must therefore match a case exactly, including spacing and case.
        holder.tvMainLib.setText(modelLibDirs.get(position).getParentDirName().trim());
        // Each category appears twice, once with its Chinese name written as Unicode escapes and
        // once with its English name. Both map to the same icon, so either language's data picks
        // the right image. The English spellings, such as "Plants&Animals" and "3D printing", must
        // match the data character for character.
        switch (modelLibDirs.get(position).getParentDirName()) {
            case "\u5de5\u5177\u7528\u5177":
                ImageUtils.showImage(R.mipmap.tools, holder.ivMainLib);
                break;
            case "Tools":
                ImageUtils.showImage(R.mipmap.tools, holder.ivMainLib);
                break;
            case "\u6559\u80b2\u5b66\u4e60":
                ImageUtils.showImage(R.mipmap.education_study, holder.ivMainLib);
                break;
            case "Education & Study":
                ImageUtils.showImage(R.mipmap.education_study, holder.ivMainLib);
                break;
            case "\u4eba\u7269\u89d2\u8272":
                ImageUtils.showImage(R.mipmap.characters, holder.ivMainLib);
                break;
            case "Characters":
                ImageUtils.showImage(R.mipmap.characters, holder.ivMainLib);
                break;
            case "\u52a8\u7269\u690d\u7269":
                ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivMainLib);
                break;
            case "Plants&Animals":
                ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivMainLib);
                break;
            case "\u5bb6\u5c45\u7528\u54c1":
                ImageUtils.showImage(R.mipmap.home_supplies, holder.ivMainLib);
                break;
            case "Home Supplies":
                ImageUtils.showImage(R.mipmap.home_supplies, holder.ivMainLib);
                break;
            case "\u4e1a\u4f59\u7231\u597d":
                ImageUtils.showImage(R.mipmap.hobbies, holder.ivMainLib);
                break;
            case "Hobbies":
                ImageUtils.showImage(R.mipmap.hobbies, holder.ivMainLib);
                break;
            case "\u827a\u672f\u7ed3\u6784":
                ImageUtils.showImage(R.mipmap.art, holder.ivMainLib);
                break;
            case "Art":
                ImageUtils.showImage(R.mipmap.art, holder.ivMainLib);
                break;
            case "\u4ea4\u901a\u73a9\u5177":
                ImageUtils.showImage(R.mipmap.toys, holder.ivMainLib);
                break;
            case "Toys":
                ImageUtils.showImage(R.mipmap.toys, holder.ivMainLib);
                break;
            case "3D\u6253\u5370":
                ImageUtils.showImage(R.mipmap.print, holder.ivMainLib);
                break;
            case "3D printing":
                ImageUtils.showImage(R.mipmap.print, holder.ivMainLib);
                break;
            case "\u65f6\u5c1a\u9970\u54c1":
                ImageUtils.showImage(R.mipmap.fashion_jewelry, holder.ivMainLib);
                break;
            case "Fashion&Jewelry":
                ImageUtils.showImage(R.mipmap.fashion_jewelry, holder.ivMainLib);
                break;
            case "\u6570\u7801\u7535\u5b50":
                ImageUtils.showImage(R.mipmap.digital_electronics, holder.ivMainLib);
                break;
            case "Digital Electronics":
                ImageUtils.showImage(R.mipmap.digital_electronics, holder.ivMainLib);
                break;
            case "\u5efa\u7b51\u7ed3\u6784":
                ImageUtils.showImage(R.mipmap.building_structure, holder.ivMainLib);
                break;
            case "Building Structure":
                ImageUtils.showImage(R.mipmap.building_structure, holder.ivMainLib);
                break;
            default:
                // A name that matches no case shows no icon, not the one of a recycled row.
                ImageUtils.resetImage(0, holder.ivMainLib);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondaryActivity.class);
                // The whole ModelLibDir is passed under "mainLibData". The cast means the object
                // must be Serializable, or the tap fails at runtime.
                intent.putExtra(MainActivity.MAINLIB_DATA, (Serializable) modelLibDirs.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelLibDirs.size();
    }

    class MainLibHolder extends RecyclerView.ViewHolder {
        TextView tvMainLib;
        ImageView ivMainLib;

        MainLibHolder(View itemView) {
            super(itemView);
            tvMainLib = itemView.findViewById(R.id.tv_main_lib);
            ivMainLib = itemView.findViewById(R.id.iv_main_lib);
        }
    }

    /**
     * Only the reference is swapped here. The caller must call notifyDataSetChanged for the list
     * to refresh.
     */
    public void setModelLibDirs(List<ModelLibDir> modelLibDirs) {
        this.modelLibDirs = modelLibDirs;
    }
}
