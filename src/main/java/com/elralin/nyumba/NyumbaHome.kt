/*
 * Hosts the main screen. The bottom navigation bar and the action bar are both tied to the
 * navigation controller of nav_host_fragment, so tapping a tab switches fragments and the action
 * bar follows the current destination. The options menu adds a sort item, which only shows a
 * toast, and a reload item, which restarts this activity in a fresh task.
 */
package com.elralin.nyumba

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

class NyumbaHome : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nymba_home)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        // findNavController looks up nav_host_fragment in the layout, so setContentView must have
        // run first.
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_requests, R.id.navigation_nyumbahome, R.id.navigation_account,
                R.id.navigation_notifications,
                R.id.action_sort,
            )
        )
        // Destinations in the set count as top level, so the action bar shows no Up arrow on them.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        //Define menu file here
        menuInflater.inflate(R.menu.sort_option_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort -> {
                //Sorting is not available yet
                Toast.makeText(this@NyumbaHome, "Coming Soon!", Toast.LENGTH_LONG).show()
            }
        }

        // Neither branch returns early, so every item, handled here or not, reaches the super call
        // at the end.
        when (item.itemId) {
            R.id.action_reload -> {
                val intent = Intent(applicationContext, NyumbaHome::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
