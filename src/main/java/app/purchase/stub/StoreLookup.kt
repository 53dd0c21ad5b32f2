package app.purchase.stub

import android.content.Context

/**
 * Picks the store the app runs on (app/di3/ModuleBindingLambdas 16 builds its component). A store creator is a
 * [ModelLoader.StoreFactory] (its store type and createStore).
 */
object StoreLookup {

    /** The creator whose store type's installer installed the app; for any other installer the stub store's. */
    fun find(context: Context, creators: List<ModelLoader.StoreFactory>): ModelLoader.StoreFactory? {
        @Suppress("DEPRECATION")
        val installer = context.packageManager.getInstallerPackageName(context.packageName)
        return creators.firstOrNull { it.storeType.installer != null && it.storeType.installer == installer }
            ?: creators.firstOrNull { it.storeType == ModelLoader.StoreType.STUB_STORE }
    }
}
