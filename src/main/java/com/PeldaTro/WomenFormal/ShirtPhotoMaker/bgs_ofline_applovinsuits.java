/*
 * Lists drawable images in a RecyclerView and gives each one a square, wide or tall item layout
 * based on the image's width and height, reporting taps to an optional listener. Each time
 * RecyclerView asks for a position's view type, getItemViewType decodes only the image bounds.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder makes wide items span
 * every column of a staggered grid and loads the picture through Glide. A successful load stores
 * the image resource id in the item view's tag and the item's id as its view id. onClick passes
 * both to the listener.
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

public class bgs_ofline_applovinsuits extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Distinct codes linking getItemViewType to the layout and holder chosen in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_SQARE = 3;
    private static final int VIEW_TYPE_WIDE = 1;
    private static final int VIEW_TYPE_NORMAL = 2;

    /**
     * onClick fills pos from the view tag, which holds the image resource id, and fills id from
     * the view id set from the item's getId.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos, int id);
    }

    //Fields
    private Context context;

    /**
     * Null means no listener is registered, and onClick then does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //Other variables
    private final List<Object> movies;


    /**
     * The RecyclerView parameter is ignored; the list itself is kept, not a copy, so whoever
     * changes it has to notify this adapter.
     */
    public bgs_ofline_applovinsuits(Context context, RecyclerView recyclerView, List<Object> movies) {
        this.context = context;
        this.movies = movies;

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The cast fails unless every list element is a newMovie, and getImageLink must be a
        // drawable resource id for decodeResource to read it.
        newMovie menuItem = (newMovie) movies.get(position);

        // Read only the image bounds, without decoding the pixels
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding: decodeResource sets outWidth and outHeight without allocating the
        // bitmap, and this runs for each view-type query.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(), menuItem.getImageLink(), options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // For instance 1080x1080 maps to square, 1200x600 to wide and 600x1200 to normal; a
        // resource that fails to decode reports -1 for both sizes and so counts as square.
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
        // Layouts ending in 1 are used, one per shape, and every inflated item view sends its
        // clicks to this adapter's onClick.
        if (type == VIEW_TYPE_WIDE) {
            //if the image is wide
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_wide1, viewGroup, false);
            itemView.setOnClickListener(this);
            return new WideViewHolder(itemView);
        } else if (type == VIEW_TYPE_SQARE) {
            //if the image is sqare
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_sqare1, viewGroup, false);
            itemView.setOnClickListener(this);
            return new SqareViewHolder(itemView);
        } else {
            //if the image is normal
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_normal1, viewGroup, false);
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
        // Span settings exist only on staggered-grid params, so with other layout managers this
        // block is skipped.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sgParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (viewHolder instanceof WideViewHolder) {
                //if it is a wide image, then we should have it to be sticked to both end edges
                sgParams.setFullSpan(true);
            } else {
                // Clearing the flag explicitly keeps the span tied to the holder type on every
                // bind.
                sgParams.setFullSpan(false);
            }

            // Setting the params again triggers a layout pass so the full-span change is applied.
            viewHolder.itemView.setLayoutParams(sgParams);
        }

        if (viewHolder instanceof SqareViewHolder) {
            // All three shapes here load with a transparent placeholder, a 10% thumbnail first and
            // Glide's default disk cache strategy.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent).thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false hands the failure back to Glide, and the view is
                            // left without a tag or id.
                            return false;
                        }

                        // The tag (image resource id) and view id (item id) are written only after
                        // the image is ready; returning false still lets Glide display the
                        // drawable.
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
            // Tall items are loaded exactly like square ones.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent).thumbnail(0.1f)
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
            // Wide items load the same way too; only the full span above sets them apart.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent).thumbnail(0.1f)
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
            // The tag is unboxed from the Integer stored in onResourceReady, so it is only present
            // on views whose image has loaded; taps on others are not reported.
            mOnItemClickListener.onItemClick(view, (int) view.getTag(), view.getId());
        }
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    //Subclass which inherits the RecyclerView.ViewHolder class

    public static class WideViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder keeps the ImageView with id item_sticker, which all three item layouts need
         * to have.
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
