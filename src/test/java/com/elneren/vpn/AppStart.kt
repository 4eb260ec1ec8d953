/*
 * Launching works through main, which hands the class to JUnitCore, so even a plain JVM launch
 * runs inside the sandbox runner, prints any failure traces and exits with 1 on failure. The start
 * test lets two seconds of posted main-looper work run before it reads the view tree.
 */
package com.elneren.vpn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elneren.vpn.ui.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start on its host here, not a test: Robolectric creates the manifest's MaxApplication
 * and launches the launcher screen; this prints the texts it shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets the draw
        // render into it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the start.png system property, or the default if it is unset. Its
        // parent folder must already exist, or opening the stream throws.
        val png = File(System.getProperty("start.png", "target/start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")
    }

    /**
     * Walks the tree depth first. A hidden view ends its whole branch, and non-blank texts print
     * in child order.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
