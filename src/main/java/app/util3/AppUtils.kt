/*
 * Unrelated top-level helpers: debug object tags, view margin and ancestry checks, layout
 * inflation, lock-level and status-code tests, a permission check that combines the runtime grant
 * with an app-op mode, 16-byte block doubling, cached Room dispatchers, merging of f_2 values and
 * hashing. The functions share no state, except that the two dispatcher helpers use the same cache
 * map on the database.
 */
package app.util3

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.LinearLayout
import colors.toHolder
import pelvorix.asset.serialization.ProgressBarEntity
import pelvorix.asset.serialization.TextLayerEntity
import F1.f_2
import J.h_2
import J.i_2
import androidx.room.RoomDatabase
import Ra.b_2
import kotlinx.coroutines.CoroutineDispatcher
import link.Link
import mapping.toAlignment
import mapping.toModel
import app.model.Template
import app.model.TitleTextLayer
import org.json.JSONArray
import player.screen.ProgressBar2

/**
 * Writes "null" for a null receiver. Otherwise it writes the class name, '{' and the identity hash
 * in hex, e.g. "Foo{1b6d3586", and appends nothing after the hash.
 */
fun Any?.appendObjectTag(builder: StringBuilder) {
    if (this == null) {
        builder.append("null")
    } else {
        val simpleName = this.javaClass.simpleName
        // Anonymous classes have an empty simple name, so the text after the last dot of the full
        // name is used instead; a name with no dot, or a dot only at index 0, is kept whole.
        val name: String =
            if (simpleName.isNotEmpty()) simpleName
            else this.javaClass.name.let { fullName -> fullName.lastIndexOf('.').let { dot -> if (dot > 0) fullName.substring(dot + 1) else fullName } }

        builder.append(name).append('{').append(Integer.toHexString(System.identityHashCode(this)))
    }
}

fun View.getVerticalMargins(): Int {
    // Layout params that are absent or are not margin params count as zero margin.
    val lp = this.layoutParams as? ViewGroup.MarginLayoutParams
    return (lp?.topMargin ?: 0) + (lp?.bottomMargin ?: 0)
}

fun LinearLayout.inflateLayout(level: Int): View {
    // level is passed as the layout resource id; attachToRoot false gives the view params from
    // this layout without adding it, so the caller must add it.
    return LayoutInflater.from(context).inflate(level, this, false)
}


/**
 * True only for 2, 3 and 7.
 */
fun Int.isTransientCode(): Boolean = this == 2 || this == 7 || this == 3




/**
 * Returns true when the requested level cannot be taken under the current one: 5 needs current 5,
 * 6 needs 5 or 6, 4 needs 4, 3 fails under 1, 2, 7 or 8, and 2 fails under 1 or 8; any other
 * request never conflicts. Example: requested 6 with current 5 passes the 6 check and matches no
 * later check, so the result is false.
 */
fun isLockConflict(requestedLevel: Int, currentLockLevel: Int): Boolean {
    var effectiveRequested = requestedLevel
    if (effectiveRequested == 5) {
        if (currentLockLevel != 5) {
            return true
        }
        effectiveRequested = 5
    }

    if (effectiveRequested == 6) {
        if (currentLockLevel != 6 && currentLockLevel != 5) {
            return true
        }
        effectiveRequested = 6
    }

    if (effectiveRequested == 4 && currentLockLevel != 4) {
        return true
    }

    if (effectiveRequested == 3 && (currentLockLevel == 2 || currentLockLevel == 7 || currentLockLevel == 1 || currentLockLevel == 8)) {
        return true
    }

    return effectiveRequested == 2 && (currentLockLevel == 1 || currentLockLevel == 8)
}


/**
 * Returns -1 when the runtime permission is denied or no package is found for the uid. Returns 0
 * when granted, which is always the case below API 23 or when h_2.c gives no op. Returns -2 when
 * the op check yields a nonzero mode.
 */
