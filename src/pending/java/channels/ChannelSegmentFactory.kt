/*
 * Builds the segment after prev with the given id, reusing prev's e, which must be non-null.
 */
package channels

object ChannelSegmentFactory : (Long, ChannelSegment<Any?>) -> ChannelSegment<Any?> {
    override fun invoke(id: Long, prev: ChannelSegment<Any?>) = ChannelSegment(id, prev, prev.e!!, 0)
}
