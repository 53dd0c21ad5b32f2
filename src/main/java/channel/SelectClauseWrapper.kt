/*
 * Adapts a select instance over ChannelResult to SelectClause, forwarding each handle call with
 * its segment and index unchanged.
 */
package channel

import coroutine.SelectClause
import coroutine.SelectInstance
import segment.Segment

class SelectClauseWrapper<E>(select: SelectInstance<ChannelResult<E>>) : SelectClause {

    @JvmField
    val select: SelectInstance<ChannelResult<E>> = select

    override fun handle(segment: Segment<*>, index: Int) {
        select.handle(segment, index)
    }
}
