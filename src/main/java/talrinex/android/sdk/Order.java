/*
 * Describes one purchase: product id and name, unit price, count, server id, note and serial
 * number. It also carries the pay number and status, which are filled in when a result comes back.
 * It can be flattened into a query-style string, a HashMap of request fields, or a Parcel.
 */
package talrinex.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Random;

public final class Order implements Parcelable {
	String produceId;
	String name;
	int sellPrice;
	String serverId;
	int count;
	String note;
	String payNo;
	private final String sn;
	private int status;
	public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();

	public void setProduceName(String produceName) {
		this.name = produceName;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setCount(int amount)
	{
		this.count = amount;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setProduceId(String produceId) {
		this.produceId = produceId;
	}

	void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public int getSellPrice() {
		// A count below 1 is billed as 1: price 600 with count 0 gives 600, and with count 3 gives
		// 1800.
		int amount = this.count < 1 ? 1 : this.count;
		return this.sellPrice * amount;
	}

	public String getName() {
		return this.name;
	}

	public String getProduceId() {
		return this.produceId;
	}

	/**
	 * Leaves every field except sn at its default.
	 */
	Order(String sn)
	{
		this.sn = sn;
	}

	public Order(String produceName, int price, String produceId, String serverId, String sn, int amount) {
		// A null produceId is stored as an empty string; other values are stored as given.
		if (produceId == null) {
			this.produceId = "";
		}
		else {
			this.produceId = produceId;
		}

		this.sn = sn;
		this.name = produceName;
		this.sellPrice = price;
		this.serverId = serverId;
		this.count = amount;
	}

	public Order(String productName, String productId, int productPrice) {
		// Uses an empty server id, a count of 1 and a random seven-digit serial from 1000000 to
		// 1999999.
		this(productName, productPrice, productId, "", "" + (new Random().nextInt(1000000) + 1000000), 1);
	}

	public String getPayNo()
	{
		return this.payNo;
	}

	public String getSN() {
		return this.sn;
	}

	public int describeContents() {
		return 0;
	}

	public int getStatus() {
		return this.status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	public String toString()
	{
		StringBuilder str = new StringBuilder();

		str.append("customerpayid").append("=").append("1234");
		str.append(String.format("&%s=%s", new Object[] { "serverid", this.serverId }));
		str.append(String.format("&%s=%s", new Object[] { "goodsid", this.produceId }));
		str.append(String.format("&%s=%s", new Object[] { "goodsname", this.name }));
		str.append(String.format("&%s=%s", new Object[] { "goodsnum", String.valueOf(this.count) }));
		str.append(String.format("&%s=%d", new Object[] { "virtualmoney", Integer.valueOf(this.sellPrice) }));

		str.append(String.format("&%s=%s", new Object[] { "note", this.note }));
		return str.toString();
	}

	/**
	 * Puts the seven request fields, with the serial as customerpayid and a null note as an empty
	 * string; existing keys are overwritten.
	 */
	public void writeTo(HashMap<String, String> dst) {
		dst.put("customerpayid", this.sn);
		dst.put("serverid", this.serverId);
		dst.put("goodsid", this.produceId);
		dst.put("goodsname", this.name);
		dst.put("goodsnum", String.valueOf(this.count));

		dst.put("virtualmoney", String.format("%d", new Object[] { Integer.valueOf(this.sellPrice) }));

		dst.put("note", this.note == null ? "" : this.note);
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Writes sn, serverId, produceId, name, count, sellPrice and note in this order, which a
		// reader must follow; payNo and status are not written.
		dest.writeString(this.sn);
		dest.writeString(this.serverId);
		dest.writeString(this.produceId);
		dest.writeString(this.name);
		dest.writeInt(this.count);

		dest.writeInt(this.sellPrice);

		dest.writeString(this.note == null ? "" : this.note);
	}
}
