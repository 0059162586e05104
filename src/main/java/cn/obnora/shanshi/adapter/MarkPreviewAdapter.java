/*
 * Shows a list of image paths as fixed 50 dp square thumbnails in a horizontal list, loading each
 * one through the holder kept in the row's tag.
 */
package cn.obnora.shanshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnora.shanshi.DeviceUtils;
import cn.obnora.shanshi.R;
import cn.obnora.shanshi.horizontallistview.AbsHListView;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

public class MarkPreviewAdapter extends BaseAdapter {

	private List<String> items;
	private LayoutInflater inflater;
	private ImageLoaderHelper loader = new ImageLoaderHelper();
	private Context context;
	
	
	/**
	 * Leaves items, inflater and context null, so getCount, getItem and getView need the
	 * two-argument constructor.
	 */
	public MarkPreviewAdapter() {
		super();
	}
	
	public MarkPreviewAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		// The id is the first index of an equal string, so duplicate paths share the id of their
		// first occurrence; for [a,b,a], position 2 gets id 0.
		return items.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PreviewHolder holder = null ;
		if(view == null){
			view = inflater.inflate(R.layout.item_mark_preview, null);
			holder = new PreviewHolder(view);
			view.setTag(holder);
		}else{
			holder = (PreviewHolder) view.getTag();
		}
		
		holder.showPath(items.get(position));
		
		// The cell size is converted from density-independent pixels on every bind.
		AbsHListView.LayoutParams params =new AbsHListView.LayoutParams(DeviceUtils.dpToPx(context, 50.0F), DeviceUtils.dpToPx(context, 50.0F));
		view.setLayoutParams(params);
		return view;
	}

	private class PreviewHolder{
		private ImageView imageView ;
		
		PreviewHolder(View view){
			imageView = (ImageView) view.findViewById(R.id.item_img);
		}
		
		
		void showPath(String path){
			loader.displayFile(imageView, path);
		}
		
	}
	
}
