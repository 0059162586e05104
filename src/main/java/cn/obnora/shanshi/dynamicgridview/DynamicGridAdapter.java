/*
 * Subclasses build the cell views; this class owns the list order and the ids that DynamicGridView
 * uses to find a cell again after rows are rebound. Every change goes through add, set, removeItem
 * or reorderItems, and each of them calls notifyDataSetChanged.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Base adapter of a DynamicGridView. It keeps its own copy of the items, and every item object
 * keeps one id for as long as it is in the list, so the grid can follow a cell while it moves.
 */
public abstract class DynamicGridAdapter extends BaseAdapter {

	private final List<Object> items = new ArrayList<Object>();
	// 按对象本身（而不是 equals）记 id，复制出来的相同照片也各有各的 id
	private final IdentityHashMap<Object, Long> idMap = new IdentityHashMap<Object, Long>();
	/**
	 * Starts at 0 and only grows. removeItem leaves the old id in idMap, so the same object added
	 * again gets that id back; set drops the ids whose keys no longer match any listed item.
	 */
	private long nextId;
	private final int columnCount;

	protected DynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.columnCount = columnCount;
		// Copied, so later changes to the caller's list do not reach the grid.
		this.items.addAll(items);
		addStableIds();
	}

	/** The grid takes its number of columns from here. */
	public int getColumnCount() {
		return columnCount;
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
		// Out-of-range positions return INVALID_ROW_ID instead of throwing, because the grid asks
		// for the id of every visible child.
		if (position < 0 || position >= items.size()) {
			return AdapterView.INVALID_ROW_ID;
		}
		return idMap.get(items.get(position));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/** A copy of the items in the order the grid shows them. */
	public List<Object> getItems() {
		return new ArrayList<Object>(items);
	}

	/** Replaces the items; objects that stay keep their ids. */
	public void set(List<?> list) {
		items.clear();
		items.addAll(list);
		idMap.keySet().retainAll(items);
		addStableIds();
		notifyDataSetChanged();
	}

	public void add(int position, Object item) {
		items.add(position, item);
		addStableIds();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	/** Moves the item at from to to, shifting the ones between (the grid's drag). */
	void reorderItems(int from, int to) {
		if (from != to && from >= 0 && from < items.size() && to >= 0 && to < items.size()) {
			// Example: [A, B, C, D] with from 0 and to 2 becomes [B, C, A, D]; only the list order
			// changes, and each item keeps its id.
			items.add(to, items.remove(from));
			notifyDataSetChanged();
		}
	}

	private void addStableIds() {
		for (Object item : items) {
			// containsKey goes by object identity, so two equal objects still get two ids.
			if (!idMap.containsKey(item)) {
				idMap.put(item, nextId++);
			}
		}
	}
}
