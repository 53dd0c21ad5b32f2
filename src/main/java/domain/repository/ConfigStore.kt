/*
 * Config access whose get and per-key getSetting return effect objects.
 */
package domain.repository

import app.io.EffectMapContinuation
import data.usermodel.repository.BreadcrumbPutEffect

interface ConfigStore {
    fun get(): EffectMapContinuation
    fun getSetting(key: String): BreadcrumbPutEffect
}
