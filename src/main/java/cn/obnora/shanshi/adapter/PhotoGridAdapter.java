/*
 * Adapts a list of images to a reorderable grid built on DynamicGridAdapter, showing each image
 * with delete and edit icons. Each GridHolder attaches its click listeners once, at inflation.
 * Those listeners read the holder's position and path when clicked, so getView only has to update
 * those fields. The listener and image loader are static, so every instance shares them and the
 * most recently constructed adapter's listener receives all clicks. squareMode picks which of the
 * image's two paths is shown.
 */
package cn.obnora.shanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.dynamicgridview.DynamicGridAdapter;
import cn.obnora.shanshi.util.ImageLoaderHelper;
import cn.obnora.shanshi.widget.SquareImageView;

import java.util.List;

public class PhotoGridAdapter extends DynamicGridAdapter {
	
	private static ImageLoaderHelper loader;
	private LayoutInflater inflater;
	private boolean squareMode = true;
	
	static GridActionListener listener;
	
	public PhotoGridAdapter(Context context, List<PoeImage> data,boolean squareMode,GridActionListener listener) {
		super(context, data, 3);
		inflater = LayoutInflater.from(context);
		this.squareMode = squareMode;
		PhotoGridAdapter.listener = listener;
		loader = new ImageLoaderHelper();
	}
	
	public void setSquareMode(boolean squareMode) {
		this.squareMode = squareMode;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public Object getItem(int position) {
		// Positions at or past the count give null, which getView shows as the placeholder.
		if(position < super.getCount()){
			return super.getItem(position);
		}
		return null;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		GridHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_gallery_edit, null);
			// The position passed here only seeds the holder; getView overwrites it on every bind.
			holder = new GridHolder(view,position);
			view.setTag(holder);
		}else{
			holder = (GridHolder) view.getTag();
		}
		// A reused view keeps its click listeners, which report the position it shows now.
		holder.position = position;
		holder.deleteView.setVisibility(View.VISIBLE);
		holder.editView.setVisibility(View.VISIBLE);
		
		
		PoeImage img = (PoeImage) getItem(position);
		if(img == null){
			System.out.println("img is NULL ");
			holder.bindPath(null);
		}else{
			// square mode shows the square copy, otherwise the fitted one
			String path = squareMode ? img.getImgPath() : img.getImgPath2();
		
			holder.bindPath(path);
		}
		
		return view;
	}
	
	
	
	public interface GridActionListener{
		void onDelete(int position,String resPath);
		void onEdit(int position);
	}
	
	class GridHolder {
		private SquareImageView image;
		private ImageView deleteView;
		private ImageView editView;
		int position;
		String path ;
		public GridHolder(View view,int position) {
			this.position = position ;
			image = (SquareImageView) view.findViewById(R.id.imgOfGalleryItem);
			deleteView = (ImageView) view.findViewById(R.id.imgDeleteOfGalleryItem);
			editView = (ImageView) view.findViewById(R.id.imgEditOfGalleryItem);
			deleteView.setOnClickListener(new DeleteClickListener(this,position));
			editView.setOnClickListener(new EditClickListener(this, position));
		}
		
		/**
		 * Skips reloading when the holder already shows the same path. For example, a rebind of a
		 * cell still at "a.jpg" loads nothing, while "b.jpg" loads and becomes the stored path. An
		 * empty path shows the placeholder and stores the empty value, so the next non-empty path
		 * always loads.
		 */
		void bindPath(String path){
			if(TextUtils.isEmpty(path)){
				image.setImageResource(R.drawable.img_load_placehold);
				this.path = path;
				return;
			}
			
			boolean samePath = false ;
			
			if(TextUtils.isEmpty(this.path)){
				samePath = false ;
				this.path = path;
			}else if(this.path.equals(path)){
				samePath = true;
			}else{
				this.path = path;
			}
			
			// only reload when the path shown by this holder changed
			if(!samePath){
				loader.displayFileNoCheck(image, path);
			}
		}
	}
	
}
