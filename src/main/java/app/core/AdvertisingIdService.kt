/*
 * Reads one string from a remote binder in a single synchronous transaction, so the id getter
 * blocks the calling thread until the remote side replies or throws.
 */
package app.core

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

class AdvertisingIdService(private val binder: IBinder) : IInterface {
    override fun asBinder(): IBinder = binder

    val id: String?
        get() {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                // readException rethrows any exception the remote side wrote into the reply, so
                // the string is read only after a successful call.
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
}
