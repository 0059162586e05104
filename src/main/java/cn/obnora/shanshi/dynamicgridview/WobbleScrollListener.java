/*
 * Follows grid scrolling while a cell is being dragged. On each scroll callback it compares the
 * first visible position and the end of the visible range with the values from the previous call.
 * When either differs, and a cell is mobile with a known id, it asks the grid to refresh neighbor
 * views and handle a cell switch. It then starts or clears the wobble on visible children. When
 * scrolling goes idle, it either continues the mobile-cell scroll or ends a pending touch
 * sequence. It reads and writes the grid's fields directly.
 */
package cn.obnora.shanshi.dynamicgridview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import cn.obnora.shanshi.R;

class WobbleScrollListener implements AbsListView.OnScrollListener {
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;
    private int lastFirstVisibleItem;
    private int lastVisibleItemCount;
    final DynamicGridView gridView;

    WobbleScrollListener(DynamicGridView gridView) {
        this.gridView = gridView;
        // -1 means no scroll has been seen yet.
        lastFirstVisibleItem = -1;
        lastVisibleItemCount = -1;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        // On the first call the previous values are seeded from the current ones, so neither check
        // fires then.
        lastFirstVisibleItem = lastFirstVisibleItem == -1 ? this.firstVisibleItem : lastFirstVisibleItem;
        lastVisibleItemCount = lastVisibleItemCount == -1 ? this.visibleItemCount : lastVisibleItemCount;

        checkFirstVisibleChange();
        checkLastVisibleChange();

        // The current values become the baseline only after both checks have run, because each
        // check compares against the previous call.
        lastFirstVisibleItem = this.firstVisibleItem;
        lastVisibleItemCount = this.visibleItemCount;

        // Wobble runs only on a post-Honeycomb grid with wobbleInEditMode set, since
        // wobbleChildren relies on View rotation from that API level.
        if (gridView.isPostHoneycomb() && gridView.wobbleInEditMode) {
            wobbleChildren(visibleItemCount);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void wobbleChildren(final int visibleItemCount) {
        // Alternate children get opposite wobbles by index: 0 and 2 use animateWobble, while 1 and
        // 3 use animateWobbleInverse.
        for (int i = 0; i < visibleItemCount; i++) {
            final View itemView = gridView.getChildAt(i);
            if (itemView != null) {
                // A missing tag or a FALSE tag both count as not wobbling.
                final boolean isCurrentlyWobbling = Boolean.TRUE == itemView.getTag(R.id.dgv_wobble_tag);
                if (gridView.mobileItemId != -1L && !isCurrentlyWobbling) {
                    if (i % 2 == 0) {
                        gridView.animateWobble(itemView);
                    } else {
                        gridView.animateWobbleInverse(itemView);
                    }
                    itemView.setTag(R.id.dgv_wobble_tag, Boolean.TRUE);
                } else if (gridView.mobileItemId == -1L && itemView.getRotation() != 0) {
                    itemView.setRotation(0);
                    itemView.setTag(R.id.dgv_wobble_tag, Boolean.FALSE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        this.scrollState = scrollState;
        // The state is also written into the grid so the grid has the latest value.
        gridView.scrollState = scrollState;
        handleScrollIdle();
    }

    private void handleScrollIdle() {
        // Acts only when scrolling is idle and the last onScroll saw at least one visible item;
        // visibleItemCount is 0 until the first onScroll.
        if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
            // A scrolling mobile cell takes precedence over a pending touch end.
            if (gridView.cellIsMobile && gridView.mobileScrolling) {
                gridView.handleMobileCellScroll();
            } else if (gridView.waitingForScrollFinish) {
                gridView.touchEventsEnded();
            }
        }
    }

    /* For detected first visible item change */
    public void checkFirstVisibleChange() {
        if (firstVisibleItem != lastFirstVisibleItem) {
            // Both checks can fire in one onScroll, and then updateNeighborViewsForId and
            // handleCellSwitch run twice.
            if (gridView.cellIsMobile) {
                if (gridView.mobileItemId != -1L) {
                    gridView.updateNeighborViewsForId(gridView.mobileItemId);
                    gridView.handleCellSwitch();
                }
            }
        }
    }

    /* For detected last visible item change */
    public void checkLastVisibleChange() {
        // Compares the exclusive end of the visible range. First 10 with 6 visible ends at 16, so
        // a change to first 11 with 5 visible also ends at 16 and does not fire here.
        if (firstVisibleItem + visibleItemCount != lastFirstVisibleItem + lastVisibleItemCount) {
            if (gridView.cellIsMobile) {
                if (gridView.mobileItemId != -1L) {
                    gridView.updateNeighborViewsForId(gridView.mobileItemId);
                    gridView.handleCellSwitch();
                }
            }
        }
    }
}
