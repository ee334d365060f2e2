/*
 * Adapter and click handler for a grid of interest items. updateData replaces the item list and
 * the cell size, and getView fills each new or recycled cell through a ViewHolder. The last
 * position, and any item whose name equals the escaped literal, is given no logo. onItemClick
 * reacts only to the last position: it sets RightFragment.hasMore and opens
 * InterestManageActivity. The constructor's context must be an Activity, because the click path
 * casts it to one.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.RightFragment;
import com.talrinex.jiyouce.cc.tag.InterestManageActivity;
import com.talrinex.jiyouce.model.InterestItem;
import com.talrinex.jiyouce.update.AppImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InterestManageAdapter extends BaseAdapter implements OnItemClickListener {
    private LayoutInflater inflater;
    List<InterestItem> items = new ArrayList<InterestItem>();
    AppImageLoader imageLoader;
    /**
     * Cell width in pixels; 0 leaves the inflated layout's size untouched.
     */
    int itemSize = 0;
    /**
     * Height kept below the image: two dimensions added together, read once in the constructor.
     */
    int itemHeight;

    private Context context;
    int selectedPosition = -1;

    public InterestManageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = new AppImageLoader(context);
        itemHeight = (int) context.getResources().getDimension(R.dimen.text_little_little_small)
                + (int) context.getResources().getDimension(R.dimen.cc_sr_interest_title_sp);
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to messages do not show
     * until the next call.
     */
    public void updateData(List<InterestItem> messages, int itemSize) {
        items.clear();
        items.addAll(messages);
        this.itemSize = itemSize;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InterestItem message = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cc_item_interest_manage, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.pic);

            convertView.setTag(holder);

            if (itemSize != 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                LayoutParams params = new LayoutParams(itemSize, itemSize);
                holder.image.setLayoutParams(params);
                // The cell grows by 1.2 times itemHeight below the square image: itemSize 100 and
                // itemHeight 40 give a 100 by 148 cell, and these params replace the square ones
                // set just above.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, (int) (itemSize + itemHeight * 1.2)));

            }

            // The final position counts as the more entry whatever its name; it and a name match
            // are given an empty string in place of a logo.
            if (position + 1 == getCount() || items.get(position).getName().equals("\u66f4\u591a")) {
                imageLoader.displayImage("", holder.image);
            } else {
                imageLoader.displayImage(items.get(position).getLogo(), holder.image);
            }
        } else {
            // A recycled cell keeps the image size set when it was inflated; only the cell's own
            // height is set again.
            if (itemSize != 0) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, (int) (itemSize + itemHeight * 1.2)));

            }

            holder = (ViewHolder) convertView.getTag();
            if (position + 1 == getCount() || items.get(position).getName().equals("\u66f4\u591a")) {
                imageLoader.displayImage("", holder.image);
            } else {
                imageLoader.displayImage(items.get(position).getLogo(), holder.image);
            }
        }
        // The title is set on both paths from the same item.
        holder.title.setText(message.getName());
        return convertView;
    }

    private class ViewHolder {
        public TextView title;
        public ImageView image;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last position responds; taps on other items do nothing here.
        if (getCount() == position + 1) {
            RightFragment.hasMore = true;
            // 更多，跳转到兴趣管理
            Intent manage = new Intent();
            manage.setClass(context, InterestManageActivity.class);
            // The new-task flag lets startActivity run from this stored context; the transition is
            // then applied through the Activity cast right after the start.
            manage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            (context).startActivity(manage);
            ((Activity) context).overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
        }
    }

}
