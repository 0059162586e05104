/*
 * Builds the album list. It queries the external image store, groups adjacent rows with the same
 * album name into BucketItem entries, and shows them in a ListView. The header's back, next and
 * commit buttons and each row click go to listener classes that hold this fragment and call into
 * the hosting activity. If no album is found, it shows a toast and finishes the activity.
 * updateSelectNumber lets the activity write a per-album selected count back into the list.
 */
package cn.obnora.shanshi.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.adapter.BucketAdapter;
import cn.obnora.shanshi.bean.BucketItem;

import java.util.ArrayList;
import java.util.List;

public class BucketFragment extends Fragment {

	private ListView listView;
	private BucketAdapter adapter;
	/**
	 * Package-visible so the row click listener can read id and name by position. Because it
	 * outlives view recreation, the query below runs only while it is empty.
	 */
	final List<BucketItem> buckets = new ArrayList<BucketItem>();
	private ImageView backButton;
	private ImageView nextButton;
	private Button commitButton;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_bucket, null);
		titleView = (TextView) view.findViewById(R.id.textTitleOfDetail);
		titleView.setText("相簿");
		backButton = (ImageView) view.findViewById(R.id.imageBackOfDetail);
		backButton.setOnClickListener(new BackClickListener(this));
		nextButton = (ImageView) view.findViewById(R.id.imageNextOfDetail);
		nextButton.setOnClickListener(new NextClickListener(this));
		commitButton = (Button) view.findViewById(R.id.btnCommit);
		commitButton.setOnClickListener(new CommitClickListener(this));
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID };

		// Sorting by album name first places all rows of one album next to each other, which the
		// grouping loop depends on. Within an album the newest modified image comes first, so the
		// path stored for each album is that of its newest image.
		String order = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, "
				+ MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		if (buckets.size() == 0) {
			Cursor cursor = getActivity().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, order);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					BucketItem bucket = null;
					while (!cursor.isAfterLast()) {
						// Grouping compares album names, not BUCKET_ID. A row whose name matches
						// the current entry only bumps its count: names A, A, B give two entries,
						// with A incremented once.
						if (bucket != null
								&& bucket.name.equals(cursor.getString(1))) {
							bucket.imageCount++;
						} else {
							bucket = new BucketItem(cursor.getString(1),
									cursor.getString(0), cursor.getInt(2));
							buckets.add(bucket);
						}

						cursor.moveToNext();
					}

				}
				cursor.close();
			}
		}
		if (buckets.isEmpty()) {
			Toast.makeText(getActivity(), R.string.no_images, Toast.LENGTH_SHORT)
					.show();
			getActivity().finish();
		} else {
			listView = (ListView) view.findViewById(R.id.listview);
			adapter = new BucketAdapter(getActivity(), buckets);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BucketItemClickListener(this));
		}
		return view;
	}

	/**
	 * Position must index buckets. When the list was never set up because there were no albums,
	 * the call only prints a message.
	 */
	public void updateSelectNumber(int position, int number) {
		if (adapter != null) {
			buckets.get(position).setSelectNumber(number);
			adapter.notifyDataSetChanged();
		} else {
			System.out.println("adapter is null------");
		}
	}
}
