/*
 * Base for bitmap transformations whose identity is their cacheKey alone. Equality and hashing use
 * only that key, so two transformations with equal keys count as the same.
 */
package image.transform

import android.graphics.Bitmap
import ui.sizing.Size

public abstract class Transformation {

    public abstract val cacheKey: String

    abstract suspend fun transform(bitmap: Bitmap, inputSize: Size): Bitmap?

    override fun equals(other: Any?): Boolean {
        return this === other || other is Transformation && cacheKey == other.cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    public override fun toString(): String {
        return "Transformation(cacheKey=$cacheKey)"
    }
}
