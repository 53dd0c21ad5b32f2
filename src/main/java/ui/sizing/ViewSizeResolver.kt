/*
 * Size resolver tied to a view, optionally excluding its padding.
 */
package ui.sizing

import android.view.View

/**
 * 用于可以从[android.view.View]的边界解析尺寸的类的专用接口。
 */
interface ViewSizeResolver<T : View> : SizeResolver {
    val view: T
    val subtractPadding: Boolean
}
