package callback

import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

interface ConnectCallback {
    fun onSuccess(jsonObject: JSONObject)

    fun onError(jsonObject: JSONObject?)
}

/** Subscribes and hands each result, or the failure, to the callback on the main thread. */
fun Observable<JSONObject>.enqueue(callback: ConnectCallback) {
    observeOn(AndroidSchedulers.mainThread())
        .subscribe({ callback.onSuccess(it) }, { callback.onError(null) })
}
