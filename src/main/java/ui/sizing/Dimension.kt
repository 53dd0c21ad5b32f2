/*
 * A per-axis size, either a pixel count or undefined.
 */
package ui.sizing

/**
 * 表示需要加载/解码到内存的图像大小，以像素为单位。
 */
sealed interface Dimension {

    data class Pixels(val px: Int) : Dimension

    /**
     * 如果请求的大小未定义，请使用此容器。
     */
    data object Undefined : Dimension
}
