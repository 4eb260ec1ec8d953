/*
 * Holds one Long in process memory, starting at 0, with no synchronization between threads.
 */
package app.core

object ValueHolder {
    private var value: Long = 0

    fun getValue(): Long = value

    fun setValue(newValue: Long) {
        value = newValue
    }
}
