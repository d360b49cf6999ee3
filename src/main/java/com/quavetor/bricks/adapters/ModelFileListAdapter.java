/*
 * Lists model files with name, size and a type icon, and passes the tapped file's path to a
 * listener from the row's print button. The icon is picked by comparing each file's extension
 * text, ignoring case, with the STL entry of FileExe. The listener is set after construction
 * through setOnItemClickListener; until then, taps on the print button do nothing.
 */
package com.quavetor.bricks.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetor.bricks.R;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.FileExe;
import com.quavetor.bricks.models.ModelFileInfo;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.List;

public class ModelFileListAdapter extends RecyclerView.Adapter<ModelFileListAdapter.ModelFileListHolder> {
    private Context context;
    private List<ModelFileInfo> modelFileInfos;
    /**
     * Null until setOnItemClickListener is called; each tap checks it before calling.
     */
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;

    public ModelFileListAdapter(Context context, List<ModelFileInfo> modelFileInfos) {
        this.context = context;
        // Keeps the caller's list reference; getItemCount needs it to be non-null.
        this.modelFileInfos = modelFileInfos;
    }

    @NonNull
    @Override
    public ModelFileListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_file_list, parent, false);
        return new ModelFileListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelFileListHolder holder, final int position) {
        holder.tvFileName.setText(modelFileInfos.get(position).getFileName());
        holder.tvFileSize.setText(modelFileInfos.get(position).getFileSize());
        // getFileExe must not return null, because equalsIgnoreCase is called on it. Any extension
        // that equals STL's text apart from case gets the first icon; every other extension gets
        // the second.
        if (modelFileInfos.get(position).getFileExe().equalsIgnoreCase(FileExe.STL.getExe())) {
            ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivFileExe);
        } else {
            ImageUtils.showImage(R.mipmap.tools, holder.ivFileExe);
        }
        // Only the print button reacts to taps; the rest of the row has no listener.
        holder.btnFilePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewOnClickListener != null) {
                    // Sends the file's path with the position captured at this bind.
                    onRecyclerViewOnClickListener.onItemClick(v, modelFileInfos.get(position).getPath(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelFileInfos.size();
    }

    /**
     * Swaps the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterward.
     */
    public void setModelFileInfos(List<ModelFileInfo> modelFileInfos) {
        this.modelFileInfos = modelFileInfos;
    }

    class ModelFileListHolder extends RecyclerView.ViewHolder {
        ImageView ivFileExe;
        TextView tvFileName;
        TextView tvFileSize;
        AppCompatButton btnFilePrint;

        /**
         * Each of the four views is found by id once per inflated row.
         */
        public ModelFileListHolder(View itemView) {
            super(itemView);
            ivFileExe = itemView.findViewById(R.id.iv_File_exe);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            btnFilePrint = itemView.findViewById(R.id.btn_model_file_print);
        }
    }

    /**
     * Sets the icon twice: first from the extension text as onBindViewHolder does, then from exe.
     * For STL and GCODE the switch's choice replaces the first one, and any other enum value keeps
     * the first. A null exe throws when the switch reads it.
     */
    private void initEXEImage(FileExe exe, int index, @NonNull ModelFileListHolder holder) {
        if (modelFileInfos.get(index).getFileExe().equalsIgnoreCase(FileExe.STL.getExe())) {
            ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivFileExe);
        } else {
            ImageUtils.showImage(R.mipmap.tools, holder.ivFileExe);
        }
        switch (exe) {
            case STL:
                ImageUtils.showImage(R.mipmap.annimal_plants, holder.ivFileExe);
                break;
            case GCODE:
                ImageUtils.showImage(R.mipmap.tools, holder.ivFileExe);
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes later print taps do nothing.
     */
    public void setOnItemClickListener(OnRecyclerViewOnClickListener onItemClickListener) {
        this.onRecyclerViewOnClickListener = onItemClickListener;
    }
}
