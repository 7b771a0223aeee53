/*
 * Fills result rows from Players, one per list entry, with a position number, name, score and
 * avatar. It works like PlayerRankAdapter, but it uses its own view ids and takes its constructor
 * arguments in a different order: players, layoutId, then context. The position comes from the row
 * index, so the list order is the order shown.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.belmerix.belmerix.R;
import com.belmerix.belmerix.belmerix.model.Players;

public final class PlayerResultsAdapter extends RecyclerView.Adapter<PlayerResultsAdapter.ResultViewHolder> {

    public Players players;

    public Integer layoutId;

    public Context context;

    public PlayerResultsAdapter(Players players, Integer layoutId, Context context) {

        this.players = players;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.players.getPlayersList().size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // layoutId is unboxed here, so a null value throws when the first row is created.
        int layout = this.layoutId;
        View inflate = inflater.inflate(layout, parent, false);

        return new ResultViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(ResultViewHolder holder, int i) {
        // Here the position is a bare number, so i = 2 shows "3", while the hash goes before the
        // name, so a name X shows as "#X".
        holder.positionText.setText(String.valueOf(i + 1));
        holder.nameText.setText("#" + this.players.getPlayersList().get(i).getName());
        holder.pointsText.setText(String.valueOf(this.players.getPlayersList().get(i).getScore()));
        holder.avatarImage.setImageResource(this.players.getPlayersList().get(i).getDrawableID());

    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView positionText;
        public TextView nameText;
        public TextView pointsText;
        public ImageView avatarImage;

        public ResultViewHolder(View itemView) {
            super(itemView);
            // A layout without one of these ids leaves that field null, and binding the row then
            // fails.
            View findViewById = itemView.findViewById(R.id.resultPlayerPositionTV);

            this.positionText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.resultPlayerNameTV);

            this.nameText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.resultPlayerPointsTV);

            this.pointsText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.resultsAvatarIV);

            this.avatarImage = (ImageView) findViewById;
        }
    }

}
