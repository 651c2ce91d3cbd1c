/*
 * A byte string whose bytes lie across several arrays instead of one. Logical offset p in segment
 * i sits at array index p minus the end of segment i-1, plus the start entry for i. Reads,
 * comparisons, hashing and writes walk the segments, using SegmentIndex.segmentOf to find the
 * segment holding a given offset. utf8, toByteArray, toAsciiLowercase and toString first copy
 * everything into one array through joinSegments.
 */
package app.io.bytes;

import arrays.ByteArrays;
import buffer.SegmentIndex;
import app.office.AgentLinkSheet;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // First half: cumulative end offsets of the segments; second half: start position inside each segment.
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        // The superclass receives EMPTY's array, so the overrides here read content from segments
        // rather than from the inherited data.
        super(ByteString.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public final int size() {
        // Size is the last cumulative end; for arrays of 3 and 5 bytes the directory starts 3, 8,
        // so size is 8.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public final String utf8() {
        return new ByteString(joinSegments()).utf8();
    }

    @Override
    public final byte[] toByteArray() {
        return joinSegments();
    }

    @Override
    public final byte getByte(int pos) {
        AgentLinkSheet.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        int index = SegmentIndex.segmentOf(this, pos);
        // With directory {3, 8, 0, 10}, pos 5 lies in segment 1, 5 - 3 = 2 bytes into it, and is
        // read from segments[1][2 + 10].
        return this.segments[index][(pos - (index == 0 ? 0 : this.directory[index - 1])) + this.directory[index + this.segments.length]];
    }

    @Override
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Out-of-range arguments give false instead of an exception.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int end = byteCount + offset;
        for (int index = SegmentIndex.segmentOf(this, offset); offset < end; index++) {
            int[] directory = this.directory;
            int segmentStart = index == 0 ? 0 : directory[index - 1];
            int segmentSize = directory[index] - segmentStart;
            byte[][] segments = this.segments;
            byte[] data = segments[index];
            // Compares only up to the end of the current segment or of the range, whichever comes
            // first, then advances both offsets by that count.
            int count = Math.min(end, segmentSize + segmentStart) - offset;
            int segmentPos = (offset - segmentStart) + directory[segments.length + index];
            for (int k = 0; k < count; k++) {
                if (data[k + segmentPos] != other[k + otherOffset]) {
                    return false;
                }
            }
            otherOffset += count;
            offset += count;
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal to any byte string of the same size whose bytes all match, whatever its layout.
        return (obj instanceof ByteString) && ((ByteString) obj).size() == size() && startsWith((ByteString) obj, size());
    }

    @Override
    public final boolean startsWith(ByteString byteString, int byteCount) {
        if (size() - byteCount < 0) {
            return false;
        }
        int index = SegmentIndex.segmentOf(this, 0);
        int pos = 0;
        int otherPos = 0;
        while (pos < byteCount) {
            int[] directory = this.directory;
            int segmentStart = index == 0 ? 0 : directory[index - 1];
            int segmentSize = directory[index] - segmentStart;
            byte[][] segments = this.segments;
            int count = Math.min(byteCount, segmentSize + segmentStart) - pos;
            // Each slice of this string is checked with the other string's rangeEquals, so the
            // comparison works against that string's own layout.
            if (!byteString.rangeEquals(otherPos, segments[index], pos - segmentStart + directory[segments.length + index], count)) {
                return false;
            }
            otherPos += count;
            pos += count;
            index++;
        }
        return true;
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return new ByteString(joinSegments()).toAsciiLowercase();
    }

    @Override
    public final void writeTo(Buffer2 buffer, int byteCount) {
        int index = SegmentIndex.segmentOf(this, 0);
        int pos = 0;
        while (pos < byteCount) {
            int[] directory = this.directory;
            int segmentStart = index == 0 ? 0 : directory[index - 1];
            int segmentSize = directory[index] - segmentStart;
            byte[][] segments = this.segments;
            int count = Math.min(byteCount, segmentSize + segmentStart) - pos;
            int segmentPos = (pos - segmentStart) + directory[segments.length + index];
            byte[] data = segments[index];
            Segment segment = new Segment(data, segmentPos, segmentPos + count, true);
            Segment head = buffer.head;
            // An empty buffer takes the segment as a one-element ring pointing to itself;
            // otherwise it is pushed after the tail, head.prev, so slices are appended in order.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                Segment tail = head.prev;
                tail.push(segment);
            }
            pos += count;
            index++;
        }
        // The buffer size is raised once, by the full byteCount, after all slices are linked.
        buffer.size += (long) byteCount;
    }

    public final byte[] joinSegments() {
        byte[] result = new byte[size()];
        int length = this.segments.length;
        int index = 0;
        int segmentEnd = 0;
        int resultPos = 0;
        while (index < length) {
            int[] directory = this.directory;
            int segmentPos = directory[length + index];
            int nextSegmentEnd = directory[index];
            byte[] data = this.segments[index];
            int count = nextSegmentEnd - segmentEnd;
            ByteArrays.copyInto(data, resultPos, result, segmentPos, segmentPos + count);
            resultPos += count;
            index++;
            segmentEnd = nextSegmentEnd;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int cached = this.cachedHashCode;
        // Zero means not yet computed, so content whose hash is 0 is rehashed on every call.
        if (cached != 0) {
            return cached;
        }
        int length = this.segments.length;
        int index = 0;
        int result = 1;
        int segmentEnd = 0;
        while (index < length) {
            int[] directory = this.directory;
            int pos = directory[length + index];
            int nextSegmentEnd = directory[index];
            byte[] data = this.segments[index];
            for (int limit = (nextSegmentEnd - segmentEnd) + pos; pos < limit; pos++) {
                // Hashes all bytes in logical order starting from 1; bytes {1, 2} give 1*31+1 =
                // 32, then 32*31+2 = 994.
                result = (result * 31) + data[pos];
            }
            index++;
            segmentEnd = nextSegmentEnd;
        }
        this.cachedHashCode = result;
        return result;
    }

    @Override
    public final String toString() {
        return new ByteString(joinSegments()).toString();
    }
}
