package app.core

import reactive.ApiCallback
import reactive.ApiSource
import reactive.ApiTransformer
import scheduling.BackgroundScheduler
import ui.MainScheduler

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
                .subscribeOn(BackgroundScheduler.get())
                .observeOn(BackgroundScheduler.get())
                .subscribeOn(MainScheduler.get())
                .unsubscribeOn(MainScheduler.get())
    }
}
