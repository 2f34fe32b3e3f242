/*
 * Feeds gallery folder tiles into a RecyclerView, one row per ModelGallery, using the
 * item_gallery_folder layout. Rows named "Capture" and "Web" get bundled drawables. Every other
 * row shows the first entry of its image-path list, loaded by Glide. A tap passes the row position
 * and its model to the registered listener.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, so changes to it show up once the caller notifies the
 * adapter.
 */
public class NewstickAdapter extends RecyclerView.Adapter<NewstickAdapter.ViewHolder> {
    private OnItemClickListener listener;
    private Context context;
    private ArrayList<ModelGallery> galleryModels;

    /**
     * Optional; taps are ignored until a listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NewstickAdapter(Context context, ArrayList<ModelGallery> galleryModels) {
        this.context = context;
        this.galleryModels = galleryModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_gallery_folder, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelGallery folder = galleryModels.get(position);
        holder.folderName.setText(folder.getFolderName());

        // The fixed tiles are matched by name before any path is read, so they need no image
        // paths.
        // A folder load still pending in a recycled row is cleared, so it can't land on a fixed
        // tile later.
        Glide.with(context).clear(holder.folderImage);
        if ("Capture".equals(folder.getFolderName())) {
            holder.folderImage.setImageResource(R.drawable.galcamera);
        } else if ("Web".equals(folder.getFolderName())) {
            holder.folderImage.setImageResource(R.drawable.galdwld);
        } else {
            // Glide loads asynchronously, so the thumbnail may appear after the row is drawn.
            Glide.with(context)
                    .load(folder.getImagePaths().get(0))
                    .into(holder.folderImage);
        }
        // The listener is read at tap time, while the position is the one captured when the row
        // was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryModels.size();
    }

    /**
     * Looks up the two child views once per inflated row, so rebinding a recycled row reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        ImageView folderImage;

        ViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folderName);
            folderImage = itemView.findViewById(R.id.folderImage);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ModelGallery folder);
    }
}
