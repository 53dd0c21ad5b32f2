/*
 * Computes a value chosen by kind each time it is invoked, casting payload to the type that kind
 * needs. Kind 1 does most of the work. It decodes an image from one buffered source in up to three
 * passes, reading the bounds and, for accepted MIME types, the EXIF orientation from peeked copies
 * before the full decode. It then picks the bitmap config, sample size and density scaling from
 * the request, and mirrors or rotates the result onto a new bitmap. The remaining kinds read
 * fragment navigation data, views, intent extras or the part of a URI string after '#'; build
 * flows, serializer descriptors, fragment factories or web bridges; or run a load callback.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import queryparams.N_2
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.unity.activity.UnityActivity
import app.di2.ConstFactoryProvider
import app.di2.FactoryProvider
import app.di2.PaywallLinkKey
import fragmentfactory.applyProvider
import jsbridge.Bridges
import kotlin.math.roundToInt
import kotlin.reflect.KType
import launch.SessionStatsProvider
import ui.lifecycle.LoadableView
import org.kodein.type.generic
import app.talmeno.TalmeNoFragment
import parental.TalmeNoScreenFactory
import paywall.web.PaywallWebPageFragment
import player.PlayerFragment
import app.talmeno.editplaylists.EditPlaylistsFragment
import presentation.feature.player.module.video.PlayerVideoModuleView
import sessiontime.SessionTimer
import sourcebuilder.SourceFactory
import sources.SourceArgs
import unity2.UnityReceiver
import app.web2.WebPageController

/**
 * The kinds of [MediaDispatchProvider] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * Zero-argument function whose result is picked by kind. The payload must have the type that kind
 * casts it to. Any kind outside 0 to 18 falls to the last branch.
 */
