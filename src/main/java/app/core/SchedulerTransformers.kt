package app.core

import io.reactivex.Observable as ApiCallback
import io.reactivex.ObservableSource as ApiSource
import io.reactivex.ObservableTransformer as ApiTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerTransformers {

    /**
     * Wraps applySchedulers so it can be passed to compose().
     */
    fun <T> transformer(): ApiTransformer<T, T> = ApiTransformer {
        applySchedulers(it)
    }

    companion object {
        val instance = SchedulerTransformers()

        /**
         * Subscribes and delivers on the background scheduler, and unsubscribes on the main
         * scheduler.
         */
        fun <T> applySchedulers(upstream: ApiCallback<T>): ApiSource<T> =
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
    }
}
