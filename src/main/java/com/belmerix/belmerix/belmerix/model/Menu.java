/*
 * Describes a menu item with an availability flag, an icon, an id, a title and a list of child
 * Menu items, which makes the type recursive. The fields start as false, null and an empty list,
 * and change only through the setters. Parceling carries one marker int and none of the fields:
 * MenuCreator reads that int and returns a new Menu built from the field initialisers.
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
public final class Menu extends MultiDataModel implements Parcelable {

    public static final Parcelable.Creator<Menu> CREATOR = new MenuCreator();

    @Keep
    private Boolean available = false;

    @Keep
    private String icon;

    @Keep
    private Integer menuId;

    /**
     * Children are of the same type, so menus can nest to any depth; setMenuList accepts any list,
     * null included.
     */
    @Keep
    private List<Menu> menuList = new ArrayList();

    @Keep
    private String title;

    public Boolean getAvailable() {
        return this.available;
    }

    public String getIcon() {
        return this.icon;
    }

    public Integer getMenuId() {
        return this.menuId;
    }

    public List<Menu> getMenuList() {
        return this.menuList;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAvailable(Boolean bool) {
        this.available = bool;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setMenuId(Integer num) {
        this.menuId = num;
    }

    public void setMenuList(List<Menu> list) {
        this.menuList = list;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only this marker is written, so after a round trip available is false, menuList is
        // empty, and icon, menuId and title are null, whatever the sender held.
        out.writeInt(1);
    }

    public static final class MenuCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reading the marker keeps the parcel position in step with what writeToParcel wrote.
            parcel.readInt();
            return new Menu();
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Menu[size];
        }
    }
}
