/*
 * Lists drawable resources in a RecyclerView and gives each entry a square, wide or normal item
 * layout, chosen by comparing the drawable's width and height. The bounds are read in
 * getItemViewType, the holder is created from that type, and binding sets the grid span and starts
 * a Glide load. A finished load stores the resource id as the item's tag and the entry id as its
 * view id, and those two values are what a click hands to the registered listener. The list may
 * only hold newMovie objects, because every access casts to that class.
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

public class bgs_ofline_applovinbg extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Listener for item clicks; if none has been set, onClick does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * The caller's list is held directly, not copied, and its size is the item count; each element
     * is cast to newMovie when read.
     */
    private final List<Object> movies;
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; anything that is neither wide
     * nor square falls back to the normal layout.
     */
    private static final int VIEW_TYPE_WIDE = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_SQARE = 3;
    private Context context;

    /**
     * Holder for portrait images. The three holder classes hold the same item_sticker view, and
     * only their class tells onBindViewHolder which span and cast to use.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public NormalViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }


    /**
     * Holder for landscape images, which get a full row in a staggered grid.
     */
    public static class WideViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public WideViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }

    /**
     * Holder for images with equal width and height.
     */
    public static class SqareViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public SqareViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.item_sticker);

        }
    }

    public bgs_ofline_applovinbg(Context context, RecyclerView view, List<Object> movies) {

        // Needed for layout inflation, resource access and Glide.
        this.context = context;


        this.movies = movies;

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getImageLink is an int drawable id here, because decodeResource takes a resource id.
        newMovie newMovie = (newMovie) movies.get(position);

        int image_width, image_height;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without building a bitmap, which keeps
        // this per-position check light.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), newMovie.getImageLink(), o);
        image_width = o.outWidth;
        image_height = o.outHeight;

        // Checked before the wide case, so ties are square. For example, 1200 by 900 is wide, 900
        // by 1200 is normal and 700 by 700 is square; a failed decode leaves both sizes at -1 and
        // also counts as square.
        if (image_width==image_height) {
            return VIEW_TYPE_SQARE;
        }
        if (image_width>image_height)
            return VIEW_TYPE_WIDE;
        else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Each layout is inflated with attachToRoot false so that RecyclerView attaches it, and
        // the adapter is set as that root's click listener.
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
        // The same entry whose bounds chose the view type, so the holder class agrees with the
        // image's proportions.
        final newMovie newMovie = (newMovie) movies.get(position);
        // Cleared on every bind, so a recycled cell reports nothing until this entry's image has
        // loaded and set its own tag and id.
        holder.itemView.setTag(null);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only staggered-grid params have a span to set; other layout params are left untouched.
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

            // Loads the drawable resource, showing the transparent placeholder and then a
            // one-tenth size thumbnail before the full image.
            Glide.with(context)
                    .load(newMovie.getImageLink())
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A false return lets Glide apply its own failure handling, and this
                            // entry's tag and id are never written to the item view.
                            return false;
                        }

                        // The tag and id that onClick reads are written only once the image is
                        // ready. Returning false still lets Glide set the drawable on the target.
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

            // The Integer tag written after loading is unboxed to the resource id, and the view id
            // stands for the entry id.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag(), v.getId());
        }

    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int tag, int id);

    }


    /**
     * Only one listener is kept; setting a new one replaces the old one, and null turns forwarding
     * off.
     */
    public void setOnItemClickListener(final OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
