/*
 * Wraps a non-null list of Game objects so the list can travel in a Parcel. writeToParcel writes
 * the element count and then each Game's own fields. GamesCreator reads the count and calls
 * Game.CREATOR once per element, so the list round-trips only while Game's write and read stay
 * symmetric.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class Games extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<Games> CREATOR = new GamesCreator();

    /**
     * The constructor and setGames keep this non-null; null elements are not checked.
     */
    private List<Game> games;

    public List<Game> getGames() {
        return this.games;
    }

    public void setGames(List<Game> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.games = list;
    }

    public Games(List<Game> games) {
        Intrinsics.checkNotNullParameter(games, "games");
        this.games = games;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        List<Game> list = this.games;
        // Unlike FirebaseGame, Game writes no leading marker, so each entry begins directly with
        // its name string, and a two-game list starts with 2 and then the first name.
        out.writeInt(list.size());
        for (Game gameModel : list) {
            gameModel.writeToParcel(out, flags);
        }
    }

    public static final class GamesCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int readInt = parcel.readInt();
            // A count of 0 gives an empty list; otherwise the capacity matches the count, and the
            // loop reads exactly that many Game records.
            ArrayList arrayList = new ArrayList(readInt);
            int i = 0;
            while (i != readInt) {
                arrayList.add(Game.CREATOR.createFromParcel(parcel));
                i++;
            }
            return new Games(arrayList);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Games[size];
        }
    }
}
