package com.elralin.nyumba.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.elralin.nyumba.FilterActivity
import com.elralin.nyumba.R
import com.elralin.nyumba.SubmitListingWeb
import com.elralin.nyumba.adapter.HotelsAdapter
import com.elralin.nyumba.adapter.HousesAdapter
import com.elralin.nyumba.adapter.ListingsAdapter
import com.elralin.nyumba.network.ListingsResponse
import com.elralin.nyumba.network.hotels.HotelsResponse
import com.elralin.nyumba.network.houses.HousesResponse
import com.elralin.nyumba.services.ApiClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * The fragment is its own coroutine scope on the main thread, and the loads below run in it: they
 * are cancelled when the view goes, and the scope itself at onDestroy.
 */
class NyumbaHomeFragment : Fragment(), CoroutineScope by MainScope(){

    private lateinit var nyumbaHomeViewModel: NyumbaHomeViewModel
    private lateinit var apiClient: ApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept across configuration changes, so fields such as apiClient
        // survive a rotation, while the view is still recreated.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        nyumbaHomeViewModel =
            ViewModelProviders.of(this).get(NyumbaHomeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_nyumbahome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        apiClient = ApiClient()

        // Load the listings, houses and hotels sections concurrently. A load that throws (no
        // network, say) stops the others and shows the same error as a failed response.
        launch(CoroutineExceptionHandler { _, _ ->
            SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Response Error")
                .show()
        }) {

            // The three loads are siblings under one main-dispatcher parent. They interleave only
            // at suspension points, and they never touch the view from another thread.
            async { returnlatestListings() }

            async { returnHouses() }

            // Only the hotels load hides the progress bar, so the bar can vanish while listings or
            // houses are still loading, or stay if hotels fail.
            async { returnHotels() }

        }

        requireView().findViewById<Button>(R.id.submitlisting).setOnClickListener {
            startActivity(Intent(activity, SubmitListingWeb::class.java))
        }

        requireView().findViewById<TextView>(R.id.searchhome).setOnClickListener {
            startActivity(Intent(activity, FilterActivity::class.java))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loads fill this view; onViewCreated starts them again for the next one.
        coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only coroutines started in this fragment's own scope.
        this.cancel()
    }


    suspend fun returnlatestListings() {
        val apiService = apiClient.getApiService(requireActivity())

        val listingsContent = apiService.getListings()

        if (listingsContent.isSuccessful) {
            // A successful response with an empty body throws here, and the handler in
            // onViewCreated shows the error dialog.
            val listingsResponse : ListingsResponse = listingsContent.body()!!
            // view is null once the view is destroyed, but the load is cancelled with it.
            view!!.findViewById<RecyclerView>(R.id.listingsRecycler).run {
                this.adapter =
                    ListingsAdapter(listingsResponse)
                this.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            }
        } else {
            // Any non-2xx status ends here; network exceptions from getListings propagate to the
            // handler in onViewCreated instead.
            SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Response Error")
                .show()
        }
    }

    suspend fun returnHouses(){
        val apiService = apiClient.getApiService(requireActivity())

        val housesContent = apiService.getHouses()

        if (housesContent.isSuccessful) {
            val housesResponse : HousesResponse = housesContent.body()!!
            view!!.findViewById<RecyclerView>(R.id.housesRecycler).run {
                this.adapter =
                    HousesAdapter(housesResponse)
                this.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            }
        } else {
            SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Response Error")
                .show()
        }
    }

    suspend fun returnHotels(){
        val apiService = apiClient.getApiService(requireActivity())

        val hotelsContent = apiService.getHotels()

        if (hotelsContent.isSuccessful) {
            val hotelsResponse : HotelsResponse = hotelsContent.body()!!
            view!!.findViewById<RecyclerView>(R.id.hotelsrecycler).run {
                this.adapter =
                    HotelsAdapter(
                        hotelsResponse
                    )
                this.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            }
            view!!.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        } else {
            SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Response Error")
                .show()
        }

    }
}
