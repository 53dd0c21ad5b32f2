package app.wheel

import androidx.lifecycle.MutableLiveData
import wheel.WheelSector

/**
 * Function reference to the live data's `setValue`, used as a `(List) -> Unit` callback.
 */
class LiveDataSetterAdapter(private val receiver: MutableLiveData<List<WheelSector>>) : Function1<List<WheelSector>, Unit> {

    /**
     * Hands each list on as given to the receiver's setValue; this adapter makes no copy.
     */
    override fun invoke(p1: List<WheelSector>) { receiver.setValue(p1) }
}
