/*
 * Turns taps and long presses on a RecyclerView's item views into callbacks that carry the item's
 * adapter position. One instance is kept per RecyclerView in a view tag, and from() returns that
 * instance or creates it. When a child view attaches to the window, the shared click and
 * long-click listeners are set on it if a matching item listener is registered. Those listeners
 * look up the view's holder to find the position before forwarding.
 */
package magical.videotomp3converter.mp3cutter.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import magical.videotomp3converter.mp3cutter.R;

public class ItemClickSupport {

    /**
     * Registered with the setters; read both when a child attaches and again on every click.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final RecyclerView recyclerView;

    /**
     * One listener object is shared by all item views, so the clicked view itself is the only way
     * to find which item was hit.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view keeps this listener after the item listener is cleared to null, so the click
            // is then simply dropped here.
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false when no long-click listener is set tells Android the press was not
            // consumed.
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return onItemLongClickListener.onItemLongClicked(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    /**
     * Listeners are set only as views attach, so item views already attached when a listener is
     * registered get it only after they detach and attach again.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onItemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets from() find this instance again, so a RecyclerView never gets a second
        // attach listener or a second set of callbacks.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport from(RecyclerView recyclerView) {
        // The cast assumes nothing else stores a different object under this tag id.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * Set the item's OnClickListener. {@link RecyclerView.ViewHolder#getAdapterPosition()} will
     * be used to know which item has been clicked.
     *
     * @param listener The OnItemClickListener
     * @return The current instance of ItemClickSupport
     * to be used for configuration
     */
    public ItemClickSupport setOnItemClickListener(final OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Set the item's OnLongClickListener. {@link RecyclerView.ViewHolder#getAdapterPosition()} will
     * be used to know which item has been long clicked.
     *
     * @param listener The OnItemLongClickListener
     * @return The current instance of ItemClickSupport
     * to be used for configuration
     */
    public ItemClickSupport setOnItemLongClickListener(final OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        return this;
    }


    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
