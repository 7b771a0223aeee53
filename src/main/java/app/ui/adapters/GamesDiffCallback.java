/*
 * Tells DiffUtil how an old and a new Games list differ, so a RecyclerView can animate inserts,
 * moves and changes instead of rebinding every row. Games are matched by name, and matched games
 * are then compared by what their row displays.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.belmerix.belmerix.belmerix.model.Game;
import com.belmerix.belmerix.belmerix.model.Games;

import kotlin.jvm.internal.Intrinsics;

public final class GamesDiffCallback extends DiffUtil.Callback {

    public Games oldGames, newGames;

    public GamesDiffCallback(Games mOldGamesList, Games newGames) {
        this.oldGames = mOldGamesList;
        this.newGames = newGames;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Name is the identity key: equal names, or two null names, count as the same item, so
        // names should be unique within a list.
        return Intrinsics.areEqual(oldGames.getGames().get(oldItemPosition).getName(), newGames.getGames().get(newItemPosition).getName());
    }

    // The row shows the icon and the notification, so a change in either is a change of contents
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Game oldGame = oldGames.getGames().get(oldItemPosition), newGame = newGames.getGames().get(newItemPosition);
        return Intrinsics.areEqual(oldGame.getImageResourceId(), newGame.getImageResourceId())
                && Intrinsics.areEqual(oldGame.getShowNotification(), newGame.getShowNotification())
                && Intrinsics.areEqual(oldGame.getNotification(), newGame.getNotification());
    }

    @Override
    public int getOldListSize() {
        return oldGames.getGames().size();
    }

    @Override
    public int getNewListSize() {
        return newGames.getGames().size();
    }
}
