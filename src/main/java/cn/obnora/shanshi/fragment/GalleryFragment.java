/*
 * Shows the images of one album in a grid with per-image selection. Title, selected paths and
 * album id come from the fragment arguments, and the title also serves as the album name in the
 * image query, newest modified first. Each row becomes a GridItem, marked selected when its path
 * is in the passed list. Toggles from the adapter go to GridSelectListener, which edits items and
 * selectedPaths in place.
 */
package cn.obnora.shanshi.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.adapter.ImageGridAdapter;
import cn.obnora.shanshi.bean.GridItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

	private ImageView backButton;
	private ImageView nextButton;
	private TextView titleView;
	private String title;
	/**
	 * GridSelectListener adds and removes paths here, so toggles need this list to be non-null.
	 */
	List<String> selectedPaths;
	List<GridItem> items;
	int bucketId;
	private ImageGridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gallery, null);
		titleView = (TextView) view.findViewById(R.id.textTitleOfDetail);
		title = getArguments().getString("title");
		titleView.setText(title);
		backButton = (ImageView) view.findViewById(R.id.imageBackOfDetail);
		backButton.setOnClickListener(new GalleryBackListener(this));
		nextButton = (ImageView) view.findViewById(R.id.imageNextOfDetail);
		nextButton.setOnClickListener(new GalleryNextListener(this));
		selectedPaths = getArguments().getStringArrayList("select");
		bucketId = getArguments().getInt("bucket");
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, };

		// Matches by album display name rather than by the bucket id read above, so the title
		// argument must be that name.
		String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
				+ " = ?";

		String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

		Cursor cursor;
		cursor = getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				selection, new String[] { title }, order);
		// moveToNext here only checks for at least one row so the list can be presized; the loop
		// below rewinds with moveToFirst.
		if (cursor != null && cursor.moveToNext()) {
			items = new ArrayList<GridItem>(cursor.getCount());
		} else {
			items = new ArrayList<GridItem>();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String path = cursor.getString(0);
					String name = cursor.getString(1);
					long id = cursor.getLong(2);
					boolean selected = false;
					// Linear scan per row: n images against k selected paths costs n times k
					// comparisons.
					if (selectedPaths != null && selectedPaths.size() > 0) {
						for (String p : selectedPaths) {
							if (p.equals(path)) {
								selected = true;
								break;
							}
						}
					}

					items.add(new GridItem(id, name, path, selected));
					cursor.moveToNext();
				}
			}

			cursor.close();
		}

		GridView grid = (GridView) view.findViewById(R.id.grid);
		adapter = new ImageGridAdapter(getActivity(), items,
				new GridSelectListener(this));

		grid.setAdapter(adapter);
		return view;
	}

}
