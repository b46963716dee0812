/*
 * Callback with no arguments, called to signal that data has changed.
 */
package vn.landero.funnyvideos.com.funnyvideos.fragment;

public interface OnDataUpdateListener {
    void onDataUpdate();
}
