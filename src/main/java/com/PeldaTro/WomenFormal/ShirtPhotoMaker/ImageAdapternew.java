/*
 * Newgallery's image grid: one cell per path, shaped like its picture, a file path or "drawable://<id>" for the
 * bundled demo pictures, loaded by Glide. A tap passes the position and the path to the listener.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapternew extends RecyclerView.Adapter<ImageAdapternew.ViewHolder> {
    private final Context context;
    private final ArrayList<String> imagePaths;
    /**
     * Stays null until setOnItemClickListener is called, and a tap is then ignored.
     */
    private OnItemClickListener listener;

    public ImageAdapternew(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        // The caller's list is kept as given, and getItemCount reads its size on every call.
        this.imagePaths = imagePaths;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_sqare1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = imagePaths.get(position);
        Object model = path.startsWith("drawable://") ? Integer.valueOf(path.substring(11)) : path;
        Glide.with(context).load(model).into(holder.imageView);
        // The listener is read at tap time, not bind time, so one set after binding still gets
        // taps. The position and path passed are the ones from this bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // Each cell shows its picture in the item_sticker view of item_image_sqare1.
            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String path);
    }
}
