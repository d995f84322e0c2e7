/*
 * Feeds a table view with a TV guide where each LiveTv is a row, its programs are row items sized
 * by duration, and the top header is a run of time slots. update fills dataList, which every row
 * count and bind reads; until it is called the table has no rows. Header dates are built once at
 * construction from the current time, and both header and item widths come from the same
 * timeWidthUtils so slots and programs line up. selectorUtils keeps the selected cell consistent
 * when left headers and items are rebound.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.norvaza.core.utils.SelectorUtils
import io.norvaza.core.utils.TimeWidthUtils
import io.norvaza.core.utils.getLater
import io.norvaza.core.utils.orZero
import io.norvaza.core.utils.notNull
import io.norvaza.core.utils.setAll
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.ui.viewholder.tvguide.TvGuideCornerViewHolder
import io.norvaza.startupshow.ui.viewholder.tvguide.TvGuideItemViewHolder
import io.norvaza.startupshow.ui.viewholder.tvguide.TvGuideLeftHeaderViewHolder
import io.norvaza.startupshow.ui.viewholder.tvguide.TvGuideTopHeaderViewHolder
import io.norvaza.tablerecyclerview.utils.ITableCornerViewProvider
import io.norvaza.tablerecyclerview.utils.ITableHeaderItemAdapter
import io.norvaza.tablerecyclerview.utils.ITableItemAdapter
import io.norvaza.tablerecyclerview.utils.ITableRowsAdapter
import java.util.Date

/**
 * Table adapter that shows TV channels and their programs in guide style
 */
