/*
 * Binds a list of image buckets to list rows, each showing a thumbnail of the bucket's path, its
 * name, its image count and a badge with how many of its images are selected. Rows are recycled
 * through a holder kept in the view's tag, so every field is rebound on each call, including
 * hiding the badge when nothing is selected.
 */
package cn.obnora.shanshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.bean.BucketItem;
import cn.obnora.shanshi.util.ImageLoaderHelper;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
	
	
	private final List<BucketItem> buckets ;
	private final ImageLoaderHelper loader ;
	private final LayoutInflater inflater ;
	private final Context context ;
	
	public BucketAdapter(Context context, List<BucketItem> buckets) {
		super();
		this.buckets = buckets;
		loader = new ImageLoaderHelper();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is the bucket's hash code, so it is only as stable as BucketItem's hashCode.
		return buckets.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BucketRowHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.bucketitem, null);
			holder = new BucketRowHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.textTitleOfBucketItem);
			holder.description = (TextView) view.findViewById(R.id.textdescOfBucketItem);
			holder.count = (TextView) view.findViewById(R.id.textNumber);
			view.setTag(holder);
		}else{
			holder = (BucketRowHolder) view.getTag();
		}
		
		
		
		BucketItem bucket = buckets.get(position);
		
		holder.title.setText(bucket.name);
		// A count of 0 or 1 shows nothing; a count of 5 shows "5".
		holder.description.setText(bucket.imageCount > 1 ? String.valueOf(bucket.imageCount) : "");
		
		loader.displayFileNoCheck(holder.icon, bucket.path);
		
		if(bucket.getSelectNumber() > 0){
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(bucket.getSelectNumber()+"");
		}else{
			// GONE is set explicitly because a recycled row may still show a badge from an earlier
			// bucket.
			holder.count.setVisibility(View.GONE);
		}
		
		
		
		return view;
	}
	
	private static class BucketRowHolder{
		private ImageView icon ;
		private TextView title;
		private TextView description;
		private TextView count;
	}

}
