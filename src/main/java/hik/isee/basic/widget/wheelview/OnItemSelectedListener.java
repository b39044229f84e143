/*
 * Callback that receives the index of the item a WheelView settles on.
 */
package hik.isee.basic.widget.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
