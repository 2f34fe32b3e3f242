/*
 * Shows a list of image resources in a RecyclerView and picks one of three item layouts for each
 * entry from the shape of its drawable. getItemViewType reads only the bounds of each resource.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder sets the
 * staggered-grid span and loads the image with Glide. Once an image has loaded, its item view
 * carries the resource id as tag and the entry's id as view id, and onClick passes both to the
 * listener set through setOnItemClickListener. Every entry in the list must be a newMovie, since
 * each lookup casts to it.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class bgs_ofline_applovin4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Receives item clicks; while it stays null, clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Entries read by position and cast to newMovie; their count is the item count. The caller's
     * list itself is stored, so later changes to it need the adapter's notify calls.
     */
    private final List<Object> movies;
    /**
     * Codes returned by getItemViewType and compared in onCreateViewHolder; any code other than
     * wide or square gets the normal layout.
     */
    private static final int VIEW_TYPE_WIDE = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_SQARE = 3;
    private Context context;


    /**
     * Holder for images taller than wide. All three holder classes look up the same item_sticker
     * ImageView and differ only in class, which onBindViewHolder uses to choose span and cast.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public NormalViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }


    /**
     * Holder for images wider than tall; in a staggered grid these take the whole row.
     */
    public static class WideViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public WideViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }

    /**
     * Holder for images whose width equals their height.
     */
    public static class SqareViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public SqareViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }

    public bgs_ofline_applovin4(Context context, RecyclerView view, List<Object> movies) {

        // Used to inflate layouts, read resources and start Glide requests.
        this.context = context;


        this.movies = movies;

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The image link is an int drawable resource id, which is the form decodeResource takes.
        newMovie newMovie = (newMovie) movies.get(position);

        int image_width, image_height;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource returns no bitmap and only fills outWidth
        // and outHeight, so the shape test never loads the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), newMovie.getImageLink(), o);
        image_width = o.outWidth;
        image_height = o.outHeight;

        // Equal sides are tested first: 800 by 600 gives wide, 600 by 800 gives normal, and 500 by
        // 500 gives square. If decoding fails, BitmapFactory leaves both sizes at -1, which also
        // lands here as square.
        if (image_width == image_height) {
            return VIEW_TYPE_SQARE;
        }
        if (image_width > image_height)
            return VIEW_TYPE_WIDE;
        else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Each branch inflates without attaching to the parent, so RecyclerView can add the view
        // itself. It then registers this adapter as the click listener on the item root.
        if (viewType == VIEW_TYPE_WIDE) {
            View v1 = LayoutInflater.from(context)
                    .inflate(R.layout.item_image_wide1, parent, false);
            vh = new WideViewHolder(v1);

            v1.setOnClickListener(this);
            return vh;
        } else if (viewType == VIEW_TYPE_SQARE) {
            View v2 = LayoutInflater.from(context)
                    .inflate(R.layout.item_image_sqare1, parent, false);
            vh = new SqareViewHolder(v2);
            v2.setOnClickListener(this);

            return vh;
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.item_image_normal1, parent, false);
            vh = new NormalViewHolder(v);
            v.setOnClickListener(this);

            return vh;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This is the same entry that getItemViewType measured for this position, so the holder
        // class matches the image's shape.
        final newMovie newMovie = (newMovie) movies.get(position);
        // Cleared on every bind, so a recycled cell reports nothing until this entry's image has
        // loaded and set its own tag and id.
        holder.itemView.setTag(null);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Span is only changed under a StaggeredGridLayoutManager; with any other layout manager
        // the params stay as they are.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
            if (holder instanceof WideViewHolder) {
                // Set the positon full span
                layoutParams.setFullSpan(true);
            } else {
                // Full span false
                layoutParams.setFullSpan(false);
            }

            //set updated params
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (holder instanceof SqareViewHolder) {

            // Shows the transparent placeholder first, then a thumbnail at a tenth of the size,
            // then the full image.
            Glide.with(context)
                    .load(newMovie.getImageLink())
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the tag and id of
                            // the item view are then not updated for this entry.
                            return false;
                        }

                        // The item view gets its tag (the resource id) and id (the entry id) only
                        // here, after the image is ready, and onClick reads them later. Returning
                        // false lets Glide still put the drawable into the view.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((SqareViewHolder) holder).imageView.setVisibility(View.VISIBLE);


                            holder.itemView.setTag(newMovie.getImageLink());
                            holder.itemView.setId(newMovie.getId());

                            return false;
                        }
                    })
                    .into(((SqareViewHolder) holder).imageView);
        } else if (holder instanceof NormalViewHolder) {


            Glide.with(context)
                    .load(newMovie.getImageLink())
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((NormalViewHolder) holder).imageView.setVisibility(View.VISIBLE);


                            holder.itemView.setTag(newMovie.getImageLink());
                            holder.itemView.setId(newMovie.getId());

                            return false;
                        }
                    })
                    .into(((NormalViewHolder) holder).imageView);


        } else if (holder instanceof WideViewHolder) {

            Glide.with(context)
                    .load(newMovie.getImageLink())
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            ((WideViewHolder) holder).imageView.setVisibility(View.VISIBLE);

                            holder.itemView.setTag(newMovie.getImageLink());
                            holder.itemView.setId(newMovie.getId());
                            return false;
                        }
                    })
                    .into(((WideViewHolder) holder).imageView);

        }

    }

    @Override
    public void onClick(final View v) {

        if (mOnItemClickListener != null && v.getTag() != null) {

            // Unboxes the tag stored on load back to the resource id and passes the view id as the
            // entry id.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(), v.getId());
        }

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int tag, int id);

    }


    /**
     * Replaces any earlier listener; passing null stops clicks from being passed on.
     */
    public void setOnItemClickListener(final OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
