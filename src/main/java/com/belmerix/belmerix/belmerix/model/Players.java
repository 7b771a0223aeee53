package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class for containing information about players in the game
 * */
@Keep
public final class Players extends MultiDataModel implements Parcelable {
    /**
     * Parcelable requires this static CREATOR. It rebuilds a Players from the layout that
     * writeToParcel produces.
     */
    public static final Creator<Players> CREATOR = new PlayersCreator();
    /**
     * Holds the players for the current game
     * */
    private List<Player> playersList;

    public Players(List<Player> playersList) {
        Intrinsics.checkNotNullParameter(playersList, "playersList");
        // The list is stored as given, not copied, so the caller and this instance share the same
        // list.
        this.playersList = playersList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * returns the playerList content
     * */
    public final List<Player> getPlayersList() {
        // Returns the stored list itself, so sorting or editing it changes this instance.
        return playersList;
    }

    /**
     * Returns an instance of Player at a specified index
     * Modification will be reflected upon this instance
     * @param index index for which the Player lives
     * */
    public final Player returnPlayerObject(int index) {
        return playersList.get(index);
    }

    public final void setPlayersList(List<Player> playersList) {
        Intrinsics.checkNotNullParameter(playersList, "<set-?>");
        this.playersList = playersList;
    }

    /**
     * Method that sorts the player list's
     * content so that the highest ID is first
     * in the list
     * */
    public final void sortPlayerByIdDescending() {
        // Collections.sort is stable, so players with equal IDs keep their current relative order.
        Collections.sort(playersList, new IdComparator());
    }

    /**
     * Method that sorts the passed player list's
     * content so that the highest ID is first
     * in the list
     * @param playersList list of players to sort
     * */
    public final void sortPlayerByIdDescending(List<Player> playersList) {
        Intrinsics.checkNotNullParameter(playersList, "playersList");
        // Sorts the list passed in, not this instance's own list, unless the same list is given.
        Collections.sort(playersList, new IdComparator());
    }

    /**
     * Method that sorts the player list's
     * content so that the highest score is first
     * in the list
     * */
    public final void sortPlayerByScore() {
        Collections.sort(playersList, new ScoreComparator());
    }

    /**
     * Method that sorts the players list's
     * content so that the highest score is first
     * in the list
     * @param playersList list of players to sort
     * */
    public final void sortPlayerByScore(List<Player> playersList) {
        Intrinsics.checkNotNullParameter(playersList, "playersList");
        // Sorts only the list passed in. Ties keep their relative order.
        Collections.sort(playersList, new ScoreComparator());
    }

    /**
     * Orders players by score, highest first
     * */
    public final class ScoreComparator implements Comparator<Object> {
        /**
         * Elements must be Player, or the cast fails. Higher score comes first: scores 3, 7, 5
         * sort to 7, 5, 3. Equal scores return 0.
         */
        @Override public final int compare(Object o1, Object o2) {
            Intrinsics.checkNotNullParameter(o1, "o1");
            Intrinsics.checkNotNullParameter(o2, "o2");
            Player playerFirst = (Player)o1;
            Player playerSecond = (Player)o2;

            return playerFirst.getScore() > playerSecond.getScore() ? -1 :
                    playerFirst.getScore() >= playerSecond.getScore() ? 0 : 1;
        }
    }

    /**
     * Orders players by ID, highest first
     * */
    public final class IdComparator implements Comparator<Object> {

        @Override public final int compare(Object o1, Object o2) {
            Intrinsics.checkNotNullParameter(o1, "o1");
            Intrinsics.checkNotNullParameter(o2, "o2");
            Player playerFirst = (Player)o1;
            Player playerSecond = (Player)o2;

            // Same ordering as ScoreComparator, applied to IDs: IDs 2, 9, 4 sort to 9, 4, 2.
            return playerFirst.getId() > playerSecond.getId() ? -1 :
                    playerFirst.getId() >= playerSecond.getId() ? 0 : 1;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        List<Player> players = playersList;

        // The count goes first so createFromParcel knows how many players to read. The writes here
        // must stay in the same order as the reads there.
        out.writeInt(players.size());
        Iterator iterator;
        //Mapping the values from the list to an Parcel object
        iterator = players.iterator();

        while (iterator.hasNext()) {
            Player player = (Player)iterator.next();
            player.writeToParcel(out, flags);
        }
    }

    /**
     * Class for creating a Players object from a given Parcel
     * @see android.os.Parcelable.Creator
     * */
    public static final class PlayersCreator implements Creator {

        @Override public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // Reads back the count written first. With 0 the loop is skipped and an empty list
            // results.
            int count = parcel.readInt();
            ArrayList playerList = new ArrayList(count);

            Player player;
            for(int i = 0; i != count; ++i) {
                // Each player reads its own fields from the parcel, so players must be read in the
                // order they were written.
                player = Player.CREATOR.createFromParcel(parcel);
                playerList.add(player);
            }

            return new Players(playerList);
        }

        @Override public final Object[] newArray(int i) {
            // Must return Players[] so the array can hold Players elements.
            return new Players[i];
        }
    }
}
