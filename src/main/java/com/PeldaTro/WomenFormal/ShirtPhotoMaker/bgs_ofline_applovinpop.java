/*
 * Shows a list of drawable images in a RecyclerView, choosing one of three item layouts from each
 * image's shape and forwarding taps to a registered listener. getItemViewType reads only the image
 * bounds to label an item square, wide or tall; onCreateViewHolder inflates the matching layout
 * and holder; onBindViewHolder then makes wide items span the full width of a staggered grid and
 * loads the image with Glide. When a load succeeds, the item view is given the image resource id
 * as its tag and the item's id as its view id. onClick reads those two values back.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class bgs_ofline_applovinpop extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; the values
     * only have to be distinct.
     */
    private static final int VIEW_TYPE_SQARE = 3;
    private static final int VIEW_TYPE_WIDE = 1;
    private static final int VIEW_TYPE_NORMAL = 2;

    /**
     * Receives the tapped item view, the value held in its tag and its view id; because onClick
     * passes the tag as pos, pos is the image resource id, not an adapter position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos, int id);
    }

    //Fields
    private Context context;

    /**
     * Stays null until setOnItemClickListener is called, and taps before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //Other variables
    private final List<Object> movies;


    /**
     * The recyclerView argument is not used; the list is held by reference, not copied, so later
     * edits to it must be followed by a notify call on this adapter.
     */
    public bgs_ofline_applovinpop(Context context, RecyclerView recyclerView, List<Object> movies) {
        this.context = context;
        this.movies = movies;

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every element must be a newMovie whose getImageLink is a drawable resource id, since
        // both the cast and decodeResource rely on it.
        newMovie menuItem = (newMovie) movies.get(position);

        // Read only the image bounds, without decoding the pixels
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // returns no bitmap, so the shape is found without loading pixels; this work repeats each
        // time RecyclerView asks for a view type.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(), menuItem.getImageLink(), options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Example: 800x400 is wide, 400x800 is normal and 500x500 is square; if the resource
        // cannot be decoded both sizes come back as -1 and the item is treated as square.
        if (imageWidth == imageHeight) {
            return VIEW_TYPE_SQARE;
        } else if (imageWidth > imageHeight) {
            return VIEW_TYPE_WIDE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Each view type gets its own layout and holder class, which onBindViewHolder tells apart
        // with instanceof; the adapter itself is the click listener on every item view.
        if (type == VIEW_TYPE_WIDE) {
            //if the image is wide
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_wide, viewGroup, false);
            itemView.setOnClickListener(this);
            return new WideViewHolder(itemView);
        } else if (type == VIEW_TYPE_SQARE) {
            //if the image is sqare
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_sqare, viewGroup, false);
            itemView.setOnClickListener(this);
            return new SqareViewHolder(itemView);
        } else {
            //if the image is normal
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_normal, viewGroup, false);
            itemView.setOnClickListener(this);
            return new NormalViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        //this part is important because this is where our movie object is used to set the data to be listed
        final newMovie menuItem = (newMovie) movies.get(position);
        // Cleared on every bind, so a recycled cell reports nothing until this entry's image has
        // loaded and set its own tag and id.
        viewHolder.itemView.setTag(null);
        // The params are staggered-grid params only when the list uses a
        // StaggeredGridLayoutManager; with any other layout manager the span step is skipped.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sgParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (viewHolder instanceof WideViewHolder) {
                //if it is a wide image, then we should have it to be sticked to both end edges
                sgParams.setFullSpan(true);
            } else {
                // Set in both branches so the span always follows the holder type, whatever the
                // params held before.
                sgParams.setFullSpan(false);
            }

            // Writing the params back asks the view for a new layout, which is what applies the
            // span change.
            viewHolder.itemView.setLayoutParams(sgParams);
        }

        if (viewHolder instanceof SqareViewHolder) {
            // Square items show a transparent placeholder, then a thumbnail at 10% of full size,
            // and keep Glide's default disk caching.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent).thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the item's tag and
                            // id then stay unset.
                            return false;
                        }

                        // Only when the full image is ready does the item view get the image
                        // resource id as its tag and the item's id as its view id, which onClick
                        // reads; returning false lets Glide still put the drawable into the
                        // ImageView.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((SqareViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((SqareViewHolder) viewHolder).imageView);
        } else if (viewHolder instanceof NormalViewHolder) {
            // Tall items use a larger 30% thumbnail and DiskCacheStrategy.AUTOMATIC, which lets
            // Glide choose what to cache based on where the data comes from.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.3f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((NormalViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((NormalViewHolder) viewHolder).imageView);
        } else if (viewHolder instanceof WideViewHolder) {
            // Wide items load the same way as tall ones; the only difference is the full span set
            // above.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_transparent).thumbnail(0.3f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((WideViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((WideViewHolder) viewHolder).imageView);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null && view.getTag() != null) {
            // The cast unboxes the Integer tag set in onResourceReady; a view that has not
            // finished loading has no tag, and its tap is not reported.
            mOnItemClickListener.onItemClick(view, (int) view.getTag(), view.getId());
        }
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    //Subclass which inherits the RecyclerView.ViewHolder class

    public static class WideViewHolder extends RecyclerView.ViewHolder {

        /**
         * All three holders look up item_sticker, so each of the three item layouts must contain
         * an ImageView with that id.
         */
        public ImageView imageView;

        public WideViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }

    public static class SqareViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public SqareViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public NormalViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }
}
