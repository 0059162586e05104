/*
 * Binds a list of grid items to image cells for picking. Each bind starts an asynchronous load of
 * the item's path, with a ThumbnailLoadListener drawing into the cell. It also shows the check
 * icon from the item's selected flag and attaches a fresh SelectToggleClickListener. That listener
 * flips the icon at once and reports the position to the SelectListener. The item's flag is not
 * changed here, so the next bind shows whatever the SelectListener leaves in it.
 */
package cn.obnora.shanshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.GridItem;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private final List<GridItem> items;
	private final ImageLoaderHelper loader;
	private final LayoutInflater inflater;
	private final Context context;
	SelectListener listener;

	public ImageGridAdapter(Context context, List<GridItem> items, SelectListener listener) {
		super();
		this.items = items;
		loader = new ImageLoaderHelper();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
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
		return items.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ImageHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.imageitem, null);
			holder = new ImageHolder();
			holder.image = (ImageView) view.findViewById(R.id.imgOfImageItem);
			holder.chooseIcon = (ImageView) view.findViewById(R.id.imgChooseOfImageItem);
			view.setTag(holder);
		} else {
			holder = (ImageHolder) view.getTag();
		}

		// The load listener holds this holder's ImageView, so a recycled cell receives the
		// placeholder first and then the new bitmap.
		loader.loadFileDefault(items.get(position).path, new ThumbnailLoadListener(this , holder.image));

		if (items.get(position).isSelected) {
			holder.chooseIcon.setVisibility(View.VISIBLE);
		} else {
			holder.chooseIcon.setVisibility(View.GONE);
		}

		holder.image.setOnClickListener(new SelectToggleClickListener(this,holder.chooseIcon, position));
		return view;
	}

	private static class ImageHolder {
		private ImageView image;
		private ImageView chooseIcon;
	}
	
	public interface SelectListener{
		void onToggle(int position);
	}
	
	
}
