/*
 * Declares the Kodein module named file_converter, plus two type tokens that carry the converter's
 * generic type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.di.DI as DiAware
import file.convert.FileConverterProcessor as CompositeFileConverter
import org.kodein.type.TypeReference

/**
 * DI module "file_converter".
 */
object FileConverterModule {
    /**
     * The cast only checks that DiBindingLambda(10) is a one-argument function, because the
     * receiver type is erased.
     */
    val module = DiAware.Module("file_converter", init = DiBindingLambda(10) as DiAware.Builder.() -> Unit)

    class ConverterTypeTokenA : TypeReference<CompositeFileConverter>()
    class ConverterTypeTokenB : TypeReference<CompositeFileConverter>()
}
