/*
 * Binds a list of mixed objects into a RecyclerView of banner rows, showing the image, title and
 * subtitle of each GameItem and creating holders only for that type. A click on a row is forwarded
 * with the row's adapter position through the listener field, which the holder casts to
 * BannerClickHandler before calling onGameItemClick.
 */
package app.gamelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.games.R;

import java.util.List;

/**
 * Same binding as GameAdapter but inflates item_banner. items is kept by reference, so changes to
 * the list show in getItemCount() and getItemViewType().
 */
public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> items;
    /**
     * Must be set before any row is clicked and must be a BannerClickHandler, because onClick
     * casts it without a null check.
     */
    public BannerListener listener;

    @Override
    public final int getItemViewType(int position) {
        // GameItem entries get type 0 and all others get -1. onCreateViewHolder returns null for
        // every type except 0.
        return ((this.items.get(position) instanceof GameItem) ? 0 : -1);
    }

    public BannerAdapter(List items) {
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            BannerAdapter.BannerViewHolder viewHolder = (BannerAdapter.BannerViewHolder) holder;

            GameItem item = (GameItem) this.items.get(position);

            // ImageLoader.getInstance returns the shared loader, which has to be initialised with
            // a configuration before this call. The options cache each image in memory and on
            // disk, so rebinding the same URL avoids another download.
            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // A new options object is built on every bind, with identical settings each time.
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            com.nostra13.universalimageloader.core.DisplayImageOptions mOptions = options.build();
            loader.displayImage(item.imageUrl, viewHolder.imageView, mOptions);

            // title fills titleView and subtitle fills descriptionView, as in GameAdapter.
            viewHolder.titleView.setText(item.title);
            viewHolder.descriptionView.setText(item.subtitle);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the layout params of item_banner apply.
            View view = inflater.inflate(R.layout.item_banner, parent, false);
            return new BannerAdapter.BannerViewHolder(view);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvRecipeName);
            this.descriptionView = itemView.findViewById(R.id.tvDescription);
            this.imageView = itemView.findViewById(R.id.ivFood);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout update is
         * pending, and that value is forwarded unchanged.
         */
        @Override
        public final void onClick(View view) {
            ((BannerClickHandler) BannerAdapter.this.listener).onGameItemClick(this.getAdapterPosition());
        }
    }

    /**
     * Declares no methods; onClick relies on the object also being a BannerClickHandler.
     */
    public interface BannerListener {
    }
}
