package com.android.billingclient.api

/** The billing library's purchase type, so that the purchase tracker finds the library. */
class Purchase
