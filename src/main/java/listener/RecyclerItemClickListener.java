/*
 * Turns single taps on a RecyclerView into item clicks. Every touch passing through the list is
 * fed to a GestureDetector, and on a single tap up the row under the finger is found and its
 * ViewHolder handed to the subclass's onItemClick.
 */
package listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目点击：点中一行时回调它的 ViewHolder
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap on empty space between or below rows finds no child and is ignored.
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                return true;
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so rows still get their own touches and the
        // list still scrolls.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
