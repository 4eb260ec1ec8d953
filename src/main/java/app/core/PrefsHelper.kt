/*
 * Reads and writes typed values in one private SharedPreferences file, "pipe_prefs", choosing the
 * getter or putter from the runtime type of the default or the value. Writes go through
 * EditorCommitter, which calls apply by reflection when it is found and commit otherwise. The
 * companion's shared instance lets callers use PrefsHelper.get and put directly.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.elneren.vpn.MaxApplication
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class PrefsHelper {

    /**
     * get("k", 5) reads an Int, while a Double default such as 5.0, or a null default, returns
     * null. A value stored under the key with another type makes the typed getter throw
     * ClassCastException.
     */
    operator fun <T> get(key: String?, defaultValue: T): T? {
        val prefs = MaxApplication.appContext
            .getSharedPreferences("pipe_prefs", Context.MODE_PRIVATE)

        @Suppress("UNCHECKED_CAST")
        return when (defaultValue) {
            is String  -> prefs.getString (key, defaultValue) as T
            is Int     -> prefs.getInt    (key, defaultValue) as T
            is Boolean -> prefs.getBoolean(key, defaultValue) as T
            is Float   -> prefs.getFloat  (key, defaultValue) as T
            is Long    -> prefs.getLong   (key, defaultValue) as T
            else       -> null
        }
    }

    fun put(key: String?, value: Any) {
        val editor = MaxApplication.appContext
            .getSharedPreferences("pipe_prefs", Context.MODE_PRIVATE)
            .edit()
        // Any other type, such as the Double 2.5, is stored as its text "2.5", so reading it back
        // needs a String default.
        when (value) {
            is String  -> editor.putString (key, value)
            is Int     -> editor.putInt    (key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float   -> editor.putFloat  (key, value)
            is Long    -> editor.putLong   (key, value)
            else       -> editor.putString(key, value.toString())
        }
        EditorCommitter.applyOrCommit(editor)
    }

    object EditorCommitter {
        /**
         * Looked up once, when the object is first used.
         */
        private val applyMethod = findApplyMethod()

        /**
         * Returns only after apply succeeds. Reflection failures and exceptions thrown inside
         * apply fall through to commit, which writes synchronously.
         */
        fun applyOrCommit(editor: SharedPreferences.Editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor)
                    return
                }
            } catch (_: IllegalArgumentException) {
            } catch (_: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                // Only an exception raised inside apply is printed, while the other two failures
                // fall through silently.
                e.printStackTrace()
            }
            //noinspection CommitPrefEdits
            editor.commit()
        }

        private fun findApplyMethod(): Method? {
            return try {
                SharedPreferences.Editor::class.java.getMethod("apply")
            } catch (_: NoSuchMethodException) {
                null
            }
        }
    }

    companion object {
        val instance = PrefsHelper()

        fun <T> get(key: String?, defaultValue: T): T? = instance.get(key, defaultValue)

        fun put(key: String?, value: Any) = instance.put(key, value)
    }
}
