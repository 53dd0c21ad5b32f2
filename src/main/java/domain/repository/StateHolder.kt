package domain.repository

import app.flow.LiveValue
import app.io.DispatchOnContinuation
import id.i0_2
import jd.k_2

interface StateHolder {
    fun state(): LiveValue<*>
    fun load(): DispatchOnContinuation
    fun clear(): DispatchOnContinuation
    /**
     * defaults and preferences share the same i0_2 return type.
     */
    fun defaults(): i0_2
    fun preferences(): i0_2
    fun source(): k_2
}
