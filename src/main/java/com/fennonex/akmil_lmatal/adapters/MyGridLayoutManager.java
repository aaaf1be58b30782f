/*
 * Lays out a right-to-left grid where every data item takes one span, and a header at position 0
 * and a footer just past the last item take the full row; the two flags must match what the
 * adapter actually shows.
 */
package com.fennonex.akmil_lmatal.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

public class MyGridLayoutManager extends GridLayoutManager {
	
	private boolean hasHeader = false;
	private boolean hasFooter = false;
	private int fullSpanSize;
	private List<Object> items;

	public MyGridLayoutManager(Context context, int spanCount, List<Object> data) {
		super(context, spanCount);
		fullSpanSize = spanCount;
		items = data;
		setSpanSizeLookup(spanSizeLookup);
	}

	@Override
	protected boolean isLayoutRTL() {
		return true;
	}

	// Header and footer rows take the full width; every other item takes one span
	public SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			int count = hasHeader ? items.size()+1 : items.size();
			boolean isHeader = position == 0 && hasHeader;
			// The footer sits one past the last item. With a header and 5 items, count is 6, so
			// the footer is at position 6. Without a header it would be at position 5.
			boolean isFooter = position == count && hasFooter;
			return (isHeader || isFooter) ? fullSpanSize : 1;
		}
	};
	
	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}
	
	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
	}

}
