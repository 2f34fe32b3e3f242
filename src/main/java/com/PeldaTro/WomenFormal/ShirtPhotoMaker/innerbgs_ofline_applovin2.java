/*
 * Shows a single-layout grid of drawable images in which one item is marked as selected, starting
 * from Const.selectedimg. onBindViewHolder shows the selection overlay when the position equals
 * selectedPos and loads the image at original size with Glide. When the image is ready it stores
 * the image resource id as the view's tag and the item id as the view id. A tap forwards these to
 * the listener, moves selectedPos to the tapped view's id and rebinds the old and new positions so
 * the overlay moves. The constructor also attaches scroll listeners to the RecyclerView it is
 * given.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.util.Random;

public class innerbgs_ofline_applovin2 extends RecyclerView.Adapter<innerbgs_ofline_applovin2.ViewHolder> implements View.OnClickListener {


    /**
     * Only POST_TYPE, equal to MENU_ITEM_VIEW_TYPE, is ever returned by getItemViewType, so every
     * item shares the one holder and layout.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private final List<Object> movies;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int POST_TYPE = MENU_ITEM_VIEW_TYPE;

    private final int zeroIndex = 0;
    private final int AD_DISPLAY_FREQUENCY = 6;
    /**
     * Index whose overlay is shown; it takes Const.selectedimg once, when the adapter is built,
     * and then follows taps.
     */
    public int selectedPos = Const.selectedimg;

    //Other variables
    private boolean scrolling = false;
    private int lastItemPosition = -1;
    private boolean loading;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos, int id);
    }

    //Fields
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //Other variables
    private final ColorDrawable[] vibrantLightColorList;

    {
        // Eight fixed colour drawables that getRandomDrawbleColor picks from.
        vibrantLightColorList = new ColorDrawable[]{
                new ColorDrawable(Color.parseColor("#9ACCCD")),
                new ColorDrawable(Color.parseColor("#8FD8A0")),
                new ColorDrawable(Color.parseColor("#CBD890")),
                new ColorDrawable(Color.parseColor("#DACC8F")),
                new ColorDrawable(Color.parseColor("#D9A790")),
                new ColorDrawable(Color.parseColor("#D18FD9")),
                new ColorDrawable(Color.parseColor("#FF6772")),
                new ColorDrawable(Color.parseColor("#DDFB5C")),
        };
    }

    /**
     * The list is kept by reference, and the given RecyclerView gets its scroll listeners here, so
     * it should already have its layout manager set.
     */
    public innerbgs_ofline_applovin2(Context context, RecyclerView recyclerView, List<Object> movies) {
        this.context = context;
        this.movies = movies;
        lastItemViewDetector(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The flag becomes true when the user starts dragging and false once scrolling
                // stops; settling after a fling leaves it unchanged.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE ){
                    scrolling = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every item uses the gallery2 layout, and the adapter handles clicks for all item views.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gallery2, viewGroup, false);
        final ViewHolder myViewHolder = new ViewHolder(itemView);

        itemView.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        getItemViewType(position);
        final newMovie menuItem = (newMovie) movies.get(position);
        // Cleared on every bind, so a recycled cell reports nothing until this entry's image has
        // loaded and set its own tag and id.
        viewHolder.itemView.setTag(null);

        // Both branches set visibility because recycled holders keep the overlay state of the item
        // they showed before.
        if (selectedPos == position) {
            viewHolder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSelected.setVisibility(View.GONE);
        }
        // Assigning the field here replaces the constructor's context with the image view's own
        // context for Glide and for later uses.
        Glide.with(context = viewHolder.imageView.getContext())
                .load(menuItem.getImageLink())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Tag and id are set only once the image is ready, and onClick reads both;
                    // returning false still lets Glide draw the image.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        viewHolder.itemView.setTag(menuItem.getImageLink());
                        viewHolder.itemView.setId(menuItem.getId());
                        return false;
                    }
                })
                .placeholder(R.drawable.ic_transparent)
                .override(Target.SIZE_ORIGINAL)
                .into(viewHolder.imageView);

        if ((position % 5 == 0) && (!Const.rewardadpb.contains(position))) {
            viewHolder.rlock.setVisibility(View.GONE);
        } else {
            viewHolder.rlock.setVisibility(View.GONE);
        }
    }

    public ColorDrawable getRandomDrawbleColor() {
        // nextInt gives 0 to 7 for the eight colours, so every entry can be picked.
        int idx = new Random().nextInt(vibrantLightColorList.length);
        return vibrantLightColorList[idx];
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null && view.getTag() != null) {

            // pos gets the unboxed Integer tag, which is the image resource id, and id gets the
            // item id.
            mOnItemClickListener.onItemClick(view, (int) view.getTag(), view.getId());
            int previousPos = selectedPos;
            // The item id becomes the new selected index, so the overlay in onBindViewHolder lands
            // on the right item only if ids equal adapter positions.
            selectedPos = view.getId();
            // Example: with selectedPos 2 and a tap on an item with id 5, positions 2 and 5 are
            // rebound, hiding one overlay and showing the other.
            notifyItemChanged(previousPos);
            notifyItemChanged(selectedPos);
        }
    }

    public void setOnItemClickListener(final OnRecyclerViewItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    // Looks up the last visible item whenever a staggered grid is scrolled
    private void lastItemViewDetector(RecyclerView recyclerView) {
        // The check happens once, at construction time, and only a staggered grid gets this
        // listener.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Passing null lets the layout manager allocate an array with one last-visible
                    // position per span.
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                    getLastVisibleItem(lastPositions);
                }
            });
        }
    }

    private int getLastVisibleItem(int[] lastPositions) {
        // Returns the largest entry, e.g. [4, 7, 5] gives 7; it starts from the first entry, so
        // the array must not be empty.
        int maxPosition = lastPositions[0];

        for (int lastPosition : lastPositions) {
            if (maxPosition < lastPosition) {
                maxPosition = lastPosition;
            }
        }
        return maxPosition;
    }


    @Override
    public int getItemViewType(int position) {
        return POST_TYPE;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * imageView shows the picture; rlock is a lock overlay that onBindViewHolder keeps hidden.
         */
        public ImageView imageView, rlock;
        View viewSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_sticker);
            rlock = itemView.findViewById(R.id.rlock);
            // The gallery2 layout must contain item_sticker, rlock and view_selected, because
            // every bind uses all three.
            viewSelected = itemView.findViewById(R.id.view_selected);
        }
    }
}
