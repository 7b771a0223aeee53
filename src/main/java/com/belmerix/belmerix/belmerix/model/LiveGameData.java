/*
 * Carries the state of a running game: a table name, a GameMode, a letter and a string-to-string
 * map of game data. The constructor and every setter require all four to be non-null.
 * writeToParcel writes the three strings (the mode as its constant name), then the map size, then
 * each key followed by its value. LiveGameDataCreator reads them back in that order and passes
 * them through the constructor, so the null checks run again on the receiving side.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import java.util.HashMap;
import java.util.Map;

import enums.GameMode;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class LiveGameData extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<LiveGameData> CREATOR = new LiveGameDataCreator();

    private String tableName;
    private GameMode gameMode;
    private String randomAlpha;
    /**
     * Declared as HashMap rather than Map, so only HashMap instances can be stored; the getter
     * hands out this same map, so changes made through it show up in this object.
     */
    private HashMap<String, String> mapWithGameData;

    public String getTableName() {
        return this.tableName;
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public String getRandomAlpha() {
        return this.randomAlpha;
    }

    public HashMap<String, String> getMapWithGameData() {
        return this.mapWithGameData;
    }

    public void setTableName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tableName = str;
    }

    public void setGameMode(GameMode gameMode) {
        Intrinsics.checkNotNullParameter(gameMode, "<set-?>");
        this.gameMode = gameMode;
    }

    public void setRandomAlpha(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.randomAlpha = str;
    }

    public void setMapWithGameData(HashMap<String, String> hashMap) {
        Intrinsics.checkNotNullParameter(hashMap, "<set-?>");
        this.mapWithGameData = hashMap;
    }

    public LiveGameData(String tableName, GameMode gameMode, String randomAlpha, HashMap<String, String> mapWithGameData) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        Intrinsics.checkNotNullParameter(gameMode, "gameMode");
        Intrinsics.checkNotNullParameter(randomAlpha, "randomAlpha");
        Intrinsics.checkNotNullParameter(mapWithGameData, "mapWithGameData");
        this.tableName = tableName;
        this.gameMode = gameMode;
        this.randomAlpha = randomAlpha;
        this.mapWithGameData = mapWithGameData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.tableName);
        // The mode is sent as its name and rebuilt with GameMode.valueOf on read, which throws for
        // a name that is not one of its constants.
        out.writeString(this.gameMode.name());
        out.writeString(this.randomAlpha);
        // Example: the map {a=1, b=2} writes 2, then a, 1, b, 2 in the map's iteration order. That
        // order does not matter, because the reader puts each pair into a new HashMap.
        out.writeInt(this.mapWithGameData.size());
        for (Map.Entry<String, String> entry : this.mapWithGameData.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
    }

    public static final class LiveGameDataCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Separate locals make the read order explicit: table name, mode, letter, then the
            // entry count.
            String tableName = parcel.readString();
            GameMode gameMode = GameMode.valueOf(parcel.readString());
            String randomAlpha = parcel.readString();
            int readInt = parcel.readInt();
            HashMap hashMap = new HashMap(readInt);
            int i = 0;
            while (i != readInt) {
                // As call arguments, the key is read before the value, which matches the
                // key-then-value order written. The pairs come from a map, so no duplicate key
                // arrives to overwrite another.
                hashMap.put(parcel.readString(), parcel.readString());
                i++;
            }
            return new LiveGameData(tableName, gameMode, randomAlpha, hashMap);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new LiveGameData[size];
        }
    }
}
