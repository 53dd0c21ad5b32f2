package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Release builds of SDK 34 report the codename "REL" and are excluded. Preview builds compare
 * their codenames uppercased with Locale.ROOT. For example, "UPSIDEDOWNCAKE" sorts before
 * "VANILLAICECREAM", so it gives false.
 */
object SdkVersion {
  /**
   * Returns true if the operating system is at least version {@link Build.VERSION_CODES#VANILLA_ICE_CREAM}.
   *
   * <p>Always returns true for Android versions after VanillaIceCream.
   */
  @JvmStatic
  fun isAtLeastVanillaIceCream(): Boolean =
    Build.VERSION.SDK_INT >= 35 ||
      (Build.VERSION.SDK_INT >= 34 &&
        "REL" != Build.VERSION.CODENAME &&
        Build.VERSION.CODENAME.uppercase(Locale.ROOT)
        >= "VanillaIceCream".uppercase(Locale.ROOT))

  // Queries the SDK extension versions once when the class is loaded.
  init {
    // SdkExtensions exists only from API 30 on, so every query is guarded.
    if (Build.VERSION.SDK_INT >= 30) {
      Extensions.queryExtensionVersion(Build.VERSION_CODES.R)
    }
    if (Build.VERSION.SDK_INT >= 30) {
      Extensions.queryExtensionVersion(Build.VERSION_CODES.S)
    }
    if (Build.VERSION.SDK_INT >= 30) {
      Extensions.queryExtensionVersion(Build.VERSION_CODES.TIRAMISU)
    }
    if (Build.VERSION.SDK_INT >= 30) {
      Extensions.queryExtensionVersion(1000000)
    }
  }

  object Extensions {
    /**
     * The returned version is discarded.
     */
    fun queryExtensionVersion(extension: Int) {
      SdkExtensions.getExtensionVersion(extension)
    }
  }
}
