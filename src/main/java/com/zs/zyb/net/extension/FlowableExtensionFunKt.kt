package com.zs.zyb.net.extension

import com.zs.zyb.net.callback.HttpBaseCallback

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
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

/**
 * The same schedulers as a transformer, for compose.
 */
fun <T> flowableToMain(): FlowableTransformer<T, T> = FlowableTransformer {
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> baseCallbacka(): FlowableTransformer<T, T> = flowableToMain()

/**
 * The same schedulers, handing the Flowable on for a subscribe that follows.
 */
fun <T> Flowable<T>.baseCallbacka(): Flowable<T> = compose(flowableToMain())

/**
 * Subscribes [callback] with the same schedulers.
 */
fun <T> Flowable<T>.baseCallbacka(callback: HttpBaseCallback<T>) = baseCallbacka { callback }

/**
 * Subscribes with the same schedulers, handing results to [onSuccess] and HTTP failures to [onFailure].
 */
fun <T> Flowable<T>.baseCallbacka(onSuccess: (T) -> Unit, onFailure: (String?) -> Unit) =
    baseCallbacka(object : HttpBaseCallback<T>() {
        override fun onSuccess(t: T) = onSuccess(t)

        override fun onFailure(t: String?) = onFailure(t)
    })

/**
 * The same schedulers as a transformer class.
 */
class FlowableBaseCallbackTransformer<T> : FlowableTransformer<T, T> by flowableToMain()