class TvGuideAdapter : ITableRowsAdapter<TvGuideLeftHeaderViewHolder>,
    ITableItemAdapter<TvGuideItemViewHolder>, ITableCornerViewProvider<TvGuideCornerViewHolder>,
    ITableHeaderItemAdapter<TvGuideTopHeaderViewHolder> {

    companion object {
        const val TEN_HOURS_PIXEL_DISTANCE: Int = 10000
        const val ONE_HOUR_PIXEL_DISTANCE: Int = 1000
        private const val TIME_SECTION_COUNT: Int = 100
        private const val DEFAULT_PIXEL_DISTANCE: Int = 500
        /**
         * Half an hour in milliseconds, paired with DEFAULT_PIXEL_DISTANCE when building
         * timeWidthUtils.
         */
        private const val DEFAULT_TIME_DISTANCE = 1000L * 60 * 30
    }

    /**
     * A TV list that will be displayed in the TableView
     */
    val data: List<LiveTv>
        get() = dataList

    /**
     * Shared by onBindHeader and onBindRowItemViewHolder, so a program and a header slot covering
     * the same time span get the same width.
     */
    private val timeWidthUtils =
        TimeWidthUtils(
            DEFAULT_PIXEL_DISTANCE,
            DEFAULT_TIME_DISTANCE
        )

    /**
     * Fixed for the adapter's lifetime, so the guide's time window does not move; update pads
     * programs out to its first and last entries.
     */
    private val headerDateList: List<Date> =
        timeWidthUtils.createDiscreteTimeList(Date(), TIME_SECTION_COUNT)

    internal val selectorUtils: SelectorUtils = SelectorUtils()

    /**
     * LiveTv List which will be displayed on Guide
     */
    internal val dataList: MutableList<LiveTv> = mutableListOf()

    /**
     * Occurs when user clicks on a program
     */
    var onProgramSelected: (tv: LiveTv, program: LiveTv.Program) -> Unit = { _, _ -> }

    /**
     * Occurs when user long-clicks on a TV
     */
    var onLiveTvLongClick: (tv: LiveTv) -> Unit = {}

    override fun getRowCount(): Int {
        return dataList.size
    }

    override fun getLeftView(parent: ViewGroup): TvGuideLeftHeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TvGuideLeftHeaderViewHolder(inflater, parent)
    }

    override fun onLeftViewUpdated(holder: TvGuideLeftHeaderViewHolder, rowNumber: Int) {
        selectorUtils.bindLeftHeader(holder, rowNumber)
        dataList.getOrNull(rowNumber)?.let { liveTV ->
            holder.setImage(liveTV.imageUrl)
            // The channel name is shown only when there is no usable image URL; otherwise the text
            // is cleared so a recycled holder does not keep an old name.
            holder.setText(if (liveTV.imageUrl.isNullOrBlank()) liveTV.name else "")
            holder.setOnLongClickListener { onLiveTvLongClick(liveTV) }
            holder.starVisibility = liveTV.isFavorite
        }
    }

    override fun onCreateRowItemViewHolder(parent: ViewGroup, viewType: Int): TvGuideItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TvGuideItemViewHolder(inflater, parent)
    }

    override fun getRowItemCount(rowNumber: Int): Int {
        // A missing row or a null programs list yields zero items.
        return dataList.getOrNull(rowNumber)?.programs?.size.orZero()
    }

    override fun onBindRowItemViewHolder(
        holder: TvGuideItemViewHolder,
        row: Int,
        column: Int
    ) {
        // Rows in dataList come from update, which always assigns a non-null list to programs.
        dataList[row].programs!![column]?.let { program ->
            val start = program.start.getLater(headerDateList[0])
            val stop = program.stop.getLater(headerDateList[0])
            holder.setWidth(timeWidthUtils.getWidth(start, stop))
            holder.setText(program.title)
            holder.setProgress(0f)
            holder.onClickListener = {
                selectorUtils.select(holder, row, column)
                onProgramSelected(dataList[row], program)
            }
        }
        // Runs even when the program is null, so a recycled holder always gets its selection state
        // refreshed.
        selectorUtils.bindItem(holder, row, column)
    }

    override fun getHeaderItemCount(): Int {
        // Each header column spans two neighbouring dates, so N dates give N-1 columns;
        // onBindHeader reads column and column + 1.
        return headerDateList.size - 1
    }

    override fun onCreateHeader(parent: ViewGroup, viewType: Int): TvGuideTopHeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TvGuideTopHeaderViewHolder(inflater, parent)
    }

    override fun onBindHeader(holder: TvGuideTopHeaderViewHolder, column: Int) {
        holder.setWidth(
            timeWidthUtils.getWidth(headerDateList[column], headerDateList[column + 1])
        )
        holder.setDate(headerDateList[column])
    }

    override fun getCornerView(parent: ViewGroup): TvGuideCornerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TvGuideCornerViewHolder(inflater, parent)
    }

    /**
     * Updates Table data
     *
     * @param data LiveTv list which will be displayed on TV in Guide style
     */
    fun update(data: List<LiveTv>) {
        // Modifies each LiveTv in place by replacing its programs, then returns the same objects.
        data.map { tv ->
            val programs = tv.programs!!.filterNotNull().toMutableList()
            // A channel with no programs gets one untitled filler over the whole header range, so
            // its row is not empty.
            if (programs.isEmpty()) {
                val item = LiveTv.Program(
                    title = null,
                    description = null,
                    start = headerDateList.first(),
                    stop = headerDateList.last()
                )
                programs.add(item)
            }

            // A leading untitled filler covers the gap from the first header time to the first
            // real program.
            val startEmpty = LiveTv.Program(
                title = null,
                description = null,
                start = headerDateList.first(),
                stop = programs.first().start
            )
            programs.add(0, startEmpty)
            // A trailing untitled filler covers the gap from the last program's stop to the last
            // header time.
            val stopEmpty = LiveTv.Program(
                title = null,
                description = null,
                start = programs.last().stop,
                stop = headerDateList.last()
            )
            programs.add(stopEmpty)

            // Drops programs with a null start or stop, including fillers built from them, then
            // drops any that stop at or before the first header time, such as a show that ended
            // before the guide begins.
            tv.programs = programs.filter { program ->
                program.start.notNull() && program.stop.notNull()
            }.filter { program ->
                program.stop!! > headerDateList[0]
            }
            tv
        }.sortedBy { tv ->
            tv.name
        }.also { items ->
            dataList.setAll(items)
        }
    }
}
