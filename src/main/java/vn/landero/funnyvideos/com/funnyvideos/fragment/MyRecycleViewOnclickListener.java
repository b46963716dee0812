/*
 * Callback that passes one int position when a recycler view item is clicked.
 */
package vn.landero.funnyvideos.com.funnyvideos.fragment;

public interface MyRecycleViewOnclickListener {

    void OnRecycleViewClick(int positionClick);
}
