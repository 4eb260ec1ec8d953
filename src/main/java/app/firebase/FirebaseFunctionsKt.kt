/*
 * Adds an extension on FirebaseEntry that ignores its receiver and returns
 * FirebaseFunctions.getInstance().
 */
package app.firebase

import app.firebase.FirebaseFunctions
import firebase.FirebaseEntry

fun FirebaseEntry.getFunctions(): FirebaseFunctions = FirebaseFunctions.getInstance()
