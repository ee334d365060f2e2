/*
 * Holder for an entry's id, name, icon, bitmap and visible and selected flags. Every constructor
 * passes to the three-argument one, with -1 for no id and null for a missing name or icon.
 */
package com.talrinex.jiyouce.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ViewItem {
	private int id = -1;
	private String name;
	private Drawable icon;
	private Bitmap bitmap;
	/**
	 * Both flags start false because no constructor sets them.
	 */
	private boolean visible;
	private boolean selected;
	
	public ViewItem(int id, String name, Drawable icon) {
		this.name = name;
		this.icon = icon;
		this.id = id;
	}

	public ViewItem() {
		this(-1,null, null);
	}
	
	public ViewItem(int id, String name) {
		this(id, name, null);
	}
	
	public ViewItem(Drawable icon) {
		this(-1, null, icon);
	}
	
	public ViewItem(int id, Drawable icon) {
		this(id, null, icon);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public Drawable getIcon() {
		return icon;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
