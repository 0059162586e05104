/*
 * Handles a grid toggle: flips the item's selected flag, adds or removes its path in the shared
 * selected list to match, then calls ActivityPhoto.updateCount with this album's id.
 */
package cn.obnora.shanshi.fragment;

import cn.obnora.shanshi.ActivityPhoto;
import cn.obnora.shanshi.adapter.ImageGridAdapter;

class GridSelectListener implements ImageGridAdapter.SelectListener {
	final GalleryFragment gallery;

	GridSelectListener(GalleryFragment gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onToggle(int position) {
		gallery.items.get(position).setSelected(
				!gallery.items.get(position).isSelected);

		if (gallery.items.get(position).isSelected) {
			gallery.selectedPaths.add(gallery.items.get(position).getPath());
		} else {
			gallery.selectedPaths.remove(gallery.items.get(position).getPath());
		}
		((ActivityPhoto) gallery.getActivity()).updateCount(gallery.bucketId);
	}

}
