/*
 * Shows the model library's top-level categories as rows with a name and an icon, and opens
 * SecondaryActivity for the tapped category. Each row's icon is chosen by matching the category
 * name against the ModelDirKey constants, and the click passes the whole ModelLibDir on. The
 * adapter holds the caller's list, so after replacing it through setModelLibDirs the caller must
 * notify the adapter before the rows change.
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
import com.quavetor.bricks.activities.MainActivity;
import com.quavetor.bricks.activities.SecondaryActivity;
import com.quavetor.bricks.common.ModelDirKey;
import com.quavetor.bricks.models.ModelLibDir;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.List;

public class MainLibAdapter extends RecyclerView.Adapter<MainLibAdapter.MainLibHolder> {
    private Context context;
    /**
     * The same list reference the caller passed in; it must not be null, because getItemCount
     * reads its size.
     */
    private List<ModelLibDir> modelLibDirs;

    /**
     * No copy is made, so later edits the caller makes to this list show up at the next bind.
     */
    public MainLibAdapter(Context context, List<ModelLibDir> modelLibDirs) {
        this.context = context;
        this.modelLibDirs = modelLibDirs;
    }

    @NonNull
    @Override
    public MainLibHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView itself adds the row to its
        // parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_lib, parent, false);
        return new MainLibHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MainLibHolder holder, final int position) {
        // The text is trimmed, but the switch below tests the untrimmed name. A name with a
        // leading or trailing space therefore shows its text yet falls to the default branch. A
        // null name throws here.
        holder.tvMainLib.setText(modelLibDirs.get(position).getParentDirName().trim());
        // Each category appears twice, once with its Chinese name and once with its English name
        // (its E_ constant). Both map to the same icon, so either language's data picks
        // the right image. The English spellings, such as "Plants&Animals" and "3D printing", must
        // match the data character for character.
        switch (modelLibDirs.get(position).getParentDirName()) {
            // Java needs every case label in a String switch to be a distinct compile-time
            // constant. No Chinese key may hold the same string as an English key, or the switch
            // would not compile.
            case ModelDirKey.TOOL:
                ImageUtils.showImage(R.mipmap.tools, holder.ivMainLib);
                break;
            case ModelDirKey.E_TOOL:
                ImageUtils.showImage(R.mipmap.tools, holder.ivMainLib);
                break;
            case ModelDirKey.EDUCATION_STUDY:
                ImageUtils.showImage(R.mipmap.education_study, holder.ivMainLib);
                break;
            case ModelDirKey.E_EDUCATION_STUDY:
                ImageUtils.showImage(R.mipmap.education_study, holder.ivMainLib);
                break;
            case ModelDirKey.CHARACTERS:
                ImageUtils.showImage(R.mipmap.characters, holder.ivMainLib);
                break;
            case ModelDirKey.E_CHARACTERS:
                ImageUtils.showImage(R.mipmap.characters, holder.ivMainLib);
                break;
            case ModelDirKey.PLANTS_ANIMALS:
                ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivMainLib);
                break;
            case ModelDirKey.E_PLANTS_ANIMALS:
                ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivMainLib);
                break;
            case ModelDirKey.HOME_SUPPLIES:
                ImageUtils.showImage(R.mipmap.home_supplies, holder.ivMainLib);
                break;
            case ModelDirKey.E_HOME_SUPPLIES:
                ImageUtils.showImage(R.mipmap.home_supplies, holder.ivMainLib);
                break;
            case ModelDirKey.HOBBIES:
                ImageUtils.showImage(R.mipmap.hobbies, holder.ivMainLib);
                break;
            case ModelDirKey.E_HOBBIES:
                ImageUtils.showImage(R.mipmap.hobbies, holder.ivMainLib);
                break;
            case ModelDirKey.ART:
                ImageUtils.showImage(R.mipmap.art, holder.ivMainLib);
                break;
            case ModelDirKey.E_ART:
                ImageUtils.showImage(R.mipmap.art, holder.ivMainLib);
                break;
            case ModelDirKey.TOYS:
                ImageUtils.showImage(R.mipmap.toys, holder.ivMainLib);
                break;
            case ModelDirKey.E_TOYS:
                ImageUtils.showImage(R.mipmap.toys, holder.ivMainLib);
                break;
            case ModelDirKey.PRINT:
                ImageUtils.showImage(R.mipmap.print, holder.ivMainLib);
                break;
            case ModelDirKey.E_PRINT:
                ImageUtils.showImage(R.mipmap.print, holder.ivMainLib);
                break;
            case ModelDirKey.FASHION_JEWELEY:
                ImageUtils.showImage(R.mipmap.fashion_jewelry, holder.ivMainLib);
                break;
            case ModelDirKey.E_FASHION_JEWELEY:
                ImageUtils.showImage(R.mipmap.fashion_jewelry, holder.ivMainLib);
                break;
            case ModelDirKey.DIGITAL_ELECTRONICS:
                ImageUtils.showImage(R.mipmap.digital_electronics, holder.ivMainLib);
                break;
            case ModelDirKey.E_DIGITAL_ELECTRONICS:
                ImageUtils.showImage(R.mipmap.digital_electronics, holder.ivMainLib);
                break;
            case ModelDirKey.BUILDING_STRUCTURE:
                ImageUtils.showImage(R.mipmap.building_structure, holder.ivMainLib);
                break;
            case ModelDirKey.E_BUILDING_STRUCTURE:
                ImageUtils.showImage(R.mipmap.building_structure, holder.ivMainLib);
                break;
            default:
                // A name that matches no case shows no icon, not the one of a recycled row.
                ImageUtils.resetImage(0, holder.ivMainLib);
                break;
        }
        // The listener keeps the position from this bind and reads the list only when tapped. If
        // the list changes with no rebind, the tap opens whatever item then sits at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondaryActivity.class);
                // The whole ModelLibDir is passed under "mainLibData", as a Serializable.
                intent.putExtra(MainActivity.MAINLIB_DATA, modelLibDirs.get(position));
                // The activity is started from the context given to the constructor.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list's size, so it changes as soon as setModelLibDirs
        // swaps the list.
        return modelLibDirs.size();
    }

    /**
     * Caches the name and icon views found by id once per inflated row.
     */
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
     * Swaps only the list reference and does not notify. The caller must call
     * notifyDataSetChanged, or the visible rows keep the old data.
     */
    public void setModelLibDirs(List<ModelLibDir> modelLibDirs) {
        this.modelLibDirs = modelLibDirs;
    }
}
