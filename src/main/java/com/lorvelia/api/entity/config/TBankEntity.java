/*
 * A remit channel with an int id and a name, which can cross screens as a Parcelable.
 */
package com.lorvelia.api.entity.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remit channel of the item config. The picker shows toString().
 */
public class TBankEntity implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // A null name gives a null label.
        return name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes id, then name; createFromParcel must read them in this same order, or the fields get
     * each other's values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<TBankEntity> CREATOR = new Creator<TBankEntity>() {
        @Override
        public TBankEntity createFromParcel(Parcel in) {
            TBankEntity bank = new TBankEntity();
            bank.id = in.readInt();
            bank.name = in.readString();
            return bank;
        }

        @Override
        public TBankEntity[] newArray(int size) {
            return new TBankEntity[size];
        }
    };
}
