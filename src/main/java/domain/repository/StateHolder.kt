package domain.repository

import app.flow.LiveValue
import app.io.DispatchOnContinuation
import jd.k_2
import kotlinx.coroutines.flow.Flow

interface StateHolder {
    fun state(): LiveValue<*>
    fun load(): DispatchOnContinuation
    fun clear(): DispatchOnContinuation
    /**
     * defaults and preferences share the same Flow return type.
     */
    fun defaults(): Flow
    fun preferences(): Flow
    fun source(): k_2
}
