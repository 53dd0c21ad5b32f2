/*
 * Keeps one untyped reference that is either an integer entry or a WebView provider factory,
 * chosen by whichever public constructor ran, and serves two interfaces from it. The
 * factory-facing getters cast that reference back to the factory type. Two of them pass a factory
 * object to ye.a_2.a along with the target interface class.
 */
package data.usermodel.repository

import app.keyvalue.KeyValueStore
import domain.repository.UserScoreRepository
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

// Holds either the score version entry or the WebView provider factory, depending on the constructor used.
class WheelViewModelImpl private constructor(
    private val webViewProviderBoundaryInterface: Any
) : UserScoreRepository, e2.s_2 {

    /**
     * Stores the entry for CONTENT_USER_SCORE_VERSION, created with 0 as its first argument.
     */
    constructor(store: KeyValueStore) : this(
        store.intEntry(0, "CONTENT_USER_SCORE_VERSION")
    )

    constructor(factory: WebViewProviderFactoryBoundaryInterface) : this(factory as Any)

    /**
     * Works only on instances built from a factory, because on a store-built one the cast throws
     * ClassCastException.
     */
    override fun getStatics(): StaticsBoundaryInterface =
        ye.a_2.a(
            StaticsBoundaryInterface::class.java,
            (webViewProviderBoundaryInterface as WebViewProviderFactoryBoundaryInterface).statics
        )

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface =
        ye.a_2.a(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (webViewProviderBoundaryInterface as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        )

    /**
     * Returns the factory's supported feature names directly, without passing them through
     * ye.a_2.a.
     */
    override fun a(): Array<String> =
        (webViewProviderBoundaryInterface as WebViewProviderFactoryBoundaryInterface).supportedFeatures
}
