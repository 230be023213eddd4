/*
 * Entry screen offering two routes: one button opens VerifyPhone to join with a phone number, and
 * the other opens LoginActivity.
 */
package com.elralin.nyumba

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

class Welcome : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        val joinPhone = findViewById<Button>(R.id.joinwithphone);
        joinPhone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // VerifyPhone starts with no extras and collects the number itself.
                val intentVerify = Intent(this@Welcome, VerifyPhone::class.java)
                startActivity(intentVerify);
            }

        })

        val loginUser = findViewById<Button>(R.id.loginWelcome);
        loginUser.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // finish is never called here, so this screen stays on the back stack beneath
                // whichever activity is started.
                val intentLogin = Intent(this@Welcome, LoginActivity::class.java);
                startActivity(intentLogin);
            }

        })


    }
}
