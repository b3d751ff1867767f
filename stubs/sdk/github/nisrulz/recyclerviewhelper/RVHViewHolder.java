// Stand-in for RecyclerViewHelper (github.nisrulz): a row told when a drag or swipe starts and ends.
package github.nisrulz.recyclerviewhelper;

/** Row gesture state. */
public interface RVHViewHolder {
    void onItemSelected(int actionstate);

    void onItemClear();
}