fun Context.checkPermissionCompat(permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var pkgName: String? = this.packageName
    val cc = this.checkPermission(permission, pid, uid)
    if (cc == -1) {
        return -1
    } else if (Build.VERSION.SDK_INT < 23) {
        return 0
    } else {
        val op: String = h_2.c(permission) ?: return 0
        if (pkgName == null) {
            val packageManager = this.packageManager
            val packages = packageManager.getPackagesForUid(uid)
            if (packages == null || packages.isEmpty()) {
                return -1
            }
            pkgName = packages[0]
        }

        val opCc: Int = if (Process.myUid() == uid && this.packageName == pkgName) {
            if (Build.VERSION.SDK_INT >= 29) {
                val manager = i_2.b(this)
                val callingUid = Binder.getCallingUid()
                // A null manager yields MODE_IGNORED, which takes the else branch and ends as -2.
                val modeBase = manager?.checkOpNoThrow(op, callingUid, pkgName) ?: AppOpsManager.MODE_IGNORED
                if (modeBase == AppOpsManager.MODE_ALLOWED) {
                    val myPackage = i_2.a(this)
                    if (manager == null) return -2
                    manager.checkOpNoThrow(op, uid, myPackage)
                } else {
                    modeBase
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                val appOpsManager = h_2.a(this) as AppOpsManager
                h_2.b(appOpsManager, op, pkgName)
            } else {
                return -2
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            val appOpsManager = h_2.a(this) as AppOpsManager
            h_2.b(appOpsManager, op, pkgName)
        } else {
            return -2
        }

        // Every nonzero mode maps to -2, whatever its value.
        return if (opCc != 0) -2 else 0
    }
}

// Shifts a 16-byte block left by one bit and folds the carried-out bit back in with 0x87.
fun doubleBlock(value: ByteArray): ByteArray {
    if (value.size != 16) {
        throw IllegalArgumentException("value must be a block.")
    }
    val result = ByteArray(16)
    for (i in 0 until 16) {
        // Masking with 0xfe drops the sign-extended high bits, leaving only the shifted byte with
        // a clear low bit.
        val shifted = (value[i].toInt() shl 1 and 0xfe).toByte()
        result[i] = shifted
        if (i < 15) {
            // Each byte except the last takes the top bit of the next byte as its low bit, so the
            // shift runs across the whole block.
            result[i] = ((value[i + 1].toInt() shr 7 and 1) or shifted.toInt()).toByte()
        }
    }
    // value[0] is sign-extended, so shr 7 gives all ones when its top bit is set and zero
    // otherwise. Example: a first byte of 0x80 xors 0x87 into the last byte, while 0x7F leaves it
    // unchanged.
    result[15] = ((value[0].toInt() shr 7 and 0x87) xor result[15].toInt()).toByte()
    return result
}

fun RoomDatabase.queryDispatcher(): CoroutineDispatcher {
    // The dispatcher is built once from b_2.f and stored under its key in k, so later calls return
    // the same instance.
    val cache = this.k
    var dispatcher = cache["QueryDispatcher"]
    if (dispatcher == null) {
        dispatcher = b_2.f(this.b)
        cache["QueryDispatcher"] = dispatcher
    }
    return dispatcher as CoroutineDispatcher
}

fun RoomDatabase.transactionDispatcher(): CoroutineDispatcher {
    // Same caching as queryDispatcher, but built from c under a separate key.
    val cache = this.k
    var dispatcher = cache["TransactionDispatcher"]
    if (dispatcher == null) {
        dispatcher = b_2.f(this.c)
        cache["TransactionDispatcher"] = dispatcher
    }
    return dispatcher as CoroutineDispatcher
}

/**
 * Applies the entries named by keys, in key order, through a(). With no base, one key returns that
 * entry itself (possibly null), and more keys fill a new f_2. With a base, base is changed in
 * place and returned. Null or empty keys return base unchanged.
 */
fun mergeInto(
    base: f_2?,
    keys: Array<String>?,
    entries: Map<String, f_2?>
): f_2? {
    if (base == null) {
        if (keys == null) return null  // ✅ Ambos nulos → retorna el base original (null)

        if (keys.size == 1) {
            return entries[keys[0]]
        }

        if (keys.size > 1) {
            val result = f_2()
            for (k in keys) {
                result.a(entries[k])
            }
            return result
        }
    } else {
        if (keys != null && keys.size == 1) {
            base.a(entries[keys[0]])
            return base
        }

        if (keys != null && keys.size > 1) {
            for (k in keys) {
                base.a(entries[k])
            }
        }
    }

    return base
}

fun isDescendantOf(
    view: View?,
    ancestor: ViewGroup,
): Boolean {
    // The view itself counts, so a view equal to ancestor returns true; the walk ends with false
    // at the first parent that is not a View.
    var current: View? = view
    while (current != null) {
        if (current === ancestor) return true
        val parent = current.parent
        current = if (parent is View) parent else return false
    }
    return false
}
fun Collection<*>.toJsonArray(): JSONArray {
    val jsonArray = JSONArray()
    for (item in this) {
        // Items are added in iteration order, one element each.
        jsonArray.put(item)
    }
    return jsonArray
}

fun Int.mixHash(): Int {
    // Multiplies, rotates left 15 bits and multiplies again to spread the bits; Int overflow
    // wraps, and 0 stays 0.
    return  this.times(-862048943).rotateLeft(15).times(461845907)
}
/**
 * Null hashes as 0, and since mixHash keeps 0 at 0, null and any object whose hashCode is 0 give
 * the same result.
 */
fun Any?.hashOf(): Int = (this?.hashCode() ?: 0).mixHash()

