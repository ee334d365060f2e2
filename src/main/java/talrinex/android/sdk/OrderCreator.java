/*
 * Parcelable.Creator that rebuilds Order objects from a Parcel. readOrder reads the constructor
 * string, then serverId, produceId, name, count, sellPrice and note, in that order. Parcels have
 * no field names, so this sequence must match the order in which Order fields are written.
 */
package talrinex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

class OrderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readOrder(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newOrderArray(i);
    }

    public Order[] newOrderArray(int i) {
        return new Order[i];
    }

    public Order readOrder(Parcel parcel) {
        Order order = new Order(parcel.readString());
        order.serverId = parcel.readString();
        order.produceId = parcel.readString();
        order.name = parcel.readString();
        order.count = parcel.readInt();
        order.sellPrice = parcel.readInt();
        order.note = parcel.readString();
        return order;
    }
}
