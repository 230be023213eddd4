/*
 * Keeps login state and user details in a private SharedPreferences file and routes the user to
 * screens based on that state. storePhone and createLoginSession write through one shared editor
 * and commit synchronously. fetchUserDetails reads the four string keys back, and AuthInterceptor
 * reads the token through it on every request. logout wipes the whole file and opens LoginActivity
 * as a new task.
 */
package com.elralin.nyumba.storage

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.elralin.nyumba.LoginActivity
import com.elralin.nyumba.NyumbaHome

class SessionManager (context : Context) {

    companion object {
        val PREF_NAME = "nyumba_application"
        val IS_LOGIN = "isLoggedIn"
        val USERNAME = "userName"
        val USEREMAIL = "userEmail"
        val AUTH_TOKEN = "AUTH_TOKEN"
        val PHONE = "PHONE"

    }

    lateinit var pref : SharedPreferences
    /**
     * Created once in init and reused, so every write method shares this one Editor.
     */
    lateinit var editor : SharedPreferences.Editor
    lateinit var context: Context
    var PRIVATE_MODE = Context.MODE_PRIVATE


    init {
        this.context = context
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }


    fun storePhone(PhoneNo: String){
        // Marks the user as not logged in but keeps any earlier name, email and token, because
        // only these two keys are written.
        editor.putBoolean(IS_LOGIN, false)
        editor.putString(PHONE, PhoneNo)
        editor.commit()

    }

    fun createLoginSession(userName : String, userEmail : String, authToken: String){
        editor.putBoolean(IS_LOGIN, true)
        editor.putString(USERNAME, userName)
        editor.putString(USEREMAIL, userEmail)
        editor.putString(AUTH_TOKEN, authToken)
        editor.commit()
    }

    fun checkLogin(){
        // A user who is not logged in goes to NyumbaHome with the current task cleared. A
        // logged-in user stays where they are.
        if (!isLoggedIn()){
            val intent = Intent(context, NyumbaHome::class.java)

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)

        }
    }

    fun fetchUserDetails() : HashMap<String, String?>{
        val user : HashMap<String, String?> = HashMap()
        // An absent key maps to null, so callers must handle null for each of the four entries.
        user[USERNAME] = pref.getString(USERNAME, null)
        user[USEREMAIL] = pref.getString(USEREMAIL, null)
        user[AUTH_TOKEN] = pref.getString(AUTH_TOKEN, null)
        user[PHONE] = pref.getString(PHONE, null)
        return user
    }

    fun isLoggedIn() : Boolean{
        // Returns false when the key was never written or after logout has cleared it.
        return pref.getBoolean(IS_LOGIN, false)
    }

    fun logout(){
        // Removes every key in this preferences file, including the phone. apply then writes the
        // change asynchronously.
        editor.clear()
        editor.apply()
        val intent = Intent(context, LoginActivity::class.java)

        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
