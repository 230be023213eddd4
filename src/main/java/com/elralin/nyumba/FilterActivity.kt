/*
 * Builds the filter screen from five horizontally scrolling lists: property category, furnishing
 * level, total rooms, beds and baths. Each list is set up in onCreate with the same steps: a fixed
 * array of option labels, an adapter that takes those labels and this activity as its context, and
 * a horizontal LinearLayoutManager. The labels are hard-coded here, so changing an option means
 * editing its array and checking how the matching adapter uses positions. No value is read back
 * from the lists in this file.
 */
package com.elralin.nyumba

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralin.nyumba.adapter.filter.BathsRecycler
import com.elralin.nyumba.adapter.filter.BedsRecycler
import com.elralin.nyumba.adapter.filter.CategoryAdapter
import com.elralin.nyumba.adapter.filter.FurnishingAdapter
import com.elralin.nyumba.adapter.filter.RoomsAdapter

class FilterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)

        /* Categories Adapter*/
        val categories = arrayOf("House", "Apartment", "Hotel")
        // findViewById searches the layout set by setContentView, so that call must come first;
        // otherwise the lookup finds nothing and assigning the adapter fails.
        val categoryRecyclers = findViewById<RecyclerView>(R.id.categoryRecyclers)
        val categoryAdapter =
            CategoryAdapter(categories, this@FilterActivity)
        categoryRecyclers.adapter = categoryAdapter
        // The third argument, false, keeps items in order from the first one; a RecyclerView with
        // no layout manager lays out no items at all.
        val categoryLayoutManager =
            LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
        categoryRecyclers.layoutManager = categoryLayoutManager

        /* Category adapter end */

        /* Furnishing Adapter*/
        val furnishing = arrayOf("Full", "Semi", "Not Furnished")
        val furnishingRecycler = findViewById<RecyclerView>(R.id.furnishingRecycler)
        val furnishingAdapter =
            FurnishingAdapter(furnishing, this@FilterActivity)
        furnishingRecycler.adapter = furnishingAdapter
        val furnishingLayoutManager =
            LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
        furnishingRecycler.layoutManager = furnishingLayoutManager
        /* Furnishing Adapter end*/

        /* Total Rooms Adapter */
        val totalRoomsNum = arrayOf("Any", "1+", "2+", "3+", "4+", "5+")
        val totalRoomsRecycler = findViewById<RecyclerView>(R.id.totalRoomsRecycler)
        val totalRoomsAdapter = RoomsAdapter(totalRoomsNum, this@FilterActivity)
        totalRoomsRecycler.adapter = totalRoomsAdapter
        val totalRoomsLayoutManager =
            LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
        totalRoomsRecycler.layoutManager = totalRoomsLayoutManager
        /* Total Rooms Adapter end */


        /* Beds Number */
        val totalBedsNumbers = arrayOf("Any", "1+", "2+", "3+", "4+", "5+")
        val bedsRecycler = findViewById<RecyclerView>(R.id.totalBedsRecycler)
        val bedsAdapter = BedsRecycler(totalBedsNumbers, this@FilterActivity)
        bedsRecycler.adapter = bedsAdapter
        val bedsLayoutManager =
            LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
        bedsRecycler.layoutManager = bedsLayoutManager
        /* Beds Number End */

        /* Baths recyclerview */
        val baths = arrayOf("Any", "1+", "2+", "3+")
        val bathRecycler = findViewById<RecyclerView>(R.id.bathsRecycler)
        val bathAdapter =
            BathsRecycler(baths, this@FilterActivity)
        bathRecycler.adapter = bathAdapter
        val bathLayoutManager =
            LinearLayoutManager(this@FilterActivity, LinearLayoutManager.HORIZONTAL, false)
        bathRecycler.layoutManager = bathLayoutManager
        /* Baths Recycler end */

    }
}
