package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The position is looked up on click, not captured at bind time.
 */
public final class GameItemClickListener implements View.OnClickListener {
    public GameItemClickListener(GameSelectorAdapter adapter, GameSelectorAdapter.GameViewHolder holder) {
       this.outer = adapter;
       this.holder = holder;
    }
    public final GameSelectorAdapter outer;
    public final GameSelectorAdapter.GameViewHolder holder;

    @Override
    public final void onClick(View view) {
        GameSelectorAdapter adapter = this.outer;

        RecyclerView.ViewHolder viewHolder = this.holder;
        GameSelectorAdapter.OnGameSelectedListener listener = adapter.listener;
        // Position of the holder within the adapter it is bound to, -1 when there is none. A
        // holder that is detached or bound elsewhere gives -1.
        int position = viewHolder.getBindingAdapterPosition();
        // This is also called with -1, so listeners must check before indexing.
        listener.onGameSelected(position);
    }
}
