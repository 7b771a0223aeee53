/*
 * Wraps a non-null list of FirebaseGame entries so the list can travel in a Parcel. writeToParcel
 * writes the list size and then has each entry serialise itself. FirebaseGameConfigurationCreator
 * reads the size and calls FirebaseGame.CREATOR that many times. Both sides therefore depend on
 * FirebaseGame writing and reading the same marker-plus-string layout.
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
public final class FirebaseGameConfiguration extends MultiDataModel implements Parcelable {
    public static final Parcelable.Creator<FirebaseGameConfiguration> CREATOR = new FirebaseGameConfigurationCreator();

    /**
     * The constructor and the setter both reject null, so this stays non-null after construction;
     * the elements of the list are not checked.
     */
    private List<FirebaseGame> firebaseGamesConfiguration;

    public List<FirebaseGame> getFirebaseGamesConfiguration() {
        return this.firebaseGamesConfiguration;
    }

    public void setFirebaseGamesConfiguration(List<FirebaseGame> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.firebaseGamesConfiguration = list;
    }

    public FirebaseGameConfiguration(List<FirebaseGame> firebaseGamesConfiguration) {
        Intrinsics.checkNotNullParameter(firebaseGamesConfiguration, "firebaseGamesConfiguration");
        this.firebaseGamesConfiguration = firebaseGamesConfiguration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Example: a list of two games writes 2, then 1 and the first string, then 1 and the
        // second string, which is five values in all.
        List<FirebaseGame> list = this.firebaseGamesConfiguration;
        out.writeInt(list.size());
        for (FirebaseGame gameModel : list) {
            // The call is made directly on each element, so a null element fails here instead of
            // being written.
            gameModel.writeToParcel(out, flags);
        }
    }
    public static final class FirebaseGameConfigurationCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int readInt = parcel.readInt();
            // The count also sets the initial capacity; a count of 0 gives an empty list, and the
            // loop body never runs.
            ArrayList arrayList = new ArrayList(readInt);
            int i = 0;
            while (i != readInt) {
                arrayList.add(FirebaseGame.CREATOR.createFromParcel(parcel));
                i++;
            }
            // The list that comes back is a new ArrayList of new FirebaseGame objects, not the
            // instance that was written.
            return new FirebaseGameConfiguration(arrayList);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new FirebaseGameConfiguration[size];
        }
    }
}
