/*
 * Shows a ranked list of players, one row per entry in Players, with a rank label, avatar, name
 * and score. The row layout is passed in, and RankViewHolder finds the four views by id, so any
 * layout given must contain all of them with matching view types. The rank comes from the row
 * index, so the list must already be in ranking order.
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

public final class PlayerRankAdapter extends RecyclerView.Adapter<PlayerRankAdapter.RankViewHolder> {

    public Context context;
    public Integer layoutId;
    public Players players;

    public PlayerRankAdapter(Context context, Players players, Integer layoutId) {

        this.context = context;
        this.players = players;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return players.getPlayersList().size();
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Unboxing throws if layoutId is null, so a layout must be supplied.
        int layout = this.layoutId;
        View view = inflater.inflate(layout, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RankViewHolder holder, int i) {
        // The rank is the index plus one, with a hash prefix: i = 0 shows "#1", and i = 4 shows
        // "#5".
        holder.positionText.setText("#" + (i + 1));
        holder.avatarImage.setImageResource(this.players.getPlayersList().get(i).getDrawableID());
        holder.nameText.setText(this.players.getPlayersList().get(i).getName());
        // The score is turned into text first; an int passed straight to setText would be looked
        // up as a string resource id.
        holder.pointsText.setText(String.valueOf(this.players.getPlayersList().get(i).getScore()));
    }

    public static final class RankViewHolder extends RecyclerView.ViewHolder {

        public TextView positionText;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView pointsText;

        public RankViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.liveResultPlayerPositionTV);

            this.positionText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.liveResultsAvatarIV);

            this.avatarImage = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.liveResultPlayerNameTV);

            this.nameText = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.liveResultPlayerPointsTV);
            this.pointsText = (TextView) findViewById;
        }
    }
}