class MediaDispatchProviderInternals(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Every branch casts payload first, so a payload of the wrong type, or null, throws before any
     * work is done.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Returns a one-element list holding the pair itself.
            0 -> return listOf(payload as Pair<*, *>)
            1 -> {
                val source = payload as w2.b_2
                val options = BitmapFactory.Options()
                val exceptionSource = w2.b_2.a_2(source.a.O0())
                val bufferedSource = Ka.d_2.d(exceptionSource)
                options.inJustDecodeBounds = true
                // Bounds are read from a peeked copy so the main source stays unread.
                val boundsSource = Ka.d_2.d(fe.C_2(bufferedSource))
                BitmapFactory.decodeStream(fe.E_2.a(boundsSource), null, options)
                // If exceptionSource.b is non-null it is thrown here and again after each later
                // decode, so a failure recorded while reading stops the decode.
                exceptionSource.b?.let { throw it }
                options.inJustDecodeBounds = false
                val exifData: w2.i_2
                // EXIF orientation is read only when source.d accepts the MIME type found by the
                // bounds pass; otherwise w2.i_2.c is used.
                if (source.d.a(options.outMimeType)) {
                    val exifSource = Ka.d_2.d(fe.C_2(bufferedSource))
                    val exif = j0.a_2(w2.j(fe.E_2.a(exifSource)))
                    val flipAttribute = exif.c("Orientation")
                    val flipOrientation = if (flipAttribute != null) {
                        try {
                            flipAttribute.e(exif.f)
                        } catch (ignored: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    // EXIF orientations 2, 4, 5 and 7 are mirrored. A missing or non-numeric tag
                    // counts as 1, which is neither mirrored nor rotated.
                    val flipped = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5
                    val rotationAttribute = exif.c("Orientation")
                    val rotationOrientation = if (rotationAttribute != null) {
                        try {
                            rotationAttribute.e(exif.f)
                        } catch (ignored: NumberFormatException) {
                            1
                        }
                    } else {
                        1
                    }
                    // Orientation 3 or 4 turns 180 degrees, 5 or 8 turns 270, and 6 or 7 turns 90,
                    // so 7 is both mirrored and turned 90 degrees.
                    val rotationDegrees = when (rotationOrientation) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    exifData = w2.i_2(rotationDegrees, flipped)
                } else {
                    exifData = w2.i_2.c
                }
                exceptionSource.b?.let { throw it }
                options.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                val requestOptions = source.b
                // inPreferredColorSpace exists only from API 26. It is set only when the request
                // holds a value for that key.
                if (sdkInt >= 26) {
                    val colorSpaceKey = H2.j.d
                    if (v2.l_2.b(requestOptions, colorSpaceKey) != null) {
                        options.inPreferredColorSpace = v2.l_2.b(requestOptions, colorSpaceKey)
                    }
                }
                options.inPremultiplied = v2.l_2.b(requestOptions, H2.j.e)
                var config = v2.l_2.b(requestOptions, H2.j.c)
                val rotation = exifData.b
                val isFlipped = exifData.a
                // Transformed bitmaps are drawn onto a new canvas, which needs a software config.
                if ((isFlipped || rotation > 0) && (config == null || M2.b_2.a(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // RGB_565 uses half the memory per pixel of ARGB_8888. It is chosen only for
                // JPEGs, and only when the request's H2.j.i option is true.
                if (v2.l_2.b(requestOptions, H2.j.i) && config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // A 16-bit float source stays RGBA_F16 on API 26 and up, unless a hardware bitmap
                // was asked for.
                options.inPreferredConfig = if (sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                    config != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    config
                }
                val outWidth = options.outWidth
                if (outWidth > 0 && options.outHeight > 0) {
                    val outHeight = options.outHeight
                    // With a 90 or 270 degree turn, the decoded width and height are swapped, so
                    // the target size is matched against the image as it will be shown.
                    val srcWidth = if (rotation == 90 || rotation == 270) outHeight else outWidth
                    val srcHeight = if (rotation == 90 || rotation == 270) outWidth else outHeight
                    val sizeExtra = v2.l_2.b(requestOptions, H2.g_2.a)
                    val size = requestOptions.b
                    val scale = requestOptions.c
                    // The destination size comes packed as width in the high and height in the low 32 bits.
                    val dstSize = w2.g_2.a(srcWidth, srcHeight, size, scale, sizeExtra)
                    val dstWidth = (dstSize shr 32).toInt()
                    val dstHeight = (dstSize and 0xffffffffL).toInt()
                    // highestOneBit rounds each ratio down to a power of two. For a 4000x3000
                    // source and a 1000x1000 target, the ratios 4 and 3 give 4 and 2, so ordinal 0
                    // picks 2 and ordinal 1 picks 4.
                    val widthSample = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(srcHeight / dstHeight)
                    var sampleSize = when (scale.ordinal) {
                        0 -> minOf(widthSample, heightSample)
                        1 -> maxOf(widthSample, heightSample)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // A target larger than the source makes a ratio 0, and highestOneBit(0) is 0,
                    // so the size is raised to 1.
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    val sample = sampleSize.toDouble()
                    // These measure how far the sampled size still is from the target. Continuing
                    // the example with sample 2 and ordinal 0, 1000/2000 is 0.5 and 1000/1500 is
                    // about 0.667, and the larger value, 0.667, is kept.
                    val widthPercent = dstWidth / (srcWidth / sample)
                    val heightPercent = dstHeight / (srcHeight / sample)
                    var multiplier = when (scale.ordinal) {
                        0 -> maxOf(widthPercent, heightPercent)
                        1 -> minOf(widthPercent, heightPercent)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // An INEXACT request never scales up beyond the sampled size.
                    if (requestOptions.d == I2.c_2.INEXACT && multiplier > 1.0) {
                        multiplier = 1.0
                    }
                    options.inScaled = multiplier != 1.0
                    // BitmapFactory scales by inTargetDensity / inDensity, so pinning one side to
                    // Int.MAX_VALUE keeps the ratio precise. A multiplier of 0.667 gives inDensity
                    // Int.MAX_VALUE and inTargetDensity about 1.43 billion.
                    if (options.inScaled) {
                        if (multiplier > 1.0) {
                            options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                        }
                    }
                } else {
                    // When the bounds pass found no size, the image is decoded at full size with
                    // no scaling.
                    options.inSampleSize = 1
                    options.inScaled = false
                }
                // use closes the buffered source after the full decode, so no further peeks are
                // possible after this point.
                val decoded = bufferedSource.use {
                    BitmapFactory.decodeStream(fe.E_2.a(it), null, options)
                }
                exceptionSource.b?.let { throw it }
                var bitmap = checkNotNull(decoded) {
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
                }
                val context = requestOptions.a
                // Setting the bitmap to the display density means the BitmapDrawable built below,
                // which targets that same density, draws it without resizing.
                bitmap.density = context.resources.displayMetrics.densityDpi
                if (isFlipped || rotation > 0) {
                    val matrix = Matrix()
                    val centerX = bitmap.width / 2.0f
                    val centerY = bitmap.height / 2.0f
                    // The mirror is applied before the rotation, and both are applied about the
                    // bitmap centre.
                    if (isFlipped) {
                        matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    }
                    if (rotation > 0) {
                        matrix.postRotate(rotation.toFloat(), centerX, centerY)
                    }
                    val rect = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rect)
                    // Mapping the bounds through the matrix shows where the image ends up.
                    // Shifting by the mapped top-left corner puts it back at the origin of the new
                    // bitmap.
                    if (rect.left != 0.0f || rect.top != 0.0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    // Only a 90 or 270 degree turn swaps the output width and height. A missing
                    // config falls back to ARGB_8888.
                    val outputBitmap = if (rotation != 90 && rotation != 270) {
                        Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(bitmap.height, bitmap.width, bitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(outputBitmap).drawBitmap(bitmap, matrix, w2.n_2.a)
                    // The source bitmap is recycled once drawn, so it must not be used after this.
                    bitmap.recycle()
                    bitmap = outputBitmap
                }
                val resources = context.resources
                val image = v2.t_2.b(BitmapDrawable(resources, bitmap))
                // The flag is true when the image was sampled down or density-scaled, that is,
                // when it differs from its stored size.
                return coil3.decode.DecodeResult(image, options.inSampleSize > 1 || options.inScaled)
            }
            2 -> return listOf(payload as coil3.decode.Decoder.a_2)
            3 -> return SessionStatsProvider.StatsFlow((payload as SessionStatsProvider).database.sessionDao())
            4 -> {
                val element = payload as SourceArgs
                return SourceFactory.create(element.first, element.second)
            }
            5 -> {
                val activity = payload as UnityActivity
                val intent = activity.intent
                // A missing "receiver" extra fails with the list of keys the intent does carry,
                // which is empty if it has no extras.
                val ext = K.b_2.a(intent, "receiver", UnityReceiver::class.java)
                if (ext != null) return ext as UnityReceiver
                val keys = intent.extras?.keySet() ?: emptySet()
                throw IllegalArgumentException("Intent must contain 'receiver'! It does contain these keys: ${keys.joinToString()}")
            }
            6 -> {
                val block = (payload as SessionTimer).block
                return SessionTimer.TimeSinceLastSessionFlow(id.i_2(block))
            }
            7 -> {
                val uri = payload as N_2
                val start = uri.g.indexOf('#') + 1
                // indexOf gives -1 when there is no '#', making start 0 and the result empty. For
                // "a#b" start is 2 and the result is "b"; for "a#" the result is empty.
                return if (start == 0) "" else uri.g.substring(start)
            }
            8 -> {
                val serializer = payload as yd.g_2
                val descriptor = Ad.i_2.c(
                    "kotlinx.serialization.Polymorphic",
                    Ad.c_2.a_2.a,
                    arrayOf<Ad.e_2>(),
                    x6.t_2(serializer, 11),
                )
                return Ad.b_2(descriptor, serializer.a)
            }
            10 -> {
                val descriptor = payload as Cd.w0_2
                return Ra.b_2.k(descriptor, descriptor.k.value as Array<Ad.e_2>)
            }
            11 -> {
                val manager = payload as RecyclerView.LayoutManager
                // Any layout manager other than GridLayoutManager reports 0.
                return if (manager is GridLayoutManager) manager.spanCount else 0
            }
            12 -> {
                val fragment = payload as TalmeNoFragment
                // Each FactoryProvider bound under that tag wraps the factory built so far, in
                // list order, starting from a constant provider of one TalmeNoScreenFactory. With
                // none bound, the constant provider is returned as is.
                var factory = ConstFactoryProvider(listOf(TalmeNoScreenFactory()))
                val direct = Fe.l2_2.c(fragment.di)
                val id = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_SETTINGS
                for (provider in direct.d(generic<FactoryProvider>(), id) as List<FactoryProvider>) {
                    factory = applyProvider(provider, factory)
                }
                return factory
            }
            13 -> {
                val fragment = payload as EditPlaylistsFragment
                return fragment.getNavArgument()
            }
            14 -> {
                val fragment = payload as PlayerFragment
                return fragment.getNavExtras()
            }
            // findViewById returns null when the video layout has no view with this id.
            15 -> return (payload as PlayerVideoModuleView).binding.videoLayout.findViewById<View>(R.id.video_container)
            16 -> {
                val controller = payload as WebPageController
                val direct = Fe.l2_2.c(controller)
                val components = controller.bridgeComponents.invoke()
                // The bridge components are fetched afresh on each call and combined with direct.
                return Bridges.CompositeBridge(direct, components)
            }
            // requireContext throws IllegalStateException when the fragment is not attached.
            17 -> return (payload as androidx.fragment.app.Fragment).requireContext()
            18 -> {
                (payload as LoadableView).onLoaded.invoke()
                return Unit
            }
            else -> {
                // Reached by kind 9, which has no branch of its own, and by any kind outside 0 to
                // 18.
                val fragment = payload as PaywallWebPageFragment
                return fragment.getNavExtras()
            }
        }
    }
}
