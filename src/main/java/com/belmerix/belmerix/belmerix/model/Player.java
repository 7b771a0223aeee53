/*
 * Records one player's state and parcels it: id, name, score, three drawable ids, negative and
 * positive counts, and a joker count. Every field except name is a primitive int, so none of them
 * needs a presence flag. name relies on Parcel's own null handling for strings. The no-argument
 * constructor goes through the mask constructor with every bit set, and PlayerCreator rebuilds an
 * instance through the nine-argument constructor, reading the values in the order writeToParcel
 * writes them.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class Player extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<Player> CREATOR = new PlayerCreator();

    private int id;
    private String name;
    private int score;
    private int drawableID;
    private int drawableIDcorrect;
    private int drawableIDincorrect;
    private int negativeCount;
    private int positiveCount;
    private int jokersCount;

    public int getDrawableID() {
        return this.drawableID;
    }

    public int getDrawableIDcorrect() {
        return this.drawableIDcorrect;
    }

    public int getDrawableIDincorrect() {
        return this.drawableIDincorrect;
    }

    public int getId() {
        return this.id;
    }

    public int getJokersCount() {
        return this.jokersCount;
    }

    public String getName() {
        return this.name;
    }

    public int getNegativeCount() {
        return this.negativeCount;
    }

    public int getPositiveCount() {
        return this.positiveCount;
    }

    public int getScore() {
        return this.score;
    }

    public void setDrawableID(int i) {
        this.drawableID = i;
    }

    public void setDrawableIDcorrect(int i) {
        this.drawableIDcorrect = i;
    }

    public void setDrawableIDincorrect(int i) {
        this.drawableIDincorrect = i;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setJokersCount(int i) {
        this.jokersCount = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setNegativeCount(int i) {
        this.negativeCount = i;
    }

    public void setPositiveCount(int i) {
        this.positiveCount = i;
    }

    public void setScore(int i) {
        this.score = i;
    }

    public Player() {
        // 511 sets all nine mask bits, so every int becomes 0 and name becomes null, the same
        // values Java gives these fields by default.
        this(0, null, 0, 0, 0, 0, 0, 0, 0, 511, null);
    }

    /**
     * Stores each argument unchanged with no range or null checks, so a negative score or a null
     * name is kept as given.
     */
    public Player(int id, String name, int score, int drawableID, int drawableIDcorrect, int drawableIDincorrect, int negativeCount, int positiveCount, int jokersCount) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.drawableID = drawableID;
        this.drawableIDcorrect = drawableIDcorrect;
        this.drawableIDincorrect = drawableIDincorrect;
        this.negativeCount = negativeCount;
        this.positiveCount = positiveCount;
        this.jokersCount = jokersCount;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Player(int id, String name, int score, int drawableID, int drawableIDcorrect, int drawableIDincorrect, int negativeCount, int positiveCount, int jokersCount, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 2 replaces only name with null, and mask 256 replaces only jokersCount
        // with 0.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? 0 : score, (mask & 8) != 0 ? 0 : drawableID, (mask & 16) != 0 ? 0 : drawableIDcorrect, (mask & 32) != 0 ? 0 : drawableIDincorrect, (mask & 64) != 0 ? 0 : negativeCount, (mask & 128) != 0 ? 0 : positiveCount, (mask & 256) != 0 ? 0 : jokersCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The order is id, name, score, drawableID, drawableIDcorrect, drawableIDincorrect,
        // negativeCount, positiveCount, jokersCount, and PlayerCreator depends on exactly this
        // sequence.
        out.writeInt(this.id);
        // Parcel.writeString accepts null and readString returns null for it, so a null name
        // survives without a flag.
        out.writeString(this.name);
        out.writeInt(this.score);
        out.writeInt(this.drawableID);
        out.writeInt(this.drawableIDcorrect);
        out.writeInt(this.drawableIDincorrect);
        out.writeInt(this.negativeCount);
        out.writeInt(this.positiveCount);
        out.writeInt(this.jokersCount);
    }

    public static final class PlayerCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Left-to-right evaluation means the first readInt fills id, readString fills name,
            // and the remaining seven ints fill the other fields in written order. Reordering
            // either side shifts every later value.
            return new Player(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Player[size];
        }
    }
}
