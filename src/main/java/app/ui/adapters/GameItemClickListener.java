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
        // Position of the holder within the adapter it is bound to, -1 when there is none
        RecyclerView.Adapter bindingAdapter = viewHolder.mBindingAdapter;
        int position = -1;
        // A position is used only when the holder's binding adapter is the RecyclerView's current
        // adapter and the position is not -1. A holder that is detached or bound elsewhere gives
        // -1.
        if (bindingAdapter != null) {
            RecyclerView owner = viewHolder.mOwnerRecyclerView;
            if (owner != null) {
                RecyclerView.Adapter ownerAdapter = owner.getAdapter();
                if (ownerAdapter != null) {
                    int ownerPosition = viewHolder.mOwnerRecyclerView.getAdapterPositionInRecyclerView(viewHolder);
                    if (ownerPosition != -1 && viewHolder.mBindingAdapter == ownerAdapter) {
                        position = ownerPosition;
                    }
                }
            }
        }
        // This is also called with -1, so listeners must check before indexing.
        listener.onGameSelected(position);
    }
}
