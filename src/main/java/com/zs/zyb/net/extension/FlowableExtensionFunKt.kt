package com.zs.zyb.net.extension

import com.zs.zyb.net.callback.HttpBaseCallback

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the io scheduler and delivers results to [callback] on the main thread.
 */
fun <T> Flowable<T>.baseCallbacka(
    callback: () -> HttpBaseCallback<T> = {object : HttpBaseCallback<T>(){
        /**
         * The default callback ignores both results and HTTP failures.
         */
        override fun onSuccess(t: T) {

        }

        override fun onFailure(t: String?) {

        }

    }}
) {
    (compose {
        // Upstream work runs on the io scheduler, and callbacks run on the Android main thread.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }.subscribe(callback()))
}
