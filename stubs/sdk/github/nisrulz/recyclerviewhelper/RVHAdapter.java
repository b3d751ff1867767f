// Stand-in for RecyclerViewHelper (github.nisrulz): an adapter that takes drags and swipes.
package github.nisrulz.recyclerviewhelper;

/** Drag and swipe receiver. */
public interface RVHAdapter {
    /** An item dragged from one position to another; true if the move was taken. */
    boolean onItemMove(int fromPosition, int toPosition);

    /** An item swiped away in the given ItemTouchHelper direction. */
    void onItemDismiss(int position, int direction);
}
