/*
 * Shows image items in a grid and picks a square, wide or normal cell for each item by comparing
 * the drawable's width and height. The size check in getItemViewType decides which holder
 * onCreateViewHolder builds. onBindViewHolder then uses that holder class to set the grid span and
 * start a Glide load. Only after the load succeeds does the cell carry the resource id and item id
 * that onClick hands to the listener.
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

public class bgs_ofline_applovin2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Needed for layout inflation, resource access in the size check, and Glide.
     */
    private Context context;
    /**
     * Items are cast to newMovie on every type lookup and bind, so any other element type fails
     * with ClassCastException.
     */
    private final List<Object> movies;

    /**
     * These codes link getItemViewType to onCreateViewHolder; unknown codes get the normal layout.
     */
    private static final int VIEW_TYPE_WIDE = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
   private static final int VIEW_TYPE_SQARE = 3;
    public bgs_ofline_applovin2(Context context, RecyclerView recyclerView, List<Object> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so the count follows changes made to that list.
        return movies.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The image link is an int drawable resource id, as decodeResource requires.
        newMovie item = (newMovie) movies.get(position);




        // Only the header is decoded: outWidth and outHeight are filled and no bitmap is built.
        // The check repeats on every call.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), item.getImageLink(), options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Example: 500x500 gives square, 900x400 gives wide and 400x900 gives normal.
        if (imageWidth == imageHeight) {
            return VIEW_TYPE_SQARE;
        } else if (imageWidth > imageHeight) {
            return VIEW_TYPE_WIDE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The adapter itself listens for clicks on every cell root.
        if (viewType == VIEW_TYPE_WIDE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_wide1, parent, false);
            view.setOnClickListener(this);
            return new WideViewHolder(view);
        }  else if (viewType == VIEW_TYPE_SQARE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_sqare1, parent, false);
            view.setOnClickListener(this);
            return new SqareViewHolder(view);
        }  else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_normal1, parent, false);
            view.setOnClickListener(this);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        newMovie menuItem = (newMovie) movies.get(i);
        // Cleared on every bind, so a recycled cell reports nothing until this entry's image has
        // loaded and set its own tag and id.
        viewHolder.itemView.setTag(null);

        // Set full span for wide items
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Span settings exist only under a StaggeredGridLayoutManager. Wide cells take the full
        // row, and the others are pinned to one column.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (viewHolder instanceof WideViewHolder) {
                staggeredParams.setFullSpan(true);
            } else {
                staggeredParams.setFullSpan(false);
            }
            // Assigning the params back requests a layout pass so the new span is applied.
            viewHolder.itemView.setLayoutParams(staggeredParams);
        }

      if (viewHolder instanceof SqareViewHolder) {
            // A tenth-size thumbnail appears first, over a transparent placeholder.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent)

                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false keeps Glide's own failure handling. With no tag set,
                            // the cell ignores clicks.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((SqareViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            // The resource id becomes the tag and the item id replaces the view
                            // id, for onClick to read. Returning false still lets Glide display
                            // the drawable.
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((SqareViewHolder) viewHolder).imageView);
        } else if (viewHolder instanceof NormalViewHolder) {
            // Identical request to the square branch apart from the holder cast.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent)

                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((NormalViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((NormalViewHolder) viewHolder).imageView);
        } else if (viewHolder instanceof WideViewHolder) {
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent)
                      .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((WideViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((WideViewHolder) viewHolder).imageView);
                }

    }


    /**
     * Every layout is expected to hold an ImageView with id item_sticker; without it, imageView is
     * null.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public NormalViewHolder(View pView) {
            super(pView);


            imageView = pView.findViewById(R.id.item_sticker);

        }
    }


    public static class SqareViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;

        public SqareViewHolder(View pView) {
            super(pView);


            imageView = pView.findViewById(R.id.item_sticker);

        }
    }

    /**
     * Its class alone marks a cell as wide when onBindViewHolder sets the full span.
     */
    public static class WideViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public WideViewHolder(View pView) {
            super(pView);


            imageView = pView.findViewById(R.id.item_sticker);

        }
    }






    /**
     * Stays null until setOnItemClickListener is called, and clicks are dropped until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        /**
         * Delivers the clicked view, the resource id from its tag, and the item id from its view
         * id.
         */
        void onItemClick(View view, int imageLink, int id);
    }

    @Override
    public void onClick(View v) {
        // The tag is only set once the image has loaded
        if (mOnItemClickListener != null && v.getTag() != null) {
            // The cast unboxes the Integer tag stored in onResourceReady.
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), v.getId());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
