/*
 * Shows an offline screen whose retry button starts NyumbaHome again; no flags are set, so this
 * screen stays beneath it on the back stack.
 */
package com.elralin.nyumba

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class NoConnectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_connection)

        findViewById<Button>(R.id.retry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@NoConnectionActivity, NyumbaHome::class.java)
                startActivity(intent)
            }
        })
    }
}
