/*
 * Robolectric test of FilterActivity's five choice rows. It first checks the labels each row
 * lists, in order. It then taps entries in the category and furnishing rows and checks that only
 * the last tapped label is highlighted, shown by the accent background and white text.
 */
package com.elralin.nyumba

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterTest {

    /**
     * Only works on a view holder that is already laid out; the !! fails the test if that position
     * has none.
     */
    private fun RecyclerView.label(position: Int): TextView =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.name)

    @Test
    fun rowsShowTheirChoicesAndOnlyTheLastTappedIsHighlighted() {
        val filter = open(FilterActivity::class.java)
        val rows = listOf(
            R.id.categoryRecyclers, R.id.furnishingRecycler, R.id.totalRoomsRecycler,
            R.id.totalBedsRecycler, R.id.bathsRecycler
        ).map { filter.findViewById<RecyclerView>(it) }
        assertEquals(
            listOf("House Apartment Hotel", "Full Semi Not Furnished", "Any 1+ 2+ 3+ 4+ 5+", "Any 1+ 2+ 3+ 4+ 5+", "Any 1+ 2+ 3+"),
            rows.map { row -> (0 until row.adapter!!.itemCount).joinToString(" ") { row.label(it).text } }
        )

        val accent = ContextCompat.getColor(filter, R.color.colorAccent)
        val white = ContextCompat.getColor(filter, R.color.white)
        // The category row is RoomsAdapter (as are rooms, beds and baths); furnishing has its own.
        for (row in rows.take(2)) {
            // The sequence 0, 2, 1, 0 moves the highlight forward, back and then to an earlier
            // item, so a highlight left over from any earlier tap would be caught.
            for (tapped in listOf(0, 2, 1, 0)) {
                (row.label(tapped).parent as View).performClick()
                waitFor { true }
                for (position in 0..2) {
                    val label = row.label(position)
                    // Highlighted means both conditions at once: a ColorDrawable background in the
                    // accent colour and white text. A background that is not a ColorDrawable
                    // counts as not highlighted.
                    val highlighted = (label.background as? ColorDrawable)?.color == accent && label.currentTextColor == white
                    assertEquals("tap $tapped, position $position", position == tapped, highlighted)
                }
            }
        }
    }
}
