/*
 * Describes one game entry with a name, an image resource id, a description, and an optional
 * notification with its show flag, and carries the entry across a Parcel. The no-argument
 * constructor goes through the mask constructor, so every field starts at a non-null default. The
 * five-argument constructor stores whatever it is given, nulls included. writeToParcel and
 * GameCreator must agree on the field order and on the presence flags used for the two boxed
 * fields; Games reuses both to parcel a whole list.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class Game extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<Game> CREATOR = new GameCreator();

    private String description;
    private Integer imageResourceId;
    private String name;
    private String notification;
    private Boolean showNotification;
    
    public String getDescription() {
        return this.description;
    }

    public Integer getImageResourceId() {
        return this.imageResourceId;
    }

    public String getName() {
        return this.name;
    }

    public String getNotification() {
        return this.notification;
    }

    public Boolean getShowNotification() {
        return this.showNotification;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setImageResourceId(Integer num) {
        this.imageResourceId = num;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setNotification(String str) {
        this.notification = str;
    }

    public void setShowNotification(Boolean bool) {
        this.showNotification = bool;
    }

    public Game() {
        // 31 is binary 11111 and sets all five mask bits, so the fields become "", 0, "", false
        // and "", and the nulls passed here are discarded.
        this(null, null, null, null, null, 31, null);
    }

    public Game(String name, Integer imageResourceId, String description, Boolean showNotification, String notification) {
        this.name = name;
        this.imageResourceId = imageResourceId;
        this.description = description;
        this.showNotification = showNotification;
        this.notification = notification;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Game(String name, Integer imageResourceId, String description, Boolean showNotification, String notification, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? Integer.valueOf(0) : imageResourceId, (mask & 4) != 0 ? "" : description, (mask & 8) != 0 ? Boolean.FALSE : showNotification, (mask & 16) != 0 ? "" : notification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name);
        // A boxed field is written as a presence flag: 0 for null, or 1 followed by the value. An
        // id of 7 writes 1 then 7, and a null id writes only 0, so null survives the round trip.
        Integer num = this.imageResourceId;
        if (num == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(num);
        }
        out.writeString(this.description);
        Boolean bool = this.showNotification;
        if (bool == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // The Boolean travels as an int, 1 for true and 0 for false, and the reader treats any
            // non-zero value as true.
            out.writeInt(bool.booleanValue() ? 1 : 0);
        }
        out.writeString(this.notification);
    }

    public static final class GameCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates constructor arguments left to right, so the reads happen in exactly
            // the order writeToParcel wrote them. Each presence flag is read before deciding
            // whether the value after it exists.
            return new Game(parcel.readString(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readString(), parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Game[size];
        }
    }
}
