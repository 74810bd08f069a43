/*
 * Feeds a RecyclerView of game rows from a mixed list, inflating item_game only for GameItem
 * entries and filling each row with its image, title and subtitle. Each row holder registers
 * itself as the click listener and reports its adapter position through
 * OnGameClickListener.onItemClick.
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
 * Shows only GameItem entries. items is kept by reference, so later changes to the list appear in
 * getItemCount() and getItemViewType() at their next call.
 */
public final class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> items;
    /**
     * Must be non-null before the first row click, because onClick calls it without a check.
     */
    public OnGameClickListener listener;

    @Override
    public final int getItemViewType(int position) {
        // GameItem entries get view type 0 and anything else gets -1. onCreateViewHolder inflates
        // only type 0 and returns null for every other type.
        return ((this.items.get(position) instanceof GameItem) ? 0 : -1);
    }

    public GameAdapter(List items) {
        this.items = items;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            GameAdapter.GameViewHolder viewHolder = (GameAdapter.GameViewHolder) holder;

            GameItem item = (GameItem) this.items.get(position);

            // The shared loader has to be initialised before the first bind. Memory and disk
            // caching let a recycled row show an already fetched image without another network
            // request.
            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            com.nostra13.universalimageloader.core.DisplayImageOptions mOptions = options.build();

            loader.displayImage(item.imageUrl, viewHolder.imageView, mOptions);

            // title goes into titleView and subtitle into descriptionView.
            viewHolder.titleView.setText(item.title);
            viewHolder.descriptionView.setText(item.subtitle);

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent lets
            // the layout params of item_game take effect.
            final View view = inflater.inflate(R.layout.item_game, parent, false);
            return new GameAdapter.GameViewHolder(view);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class GameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;

        public GameViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvRecipeName);
            this.descriptionView = itemView.findViewById(R.id.tvDescription);
            this.imageView = itemView.findViewById(R.id.ivFood);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The position is read at click time, so it reflects moves since binding; it is -1
            // (NO_POSITION) while a layout update is pending.
            GameAdapter.this.listener.onItemClick(this.getAdapterPosition());
        }
    }

    public interface OnGameClickListener {

        /**
         * position is an index into items at click time, or -1 when RecyclerView has no current
         * position for the row.
         */
        void onItemClick(int position);
    }
}
