/*
 * Exposes a fixed string as read-only LiveData text, backed by a private MutableLiveData set at
 * construction.
 */
package com.elralin.nyumba.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AccountViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = _text
}
