package app.ui.adapters;

import android.view.View;

/**
 * The position is looked up on click, not captured at bind time.
 */
public final class GameItemClickListener implements View.OnClickListener {
    public GameItemClickListener(GameSelectorAdapter adapter, GameSelectorAdapter.GameViewHolder holder) {
       this.adapter = adapter;
       this.holder = holder;
    }
    public final GameSelectorAdapter adapter;
    public final GameSelectorAdapter.GameViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Position of the holder within the adapter it is bound to, -1 when there is none. A
        // holder that is detached or bound elsewhere gives -1.
        // This is also called with -1, so listeners must check before indexing.
        adapter.listener.onGameSelected(holder.getBindingAdapterPosition());
    }
}
