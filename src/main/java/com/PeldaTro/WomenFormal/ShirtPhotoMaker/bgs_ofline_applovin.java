/*
 * Displays a list of image items in a grid, choosing one of three cell layouts for each item from
 * the shape of its drawable. getItemViewType reads only the image size to pick square, wide or
 * normal. onCreateViewHolder inflates the matching layout, and onBindViewHolder sets the
 * staggered-grid span and loads the image with Glide. A successful load stores the item's resource
 * id and item id on the cell, and onClick passes them to the registered listener.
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

public class bgs_ofline_applovin extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate layouts, to read resources for the size check, and as the Glide request
     * scope.
     */
    private Context context;
    /**
     * Every element must be a newMovie, or the casts in getItemViewType and onBindViewHolder throw
     * ClassCastException.
     */
    private final List<Object> movies;
/**
 * View type codes returned by getItemViewType; onCreateViewHolder sends any code other than wide
 * or square to the normal layout.
 */
private static final int VIEW_TYPE_WIDE = 1;
   private static final int VIEW_TYPE_NORMAL = 2;
   private static final int VIEW_TYPE_SQARE = 3;
    public bgs_ofline_applovin(Context context, RecyclerView recyclerView, List<Object> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
@Override
    public int getItemViewType(int position) {
        // getImageLink yields an int drawable resource id here, since it is passed to
        // decodeResource.
        newMovie item = (newMovie) movies.get(position);




        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no pixels. This runs on every call, with nothing cached per position.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), item.getImageLink(), options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Example: 600x600 is square, 800x600 is wide and 600x800 is normal.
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


        // Each cell root gets this adapter as its click listener, so every click goes through
        // onClick below.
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
        // Only a StaggeredGridLayoutManager supplies these params; under any other layout manager
        // the span step is skipped. Other cells are set to false explicitly, which keeps them to a
        // single column.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (viewHolder instanceof WideViewHolder) {
                staggeredParams.setFullSpan(true);
            } else {
                staggeredParams.setFullSpan(false);
            }
            // Assigning the params back requests a layout pass, so the span change takes effect.
            viewHolder.itemView.setLayoutParams(staggeredParams);
        }

       if (viewHolder instanceof SqareViewHolder) {
            // The transparent placeholder fills the cell until the image loads. thumbnail(0.1f)
            // first shows a copy at a tenth of full size.
            Glide.with(context)
                    .load(menuItem.getImageLink())
                    .placeholder(R.drawable.ic_transparent)

                    .thumbnail(0.1f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide. The tag stays
                            // unset, so onClick ignores this cell.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ((SqareViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
                            // The tag holds the resource id, and the view id is replaced by the
                            // item id; onClick reads both back. Returning false lets Glide still
                            // set the drawable on the ImageView.
                            viewHolder.itemView.setTag(menuItem.getImageLink());
                            viewHolder.itemView.setId(menuItem.getId());
                            return false;
                        }
                    })
                    .into(((SqareViewHolder) viewHolder).imageView);
        } else if (viewHolder instanceof NormalViewHolder) {
            // Same request as the square branch; only the holder cast differs.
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
     * All three layouts must contain an ImageView with id item_sticker; otherwise findViewById
     * returns null here.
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

    public static class WideViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public WideViewHolder(View pView) {
            super(pView);


            imageView = pView.findViewById(R.id.item_sticker);

        }
    }





    /**
     * Null until setOnItemClickListener is called, so clicks before that are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked cell, the resource id from its tag, and the item id set as its view
         * id.
         */
        void onItemClick(View view, int imageLink, int id);
    }

    @Override
    public void onClick(View v) {
        // The tag is only set once the image has loaded
        if (mOnItemClickListener != null && v.getTag() != null) {
            // The tag is a boxed Integer set in onResourceReady, so this cast unboxes it.
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), v.getId());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
}
