/*
 * Holds a BaseObservable and re-notifies observers whenever any of its properties changes:
 * setValue registers the callback on each new value, and the callback assigns the current value
 * again.
 */
package com.elnofen.smssched.util

import android.arch.lifecycle.MutableLiveData
import android.databinding.BaseObservable
import android.databinding.Observable

class FieldedMutableLiveData<T: BaseObservable>: MutableLiveData<T>() {
    internal var callback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // This calls setValue, which LiveData allows only on the main thread.
            value = this@FieldedMutableLiveData.value
        }
    }

    override fun setValue(value: T?) {
        super.setValue(value)
        value?.addOnPropertyChangedCallback(callback)
    }
}
