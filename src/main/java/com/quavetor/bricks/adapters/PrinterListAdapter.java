/*
 * Shows printers as rows in a RecyclerView, each with an image, a name, a serial number and a
 * model. Rows are built from a list of PrinterInfo that the caller supplies and can edit through
 * setDatas, getDatas and removePrinter. Clicks on a row or on its unbind icon go to one listener
 * that the caller registers, with a different id for each.
 */
package com.quavetor.bricks.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.quavetor.bricks.R;
import com.quavetor.bricks.common.OnRecyclerViewOnClickListener;
import com.quavetor.bricks.models.PrinterInfo;
import com.quavetor.bricks.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinterListAdapter extends RecyclerView.Adapter<PrinterListAdapter.PrinterListHolder> {
    private Activity context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setDatas supplies data.
     */
    private List<PrinterInfo> datas;
    private OnRecyclerViewOnClickListener onRecyclerViewOnClickListener;

    public PrinterListAdapter(Activity activity) {
        this.context = activity;
        datas = new ArrayList<>();
    }

    @NonNull
    @Override
    public PrinterListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent gives the row the parent's layout params while leaving it
        // to RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printer_list, parent, false);
        PrinterListHolder holder = new PrinterListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PrinterListAdapter.PrinterListHolder holder, int position) {
        // The image is loaded only for printers flagged off-link; other rows get back the
        // placeholder, so a recycled view does not keep the previous printer's image.
        if (datas.get(position).isPrinterOffLink()) {
            if (datas.get(position).getPrinterImagePath().contains("http")) {
                ImageUtils.showImage(datas.get(position).getPrinterImagePath(), holder.ivPrinter);
            } else {
                // Relative image paths are resolved against the server host
                ImageUtils.showImage("https://www.printcloud.example" + datas.get(position).getPrinterImagePath(), holder.ivPrinter);
            }
        } else {
            ImageUtils.resetImage(R.drawable.printers_ph_printer, holder.ivPrinter);
        }
        holder.tvPrinterName.setText(datas.get(position).getPrinterAnotherName());
        holder.tvSn.setText(datas.get(position).getPrinterSerialNum());
        holder.tvType.setText(datas.get(position).getPrinterModel());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewOnClickListener != null) {
                    // Row clicks pass the printer id, while unbind clicks below pass the serial
                    // number, so the listener tells them apart by the clicked view v.
                    onRecyclerViewOnClickListener.onItemClick(v, datas.get(position).getPrinterId(), position);
                }
            }
        });
        holder.ivUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewOnClickListener != null) {
                    // A view with no listener would leave the unbind icon with nothing to do on
                    // click; here it reuses the row's listener with the serial number as id.
                    onRecyclerViewOnClickListener.onItemClick(v, datas.get(position).getPrinterSerialNum(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void setItemclickListen(OnRecyclerViewOnClickListener onRecyclerViewOnClickListener) {
        this.onRecyclerViewOnClickListener = onRecyclerViewOnClickListener;
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller, and removals made
     * here, affect that same list.
     */
    public void setDatas(List<PrinterInfo> datas) {
        this.datas = datas;
    }

    public List<PrinterInfo> getDatas() {
        return datas;
    }

    /**
     * Only removes the entry from the list; no adapter notify call is made here.
     */
    public void removePrinter(int position) {
        datas.remove(position);
    }

    /**
     * Looks up each row view once, when the holder is created, so binding can reuse the
     * references.
     */
    class PrinterListHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView ivPrinter;
        TextView tvPrinterName;
        TextView tvSn;
        TextView tvType;
        ImageView ivUnbind;

        public PrinterListHolder(View itemView) {
            super(itemView);
            ivPrinter = itemView.findViewById(R.id.rciv_printer);
            tvPrinterName = itemView.findViewById(R.id.tv_printer_name);
            tvSn = itemView.findViewById(R.id.tv_printer_sn);
            tvType = itemView.findViewById(R.id.tv_printer_model);
            ivUnbind = itemView.findViewById(R.id.iv_printer_unbind);
        }
    }
}
