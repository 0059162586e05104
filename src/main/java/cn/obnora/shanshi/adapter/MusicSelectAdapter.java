/*
 * Binds a list of music entries to rows showing the song name, artist and an icon. On every bind
 * the icon starts as a default music drawable. It is replaced by the track's embedded artwork when
 * one exists, decoded from its raw bytes inside getView. Rows reuse a holder stored in the view's
 * tag.
 */
package cn.obnora.shanshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.PoeMusic;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

import org.jaudiotagger.tag.datatype.Artwork;

public class MusicSelectAdapter extends BaseAdapter {
	
	
	private final List<PoeMusic> musics ;
	private final ImageLoaderHelper loader ;
	private final LayoutInflater inflater ;
	
	public MusicSelectAdapter(Context context, List<PoeMusic> musics) {
		super();
		this.musics = musics;
		loader = new ImageLoaderHelper();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Object getItem(int position) {
		return musics.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return musics.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MusicRowHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.media_select_row, null);
			holder = new MusicRowHolder();
			holder.icon = (ImageView) view.findViewById(R.id.row_icon);
			holder.title = (TextView) view.findViewById(R.id.row_title);
			holder.artist = (TextView) view.findViewById(R.id.row_artist);
			view.setTag(holder);
		}else{
			holder = (MusicRowHolder) view.getTag();
		}
		
		// Resetting first keeps a recycled row from showing artwork from the track it showed
		// before.
		holder.icon.setImageResource(R.drawable.poe_img_music_circle);
		
		PoeMusic audio = musics.get(position);
		if(audio != null){
			holder.title.setText(audio.getSongName());
			holder.artist.setText(audio.getArtist());
			Artwork artwork = audio.getArtwork();
			if(artwork != null ){
				byte[] art = artwork.getBinaryData();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, so a 1000 by 1000 cover becomes
				// 250 by 250, one sixteenth of the pixels.
				options.inSampleSize = 4;
				// If the bytes cannot be decoded, the decoder returns null and setting that clears
				// the icon.
				Bitmap bitmap = BitmapFactory.decodeByteArray(art, 0, art.length, options );
				holder.icon.setImageBitmap(bitmap );
			}
		}
		
		
		
		return view;
	}
	
	private static class MusicRowHolder{
		private ImageView icon ;
		private TextView title;
		private TextView artist ;
	}

}
