package app.di3

/**
 * The tag of a view model binding, as the compiled `bindViewModel` bodies compute it: the canonical
 * name of the view model class (the same string is the key in the owner's view model store). The
 * first three arguments (the owner, the builder, a tag left at its default) and the default mask
 * only stand where the compiled call passed them.
 */
object BindingTags {
    fun tagFor(owner: Any?, builder: Any?, tag: Any?, c: Class<*>): String = nameOf(c)

    fun tagFor(owner: Any?, builder: Any?, tag: Any?, mask: Int, c: Class<*>): String = nameOf(c)

    fun tagOf(owner: Any?, builder: Any?, tag: Any?, mask: Int, c: Class<*>): String = nameOf(c)

    fun viewModelTag(owner: Any?, builder: Any?, tag: Any?, mask: Int, c: Class<*>): String = nameOf(c)

    fun canonicalNameOf(owner: Any?, builder: Any?, tag: Any?, mask: Int, c: Class<*>): String = nameOf(c)

    /** The checked form: [builder] and [params] must be given (their names label the failure). */
    fun canonicalNameOf(builder: Any?, builderName: String, params: Any?, paramsName: String, c: Class<*>): String? {
        requireNotNull(builder) { builderName }
        requireNotNull(params) { paramsName }
        // Null for anonymous and local classes, which have no canonical name.
        return c.canonicalName
    }

    private fun nameOf(c: Class<*>): String =
        c.canonicalName ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
}
