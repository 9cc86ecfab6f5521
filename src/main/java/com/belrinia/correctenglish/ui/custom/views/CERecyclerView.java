/*
 * Provides a RecyclerView that swaps itself with an optional empty-state view. The observer it
 * registers on each adapter hides the list and shows the empty view while the item count is zero,
 * and does the reverse once items exist.
 */
package com.belrinia.correctenglish.ui.custom.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class CERecyclerView extends RecyclerView {
    /**
     * May stay null; then only the list's own visibility changes.
     */
    private View emptyView;
    // Shows the empty view instead of the list while the adapter has no items.
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        // Only onChanged is overridden, so the swap follows notifyDataSetChanged; item-range
        // notifications reach the default observer methods, which do nothing.
        @Override
        public void onChanged() {
            RecyclerView.Adapter<?> adapter = getAdapter();
            // For example, an adapter with 0 items, or no adapter at all, leaves the list GONE and
            // the empty view VISIBLE.
            if (adapter != null && adapter.getItemCount() > 0) {
                setVisibility(View.VISIBLE);
                View emptyView = getEmptyView();
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                setVisibility(View.GONE);
                View emptyView = getEmptyView();
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public final View getEmptyView() {
        return this.emptyView;
    }


    /**
     * Storing the view does not update visibility; it takes effect on the next onChanged, so set
     * it before setAdapter.
     */
    public final void setEmptyView(View view) {
        this.emptyView = view;
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterObserver);
        }

        // Registering does not fire the observer, so it is called once here to match the new
        // adapter's current count.
        this.adapterObserver.onChanged();
    }

    public CERecyclerView(Context context) {
        this(context, null, 0);
    }

    public CERecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CERecyclerView(Context context, AttributeSet attributeSet, int default_style) {
        super(context, attributeSet, default_style);
    }
}
