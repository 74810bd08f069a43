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
 * a() and c() at their next call.
 */
public final class GameAdapter extends RecyclerView.d_2<RecyclerView.y> {
    public final List<Object> items;
    public ItemClickListener listener;

    @Override
    public final int c(int position) {
        // GameItem entries get view type 0 and anything else gets -1. f inflates only type 0 and
        // returns null for every other type.
        return ((this.items.get(position) instanceof GameItem) ? 0 : -1);
    }

    public GameAdapter(List items) {
        this.items = items;
    }

    @Override
    public final void e(RecyclerView.y holder, int position) {
        if (c(position) == 0) {
            GameAdapter.GameViewHolder viewHolder = (GameAdapter.GameViewHolder) holder;

            GameItem item = (GameItem) this.items.get(position);

            ImageView ivFood = viewHolder.imageView;
            TextView tvDescription = viewHolder.descriptionView;
            TextView tvRecipeName = viewHolder.titleView;

            f6.d_2 loader = f6.d_2.c();
            f6.c_2.a_2 options = new f6.c_2.a_2();
            options.h = true;
            options.i = true;
            f6.c_2 mOptions = new f6.c_2(options);

            loader.b(item.imageUrl, ivFood, mOptions);

            // subtitle goes into titleView and title into descriptionView, so swapping either line
            // changes which text each view shows.
            tvRecipeName.setText(item.subtitle);
            tvDescription.setText(item.title);

        }
    }

    @Override
    public final RecyclerView.y f(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.item_game, parent, false);
            return new GameAdapter.GameViewHolder(view);
        }
        return null;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    public final class GameViewHolder extends RecyclerView.y implements View.OnClickListener {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;

        public GameViewHolder(View itemView) {
            super(itemView);
            TextView recipeNameTextView = itemView.findViewById(R.id.tvRecipeName);
            this.titleView = recipeNameTextView;
            TextView descriptionTextView = itemView.findViewById(R.id.tvDescription);
            this.descriptionView = descriptionTextView;
            ImageView ivFood = itemView.findViewById(R.id.ivFood);
            this.imageView = ivFood;
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // listener is never assigned in this class. It must be set before the first click, or
            // this line throws NullPointerException.
            GameAdapter.this.listener.onItemClick(this.e());
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }
}
