/*
 * Binds a list of videos to gallery cells that each show the video's cover image. The cover is
 * loaded synchronously through the application's shared image loader, with the file scheme
 * prefixed to the cover path, so getView returns only after the bitmap is decoded. Cells reuse a
 * holder kept in the view's tag.
 */
package cn.obnora.shanshi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeVideo;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
	
	
	private final List<PoeVideo> videos ;
	private final ImageLoaderHelper loader ;
	private final LayoutInflater inflater ;
	private final Context context ;
	
	public VideoAdapter(Context context, List<PoeVideo> videos) {
		super();
		this.videos = videos;
		this.loader = new ImageLoaderHelper();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return videos.get(position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VideoHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_gallery_home, null);
			holder = new VideoHolder();
			holder.thumbnail = (ImageView) view.findViewById(R.id.imgOfHomeGalleryItem);
			view.setTag(holder);
		}else{
			holder = (VideoHolder) view.getTag();
		}
		
		
		
		PoeVideo video = videos.get(position);
		// Prints each cover path to standard output on every bind.
		System.out.println(video.getCoverPath());
		
		// A failed load returns null, and setting that leaves the thumbnail empty.
		Bitmap bitmap = MyApplication.imageLoader.loadImageSync("file://"+video.getCoverPath());
		holder.thumbnail.setImageBitmap(bitmap);
		
		return view;
	}
	
	
	
	
	private static class VideoHolder{
		private ImageView thumbnail ;
	}

}
