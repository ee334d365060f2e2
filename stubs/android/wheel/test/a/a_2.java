/*
 * Stand-in for the wheel widget's adapter base (android.wheel.test.a; not served by any
 * registry): a() gives the view of an item, i() the number of items.
 */
package android.wheel.test.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

	/** The view for item index; convertView is a view this adapter gave before, or null. */
	public abstract View a(int index, View convertView, ViewGroup parent);

	public abstract int i();
}
