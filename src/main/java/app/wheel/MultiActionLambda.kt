/*
 * Runs one of three actions chosen by kind. Kind 0 forwards a sector to the WheelFragment's view
 * model. Kind 1 subscribes a channel to a LiveValue. Any other kind toggles password masking. Each
 * branch returns Unit.
 */
package app.wheel

import android.text.method.PasswordTransformationMethod
import app.flow.LiveValue
import app.locks.GlobalLock
import app.model.SectorId
import app.screens.PasswordBinding
import app.util.AppUtils
import kotlinx.coroutines.channels.SendChannel

class MultiActionLambda(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = target as WheelFragment
                val sectorId = p1 as SectorId
                fragment.viewModel.selectSector(sectorId)
                return Unit
            }

            1 -> {
                val liveValue = target as LiveValue<Any?>
                val channel = p1 as SendChannel<*>?
                synchronized(liveValue) {
                    liveValue.subscribers.add(channel)
                    if (liveValue.subscribers.size == 1) {
                        liveValue.onFirstSubscriber()
                    }
                }
                // Outside the lock, the channel is passed to AppUtils.isSuccess with Unit only
                // when value is not the GlobalLock.LOCK marker, compared by identity.
                if (liveValue.value !== GlobalLock.LOCK) {
                    AppUtils.isSuccess(channel, Unit)
                }
                return Unit
            }

            else -> {
                val binding = target as PasswordBinding
                val hidePassword = p1 as Boolean
                // True installs a new masking transformation; false clears it so the input shows
                // plain text.
                binding.passwordInput.transformationMethod = if (hidePassword) PasswordTransformationMethod() else null
                return Unit
            }
        }
    }
}
