/*
 * Checks that WatermarkView, laid out full-screen in a 360dp-wide xxhdpi activity, draws its text
 * as a grid of faint tiles and then once near the bottom. A recording Canvas maps each drawText
 * point through its current matrix, so the test compares screen positions rather than the local
 * coordinates each call receives.
 */
package com.evdatia.tools.ad

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.ViewGroup.LayoutParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
// Native graphics keep the canvas matrix that each tile's translate and rotate set.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class WatermarkViewTest {

    @Test
    fun tilesTheTextAndOutlinesItOnceAtTheBottom() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = WatermarkView(activity, "CONFIDENTIAL")
        activity.addContentView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Runs the pending layout pass so the view has its size before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        // Each drawText call as the screen point it lands on, with its paint's colour.
        val calls = mutableListOf<Triple<Float, Float, Int>>()
        view.draw(object : Canvas() {
            @Suppress("DEPRECATION") // getMatrix is deprecated for hardware canvases; this one is not.
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                assertEquals("CONFIDENTIAL", text)
                // mapPoints overwrites the array in place with the screen position.
                val point = floatArrayOf(x, y).also { matrix.mapPoints(it) }
                calls += Triple(point[0], point[1], paint.color)
            }
        })

        // 360dp at xxhdpi's factor of 3 gives 1080 px.
        assertEquals(1080, view.width)
        val tiles = calls.dropLast(2)
        // Columns 0 to 1200 and rows past the height, column by column, each point drawn faint
        // white then faint black.
        val expected = (0..1200 step 200).flatMap { x ->
            (0 until view.height + 200 step 200).flatMap { y ->
                listOf(Color.argb(4, 255, 255, 255), Color.argb(4, 0, 0, 0)).map { Triple(x.toFloat(), y.toFloat(), it) }
            }
        }
        assertEquals(expected, tiles)
        // Centred at 540, half of 1080, drawn black then white at one point.
        val bottomY = view.height - 50f
        assertEquals(listOf(Triple(540f, bottomY, Color.BLACK), Triple(540f, bottomY, Color.WHITE)), calls.takeLast(2))
    }
}
