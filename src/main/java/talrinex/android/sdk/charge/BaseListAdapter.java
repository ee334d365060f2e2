/*
 * Generic list adapter that keeps its items in an ArrayList and leaves view creation and binding
 * to subclasses through createView and bindView. Every mutation calls notifyDataSetChanged.
 */
package talrinex.android.sdk.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public BaseListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		items = new ArrayList<T>();
	}

	protected final LayoutInflater inflater;
	protected final ArrayList<T> items;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A non-empty array is appended to the current items, which lets each new page add onto the
	 * last. A null or empty array clears the list instead.
	 */
	public void setItems(T[] items) {
		if (items != null && items.length > 0) {
			this.items.addAll(Arrays.asList(items));
		} else {
			this.items.clear();
		}
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		if (item != null) {
			this.items.add(item);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void sort(Comparator<T> comparator) {
		Collections.sort(this.items, comparator);
		notifyDataSetChanged();
	}

	/**
	 * A recycled convertView is reused, so createView runs only for new rows. A null item leaves
	 * the reused view showing whatever it last displayed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(inflater, parent);
		}
		T data = items.get(position);
		if (data != null) {
			bindView(data, convertView);
		}
		return convertView;
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

	protected abstract void bindView(T data, View view);
}
