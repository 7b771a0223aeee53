/*
 * Binds a Games list to RecyclerView rows that show an icon, a name and an optional notification,
 * and reports taps back by position. GameViewHolder looks up the row views once; onBindViewHolder
 * fills them from the game at the bound index and attaches a GameItemClickListener that forwards
 * the holder's current position to listener. The adapter keeps a reference to games and reads it
 * on every call, so changes to that list need a matching notify call.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.Games;

import androidx.core.content.ContextCompat;

public final class GameSelectorAdapter extends RecyclerView.Adapter<GameSelectorAdapter.GameViewHolder> {

    public Context context;

    public Games games;

    public int layoutId = R.layout.row_welcome_game_selector;

    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    public OnGameSelectedListener listener;

    public GameSelectorAdapter(Games games, Context context, OnGameSelectedListener onGameSelectedListener) {

        this.games = games;
        this.context = context;
        this.listener = onGameSelectedListener;
    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so an empty list shows no rows.
        return games.getGames().size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(GameViewHolder holder, int i) {

        // A null image id marks a row without an icon. The icon and notification are hidden. A
        // recycled row is bound again, so each branch sets the name and the icon's visibility.
        if (this.games.getGames().get(i).getImageResourceId() != null) {
            // Cannot throw on unboxing, because the null case was handled above.
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(this.context, this.games.getGames().get(i).getImageResourceId()));
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.nameText.setText(this.games.getGames().get(i).getName());
            // This flag is unboxed below, so a game with an icon must have a non-null value here.
            Boolean showNotification = this.games.getGames().get(i).getShowNotification();
            if (showNotification.booleanValue()) {
                holder.notificationText.setVisibility(View.VISIBLE);
                holder.notificationText.setText(this.games.getGames().get(i).getNotification());
            } else {
                holder.notificationText.setVisibility(View.GONE);
            }
        } else {
            // Invisible, not gone, so the icon keeps its space in the row.
            holder.iconImage.setVisibility(View.INVISIBLE);
            holder.notificationText.setVisibility(View.INVISIBLE);
            holder.nameText.setText(this.games.getGames().get(i).getName());
        }
        // A new listener replaces the one from the row's earlier use. It reads the position at
        // click time rather than i, so a row that has moved since binding reports its current
        // index.
        holder.itemView.setOnClickListener(new GameItemClickListener(this, holder));
    }

    public final class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView nameText;
        public TextView notificationText;

        public GameViewHolder(View itemView) {
            super(itemView);
            // Each cast assumes the row layout has this id with this view type; a missing id
            // leaves the field null.
            View findViewById = itemView.findViewById(R.id.gameIconIV);

            this.iconImage = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.gameNameTV);

            this.nameText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.gameNotification);

            this.notificationText = (TextView) findViewById;

            findViewById = itemView.findViewById(R.id.gameIconCL);

            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById;
        }
    }

    public interface OnGameSelectedListener {
        void onGameSelected(int position);

    }
}
