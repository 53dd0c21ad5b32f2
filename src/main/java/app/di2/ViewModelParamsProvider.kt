/*
 * Builds new ViewModelParams on each call, asking ownerProvider for the owner at that moment and
 * copying params into a new array.
 */
package app.di2

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelParamsProvider(
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val params: Array<out Any?>,
) : () -> ViewModelParams {

    override fun invoke(): ViewModelParams = ViewModelParams(ownerProvider(), ArgumentHolder(arrayOf(*params)))
}
