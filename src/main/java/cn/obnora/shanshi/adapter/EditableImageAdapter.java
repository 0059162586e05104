/*
 * Feeds an editable image grid that shows every image plus one trailing add cell. Clicks on the
 * image, delete and edit icons go to an EditActionListener through small listener classes that
 * hold the bound position. moveItem reorders the backing list in place and reports the move.
 * setDragging, together with the drag position that moveItem stores, makes getView hide the cell
 * being dragged. Each cell is sized to a third of the screen width less one density unit.
 */
package cn.obnora.shanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.Configure;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

public class EditableImageAdapter extends BaseAdapter {

	private List<PoeImage> images;
	EditActionListener listener;
	private ImageLoaderHelper loader;
	private LayoutInflater inflater;

	private boolean squareMode;

	private boolean dragging;

	private int dragPosition;

	public EditableImageAdapter(Context context, List<PoeImage> images, EditActionListener listener) {
		this.images = images;
		this.listener = listener;
		loader = new ImageLoaderHelper();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Inserts the item before removing the original so the indexes stay right. For [A,B,C,D],
	 * moving 1 to 3 adds B at 4, giving [A,B,C,D,B], then removes index 1, giving [A,C,D,B].
	 * Moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C]. Both
	 * positions must index images, since the add cell has no item.
	 */
	public void moveItem(int fromPosition, int toPosition, int dragPosition) {
		this.dragPosition = dragPosition;
		PoeImage item = (PoeImage) getItem(fromPosition);

		if (fromPosition < toPosition) {
			images.add(toPosition + 1, item);
			images.remove(fromPosition);
		} else {
			images.add(toPosition, item);
			images.remove(fromPosition + 1);
		}

		listener.onMove(fromPosition, toPosition);
	}
	
	

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}



	public interface EditActionListener {
		void onImageClick(int position);
		void onRemove(int position);
		void onMove(int from, int to);
	}

	@Override
	public int getCount() {
		// One extra slot for the add cell, so an empty list still shows one cell.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < images.size() ? images.get(position).hashCode() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_gallery_edit, null);
		}

		// The holder is read from the tag instead of being made only on inflation, so any view
		// reaching here without a holder gets one.
		EditHolder holder = (EditHolder) convertView.getTag();
		
		if(holder == null){
			holder = new EditHolder();
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgOfGalleryItem);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.imgDeleteOfGalleryItem);
			holder.editView = (ImageView) convertView.findViewById(R.id.imgEditOfGalleryItem);

		}
		
		
		convertView.setTag(holder);
		// Hides the cell at dragPosition while a drag is in progress; every other cell shows.
		if (dragging && position == dragPosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		// The last position, equal to the image count, is the add cell.
		if (position == images.size()) {
			// Add
			holder.deleteView.setVisibility(View.GONE);
			holder.editView.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.poe_add_small);
			holder.imageView.setOnClickListener(new AddImageClickListener(this,position));
		} else {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.editView.setVisibility(View.VISIBLE);
			// A view recycled from the add cell drops its add listener.
			holder.imageView.setOnClickListener(null);
			holder.imageView.setClickable(false);
			PoeImage img = images.get(position);

			// square mode shows the square copy, otherwise the fitted one
			String path = squareMode ? img.getImgPath() : img.getImgPath2();
			
			if(TextUtils.isEmpty(path)){
				holder.imageView.setImageResource(R.drawable.img_load_placehold);
			}else{
				loader.displayFileNoCheck(holder.imageView, path);
			}
			
			holder.deleteView.setOnClickListener(new RemoveImageClickListener(this, position));
			holder.editView.setOnClickListener(new EditImageClickListener(this,position));
		}

		// For a width of 1080 and a density of 3.0, each side is 360 minus 3, which gives 357
		// pixels.
		convertView.setLayoutParams(
				new AbsListView.LayoutParams((int)(( (Configure.screenWidth / 3) - 1 * Configure.screenDensity)),
							     (int)((Configure.screenWidth / 3) - 1 * Configure.screenDensity)));
		return convertView;
		
	}

	public void notifyImageClick(int position){
		listener.onImageClick(position);
	}
	
	private static class EditHolder {
		private ImageView imageView, deleteView, editView;
	}
	
	
}
