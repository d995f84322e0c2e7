/*
 * Lets a row report its list's scrolling. init hooks the list's scroll, scroll-state and
 * item-touch callbacks, keeps running dx and dy totals, and calls the row's three listener
 * properties. The total is updated before scrollListener runs, so the listener already sees the
 * row's new offset. Setting the listeners is left to the caller; this code only reads them at each
 * event.
 */
package io.norvaza.tablerecyclerview.utils

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

object ScrollSyncUtils {

    /**
     * A row of the table whose list can be scrolled together with the other rows.
     */
    interface ISyncable {
        /**
         * How far the row's list has scrolled since its last reset, in pixels; kept up to date by
         * [init].
         */
        var dx: Int
        /**
         * Summed like dx; a list that only scrolls horizontally keeps it at 0.
         */
        var dy: Int

        /**
         * Called after every scroll step of the row's list with the distance of that step, whatever
         * caused it (touch, fling, focus or [scrollBy]).
         */
        var scrollListener: (syncable: ISyncable, scrollX: Int, scrollY: Int) -> Unit

        /**
         * Called with RecyclerView.SCROLL_STATE_IDLE, _DRAGGING or _SETTLING.
         */
        var scrollStateListener: (syncable: ISyncable, scrollState: Int) -> Unit

        /**
         * Sees every touch event that reaches the row's list before the list does; returning true
         * takes the rest of the gesture away from the list.
         */
        var touchListener: (syncable: ISyncable, motionEvent: MotionEvent) -> Boolean

        fun scrollBy(dx: Int, dy: Int)

        fun resetScroll()
    }

    /**
     * Connects the scroll, scroll-state and touch events of recyclerView to the listeners of
     * syncable. The listeners are read at each event, so they can be replaced later.
     */
    fun init(syncable: ISyncable, recyclerView: RecyclerView) {
        // Each call adds more listeners without removing earlier ones, so init runs once per list;
        // a second call would count every step twice.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also reports (0, 0) after some layouts; that changes nothing here.
                syncable.dx += dx
                syncable.dy += dy
                // Called after the totals change and with this step only; for example, dx 20 takes
                // the total from 100 to 120.
                syncable.scrollListener(syncable, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Forwarded unchanged, so any state change of the list reaches the row's listener.
                syncable.scrollStateListener(syncable, newState)
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // SimpleOnItemTouchListener's onTouchEvent does nothing, so a gesture taken by
                // returning true is simply dropped.
                return syncable.touchListener(syncable, e)
            }
        })
    }
}
