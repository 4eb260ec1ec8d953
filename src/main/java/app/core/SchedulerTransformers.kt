/*
 * Supplies an Observable transformer that runs subscription and emissions on RxJava's io scheduler
 * and disposal on the Android main thread.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerTransformers {

    fun <T> transformer(): ObservableTransformer<T, T> = ObservableTransformer {
        applySchedulers(it)
    }

    companion object {
        val instance = SchedulerTransformers()

        /**
         * The subscribeOn nearest the source wins, so the source runs on io. The outer
         * subscribeOn(mainThread) only hops through the main thread first, and observers receive
         * items on io, not on main.
         */
        fun <T> applySchedulers(upstream: Observable<T>): ObservableSource<T> =
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
    }
}
