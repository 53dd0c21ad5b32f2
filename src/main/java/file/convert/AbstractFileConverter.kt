/*
 * Base for converters that offer a deferred conversion only when the SDK level, source extension
 * and destination extension all qualify. The returned action runs convert on the IO dispatcher and
 * yields dst.
 */
package file.convert

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal abstract class AbstractFileConverter(
    private val supportedSrcExt: Set<String>,
    private val supportedDstExt: Set<String>,
    private val minSdkVersion: Int,
) : FileConverter {

    abstract suspend fun convert(src: File, dst: File, extension: String)

    override fun getOrNull(src: File, dst: File): (suspend () -> File)? {
        if (Build.VERSION.SDK_INT >= minSdkVersion) {
            val srcExt = src.extension
            val dstExt = dst.extension
            // Equal extensions are refused, so a.png to b.png gives null even when png is in both
            // sets.
            if (srcExt != dstExt && srcExt in supportedSrcExt && dstExt in supportedDstExt) {
                return {
                    withContext(Dispatchers.IO) {
                        convert(
                            src = src,
                            dst = dst,
                            extension = dstExt,
                        )
                        dst
                    }
                }
            }
        }
        return null
    }
}
