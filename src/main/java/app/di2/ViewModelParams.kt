/*
 * Pairs a ViewModelStoreOwner with an ArgumentHolder of parameters.
 */
package app.di2

import androidx.lifecycle.ViewModelStoreOwner

data class ViewModelParams(val owner: ViewModelStoreOwner, val params: ArgumentHolder)
