/*
 * Overlays a view with a near-transparent grid of rotated copies of one text, plus a readable copy
 * of that text near the bottom. The constructor sets up four paints once. onDraw then walks a grid
 * of cells `spacing` pixels apart, drawing each copy on a saved, translated and rotated canvas,
 * and finally draws the bottom text as an outline and then a fill.
 */
package com.evdatia.tools.ad

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout

/**
 * 水印覆盖层
 * 在视图上平铺绘制旋转的水印文字，并在底部绘制一行水印文字
 */
class WatermarkView(context: Context, private val watermarkText: String) : FrameLayout(context) {

    private val watermarkPaint = Paint()
    private val watermarkStrokePaint = Paint()
    private val bottomPaint = Paint()
    private val bottomStrokePaint = Paint()
    private val textRect = Rect()
    private val spacing = 200  // 水印间距
    private val rotation = -30f  // 旋转角度

    init {
        // 水印填充画笔
        watermarkPaint.apply {
            // An alpha of 4 out of 255 keeps the tiled text almost invisible; a white pass and a
            // black pass let it show faintly on dark or light content.
            color = Color.argb(4, 255, 255, 255)
            textSize = 32f
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // 水印描边画笔
        watermarkStrokePaint.apply {
            color = Color.argb(4, 0, 0, 0)
            textSize = 32f
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // 底部文字画笔
        bottomPaint.apply {
            color = Color.WHITE
            textSize = 30f
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        // 底部文字描边
        bottomStrokePaint.apply {
            color = Color.BLACK
            textSize = 30f
            isAntiAlias = true
            // Stroking adds 3 pixels to the glyph width, so drawing this paint first leaves a
            // black rim around the white fill.
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 3f
            textAlign = Paint.Align.CENTER
        }
        watermarkPaint.getTextBounds(watermarkText, 0, watermarkText.length, textRect)
        watermarkStrokePaint.getTextBounds(watermarkText, 0, watermarkText.length, textRect)
        // A non-null background drawable clears a ViewGroup's skip-draw flag, so onDraw runs.
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制平铺水印
        var x = 0f
        // The loops run one step past each edge so tilted text covers the borders; with width
        // 1080, x takes 0, 200, … 1200, giving seven columns.
        while (x < width + spacing) {
            var y = 0f
            while (y < height + spacing) {
                // save and restore undo each translate and rotate, so the transforms do not pile
                // up from cell to cell.
                canvas.save()
                canvas.translate(x, y)
                canvas.rotate(rotation)
                canvas.drawText(watermarkText, 0f, 0f, watermarkPaint)
                canvas.drawText(watermarkText, 0f, 0f, watermarkStrokePaint)
                canvas.restore()
                y += spacing
            }
            x += spacing
        }
        // 在底部绘制水印文字（黑色描边 + 白色填充）
        val bottomY = height - 50f
        canvas.drawText(watermarkText, width / 2f, bottomY, bottomStrokePaint)
        canvas.drawText(watermarkText, width / 2f, bottomY, bottomPaint)
    }
}
