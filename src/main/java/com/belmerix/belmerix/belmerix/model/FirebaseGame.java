/*
 * Holds one game string that is mapped to the database key "game" through @PropertyName, and
 * carries it across Android components as a Parcelable. writeToParcel writes a marker int of 1 and
 * then the string, and FirebaseGameCreator reads those two values back in the same order into a
 * new instance.
 */
package com.belmerix.belmerix.belmerix.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.firebase.database.PropertyName;

import com.belmerix.belmerix.belmerix.model.repository.MultiDataModel;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class FirebaseGame extends MultiDataModel implements Parcelable {

    public static final Parcelable.Creator<FirebaseGame> CREATOR = new FirebaseGameCreator();

    @PropertyName("game")
    private String game = "";

    public String getGame() {
        return this.game;
    }

    public void setGame(String str) {
        this.game = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // FirebaseGameConfiguration writes each entry through this method and reads it back
        // through CREATOR, so its list layout depends on this exact two-value sequence.
        out.writeInt(1);
        out.writeString(this.game);
    }

    public static final class FirebaseGameCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The marker int is consumed and ignored; the game value follows it.
            parcel.readInt();
            FirebaseGame firebaseGame = new FirebaseGame();
            firebaseGame.setGame(parcel.readString());
            return firebaseGame;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new FirebaseGame[size];
        }
    }
}
