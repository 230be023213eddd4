/*
 * Exposes one fixed placeholder string as read-only LiveData, backed by a private mutable holder
 * set once at construction.
 */
package com.elralin.nyumba.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NyumbaHomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is Nyumba Home Fragment"
    }
    /**
     * Typed as LiveData so observers can read the value but not change it.
     */
    val text: LiveData<String> = _text
}
