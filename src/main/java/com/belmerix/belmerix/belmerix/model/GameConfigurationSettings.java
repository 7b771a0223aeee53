/*
 * Holds the settings for one game session and parcels them: player count, mode, two countdown
 * timer values, a letter, a round number, a category, a joker count and an optional Players
 * object. The no-argument constructor passes mask 511 to the mask constructor, which supplies the
 * defaults before the checking constructor runs. gameMode and databaseTableColumnName are kept
 * non-null by that constructor and by their setters, which lets writeToParcel call name() on them
 * without a guard. The Creator must read the nine values in the order writeToParcel writes them,
 * with a presence flag before each nullable Integer and before the Players object.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import enums.GameCategory;

import enums.GameMode;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class GameConfigurationSettings extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<GameConfigurationSettings> CREATOR = new GameConfigurationSettingsCreator();

    private Integer noPlayers;
    /**
     * Non-null, enforced by the constructor and by setGameMode, and written to the parcel as its
     * constant name.
     */
    private GameMode gameMode;
    private long countdownTimerTime;
    private long countdownTimerInterval;
    private String randomisedAlphaLetter;
    private Integer roundNumber;
    private GameCategory databaseTableColumnName;
    private Integer jokers;
    private Players playerProperties;

    public Integer getNoPlayers() {
        return this.noPlayers;
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public long getCountdownTimerTime() {
        return this.countdownTimerTime;
    }

    public long getCountdownTimerInterval() {
        return this.countdownTimerInterval;
    }

    public String getRandomisedAlphaLetter() {
        return this.randomisedAlphaLetter;
    }

    public Integer getRoundNumber() {
        return this.roundNumber;
    }

    public GameCategory getDatabaseTableColumnName() {
        return this.databaseTableColumnName;
    }

    public Integer getJokers() {
        return this.jokers;
    }

    public Players getPlayerProperties() {
        return this.playerProperties;
    }

    public void setNoPlayers(Integer num) {
        this.noPlayers = num;
    }

    public void setGameMode(GameMode gameMode) {
        Intrinsics.checkNotNullParameter(gameMode, "<set-?>");
        this.gameMode = gameMode;
    }

    public void setCountdownTimerTime(long countdownTimerTime) {
        this.countdownTimerTime = countdownTimerTime;
    }

    public void setCountdownTimerInterval(long countdownTimerInterval) {
        this.countdownTimerInterval = countdownTimerInterval;
    }

    public void setRandomisedAlphaLetter(String str) {
        this.randomisedAlphaLetter = str;
    }

    public void setRoundNumber(Integer num) {
        this.roundNumber = num;
    }

    public void setDatabaseTableColumnName(GameCategory gameCategory) {
        Intrinsics.checkNotNullParameter(gameCategory, "<set-?>");
        this.databaseTableColumnName = gameCategory;
    }

    public void setJokers(Integer num) {
        this.jokers = num;
    }

    public void setPlayerProperties(Players players) {
        this.playerProperties = players;
    }

    public GameConfigurationSettings() {
        // 511 is binary 111111111, all nine mask bits, so every argument is replaced: 5 players,
        // GameMode.UNKNOWN, 45000, 1000, "A", round 5, GameCategory.CITY, 1 joker and null
        // players. The nulls passed for gameMode and databaseTableColumnName are swapped for
        // constants before the nine-argument constructor checks them, so those checks do not
        // throw.
        this(null, null, 0L, 0L, null, null, null, null, null, 511, null);
    }

    /**
     * Rejects a null gameMode or databaseTableColumnName; the Integer fields, the letter and
     * playerProperties may all be null.
     */
    public GameConfigurationSettings(Integer noPlayers, GameMode gameMode, long countdownTimerTime, long countdownTimerInterval, String randomisedAlphaLetter, Integer roundNumber, GameCategory databaseTableColumnName, Integer jokers, Players playerProperties) {
        Intrinsics.checkNotNullParameter(gameMode, "gameMode");
        Intrinsics.checkNotNullParameter(databaseTableColumnName, "databaseTableColumnName");
        this.noPlayers = noPlayers;
        this.gameMode = gameMode;
        this.countdownTimerTime = countdownTimerTime;
        this.countdownTimerInterval = countdownTimerInterval;
        this.randomisedAlphaLetter = randomisedAlphaLetter;
        this.roundNumber = roundNumber;
        this.databaseTableColumnName = databaseTableColumnName;
        this.jokers = jokers;
        this.playerProperties = playerProperties;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public GameConfigurationSettings(Integer noPlayers, GameMode gameMode, long countdownTimerTime, long countdownTimerInterval, String randomisedAlphaLetter, Integer roundNumber, GameCategory databaseTableColumnName, Integer jokers, Players playerProperties, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 6 sets bits 2 and 4, so it replaces only gameMode and
        // countdownTimerTime and keeps the other seven arguments as passed.
        this((mask & 1) != 0 ? Integer.valueOf(5) : noPlayers, (mask & 2) != 0 ? GameMode.UNKNOWN : gameMode, (mask & 4) != 0 ? 45000L : countdownTimerTime, (mask & 8) != 0 ? 1000L : countdownTimerInterval, (mask & 16) != 0 ? "A" : randomisedAlphaLetter, (mask & 32) != 0 ? Integer.valueOf(5) : roundNumber, (mask & 64) != 0 ? GameCategory.CITY : databaseTableColumnName, (mask & 128) != 0 ? Integer.valueOf(1) : jokers, (mask & 256) != 0 ? null : playerProperties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Each nullable Integer is written as 0 when null, or as 1 followed by the value, so a
        // round number of 3 writes 1 then 3.
        Integer noPlayers = this.noPlayers;
        if (noPlayers == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(noPlayers);
        }
        // Enums travel as their constant names, and the reader rebuilds them with valueOf, which
        // throws if the string matches no constant of that enum.
        out.writeString(this.gameMode.name());
        // Both timer values are primitive longs, so they are written unconditionally, with no
        // presence flag.
        out.writeLong(this.countdownTimerTime);
        out.writeLong(this.countdownTimerInterval);
        out.writeString(this.randomisedAlphaLetter);
        Integer roundNumber = this.roundNumber;
        if (roundNumber == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(roundNumber);
        }
        out.writeString(this.databaseTableColumnName.name());
        Integer jokers = this.jokers;
        if (jokers == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(jokers);
        }
        Players players = this.playerProperties;
        if (players == null) {
            out.writeInt(0);
            // Returning right after the 0 flag means a null playerProperties adds nothing more to
            // the parcel.
            return;
        }
        out.writeInt(1);
        // Players writes its own fields after the 1 flag, and Players.CREATOR must consume exactly
        // those values for anything after this object to be read from the right position.
        players.writeToParcel(out, flags);
    }

    public static final class GameConfigurationSettingsCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, which fixes the read order: flag and
            // noPlayers, mode name, timer time, timer interval, letter, flag and round, category
            // name, flag and jokers, then flag and players. This mirrors writeToParcel.
            return new GameConfigurationSettings(parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), GameMode.valueOf(parcel.readString()), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), GameCategory.valueOf(parcel.readString()), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readInt() == 0 ? null : Players.CREATOR.createFromParcel(parcel));
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new GameConfigurationSettings[size];
        }
    }
}
