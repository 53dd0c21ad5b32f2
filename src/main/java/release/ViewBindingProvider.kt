package release

/**
 * Marks a screen whose view binding comes from its viewBindingFactory (BaseFragment declares
 * that factory; nothing calls through this type).
 */
interface ViewBindingProvider
