/*
 * Adapter that lists comments, binding each CommentInfo's user name, creation time, content and
 * rating into an item_comment row. setItems copies the given elements into the adapter's own list
 * and redraws. getView inflates a row only when no recycled view is passed in; otherwise it reuses
 * the ViewHolder kept in the view's tag, so the four views are looked up once per row view.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter 
{
private List<com.talrinex.jiyouce.model.CommentInfo> items = new ArrayList<com.talrinex.jiyouce.model.CommentInfo>();
private LayoutInflater inflater;

public CommentAdapter(Context context)
{
inflater = LayoutInflater.from(context);
}

/**
 * A null list throws from addAll after clear has already run, leaving the adapter empty with no
 * redraw.
 */
public void setItems(List<com.talrinex.jiyouce.model.CommentInfo> items)
{
this.items.clear();
this.items.addAll(items);
notifyDataSetChanged();
}

@Override
public int getCount() 
{
return items.size();
}

@Override
public Object getItem(int position) 
{
return items.get(position);
}

@Override
public long getItemId(int position) 
{
// Ids are positions, so they are not stable across setItems calls.
return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) 
{
ViewHolder holder;

if (convertView == null) 
{
holder = new ViewHolder();

convertView = inflater.inflate(R.layout.item_comment, null);
holder.nameView = (TextView) convertView.findViewById(R.id.item_comment_name);
holder.timeView = (TextView) convertView.findViewById(R.id.item_comment_time);
holder.contentView = (TextView) convertView.findViewById(R.id.item_comment_content);
holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_comment_ratingbar);


convertView.setTag(holder);
} 
else 
{
// Every view this adapter inflates is tagged with its ViewHolder, so this cast holds for views it
// produced.
holder = (ViewHolder) convertView.getTag();
}

com.talrinex.jiyouce.model.CommentInfo item = items.get(position);
holder.nameView.setText(item.getUserName());
holder.timeView.setText(item.getCreateTime());
holder.contentView.setText(item.getContent());
holder.ratingBar.setRating(item.getRating());

return convertView;
}

private class ViewHolder 
{
public TextView nameView;
public TextView timeView;
public TextView contentView;
public RatingBar ratingBar;

}
}
