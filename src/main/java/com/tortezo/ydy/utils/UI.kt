package com.tortezo.ydy.utils

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min
import kotlin.text.Regex
import kotlin.text.RegexOption

private val REGEX_RGB = Regex("^#([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})$", RegexOption.IGNORE_CASE)
private val REGEX_RGBA = Regex("^#([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})([a-f0-9]{2})$", RegexOption.IGNORE_CASE)

/**
 * 输出 #rrggbb 格式的颜色字符串
 */
fun formatRGB(color:Int):String{
    // Takes red, green and blue from bytes 2..0 and drops alpha, so 0xFF336699 gives #336699.
    return String.format("#%02x%02x%02x", color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff)
}

/**
 * 输出 #rrggbbaa 格式的颜色字符串, alpha 在最后
 */
fun formatRGBA(color:Int):String{
    // Alpha moves from the top byte to the end, so 0x80336699 gives #33669980.
    return String.format("#%02x%02x%02x%02x", color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff, color shr 24 and 0xff)
}

// 两位十六进制转换为 0..1 的颜色分量
private fun toFloat(string:String):Float{
    // The input is two hex digits, 0..255, so "80" gives 128 / 255 ≈ 0.502.
    val toFloat = string.toUInt(16).toFloat() / 255
    return min(max(toFloat,0F),1F)
}

/**
 * 解析 #rrggbb 格式的颜色, 只支持6位颜色, 不匹配时返回 defaultColor
 */
fun parseRGB(colorString:String, defaultColor:Color):Color{
    // The ^ and $ anchors require the whole string to match, so any other length falls back to
    // defaultColor.
    val result = REGEX_RGB.find(colorString) ?: return defaultColor
    val r = toFloat(result.groupValues[1])
    val g = toFloat(result.groupValues[2])
    val b = toFloat(result.groupValues[3])
    return Color.valueOf(r, g, b)
}

/**
 * 解析 #rrggbbaa 格式的颜色, 不匹配时返回 defaultColor
 */
fun parseRGBA(colorString:String, defaultColor:Color):Color{
    val result = REGEX_RGBA.find(colorString) ?: return defaultColor
    val r = toFloat(result.groupValues[1])
    val g = toFloat(result.groupValues[2])
    val b = toFloat(result.groupValues[3])
    val a = toFloat(result.groupValues[4])
    return Color.valueOf(r, g, b, a)
}

/**
 * Packs the float components back into an ARGB int.
 */
fun Color.toInt():Int{
    return Color.argb(alpha(), red(), green(), blue())
}
