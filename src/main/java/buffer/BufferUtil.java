/*
 * Works directly on okio Buffer internals: a circular list of Segments starting at head, each with
 * a data array and a pos..limit window. readLine reads text up to a newline offset the caller has
 * already found. selectBytes walks the flat int trie kept in Options without consuming any bytes.
 */
package buffer;

import okio.Buffer;
import okio.Options;
import okio.Segment;

/**
 * Static helpers over the Buffer segmented buffer: line reading and trie-based option selection.
 */
public abstract class BufferUtil {

    /**
     * Maps a value from 0 to 15 to its lowercase ASCII hex digit byte, so index 10 gives 'a'.
     */
    public static final byte[] hexDigits;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(kotlin.text.Charsets.UTF_8);
        hexDigits = bytes;
    }

    /**
     * Reads the line ending at {@code newline} and consumes its terminator,
     * which is either "\n" or "\r\n".
     */
    public static final String readLine(long newline, Buffer buffer) throws java.io.EOFException {
        // newline is the offset of the '\n' byte, and a 13 ('\r') just before it marks a CRLF
        // ending. The guard keeps an empty line at offset 0 from reading offset -1. For the buffer
        // "ab\r\n", newline is 3 and byte 2 is '\r', so "ab" is read and 2 bytes are skipped.
        if (newline > 0L) {
            long beforeNewline = newline - 1L;
            if (buffer.getByte(beforeNewline) == 13) {
                String line = buffer.readString(beforeNewline, kotlin.text.Charsets.UTF_8);
                buffer.skip(2L);
                return line;
            }
        }
        // For "ab\n", newline is 2: "ab" is read and one byte is skipped. For "\n", newline is 0,
        // so the result is the empty string.
        String line = buffer.readString(newline, kotlin.text.Charsets.UTF_8);
        buffer.skip(1L);
        return line;
    }

    /**
     * Walks the options' trie over the bytes of {@code source} and returns the index
     * of the matched option, -1 if none matches, or -2 if more bytes are needed and
     * {@code selectTruncated} is set.
     */
    public static final int selectBytes(Buffer source, Options options, boolean selectTruncated) {
        Segment head = source.head;
        if (head != null) {
            byte[] data = head.data;
            int pos = head.pos;
            int limit = head.limit;
            // Each trie node starts with a header pair. The first value is a scan length stored as
            // a negative number, or a count of select branches. The second is the index of the
            // option matched so far, or -1.
            int[] trie = options.getTrie$okio();
            Segment segment = head;
            // Holds the latest option that is a full prefix of the bytes seen, so a mismatch
            // further on still returns that shorter match.
            int prefixIndex = -1;
            int trieIndex = 0;
            navigate: while (true) {
                int selectIndex = trieIndex + 1;
                int scanOrSelect = trie[trieIndex];
                trieIndex += 2;
                int possiblePrefixIndex = trie[selectIndex];
                if (possiblePrefixIndex != -1) {
                    prefixIndex = possiblePrefixIndex;
                }
                // segment is null once the walk has wrapped back to head. The header's prefix
                // index is read before this check, so a match that ends exactly at the end of the
                // buffer still counts.
                if (segment == null) {
                    break;
                }
                int nextPos;
                int nextStep;
                if (scanOrSelect < 0) {
                    // Scan: a run of bytes that must all match in order
                    int scanEnd = scanOrSelect * -1 + trieIndex;
                    while (true) {
                        nextPos = pos + 1;
                        int current = data[pos] & 0xff;
                        int nextTrieIndex = trieIndex + 1;
                        if (current != trie[trieIndex]) {
                            return prefixIndex;
                        }
                        boolean scanComplete = nextTrieIndex == scanEnd;
                        // Reaching limit moves to the next segment. Because the list is circular,
                        // arriving back at head means the buffer is used up.
                        if (nextPos == limit) {
                            segment = segment.next;
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                // Running out in the middle of a scan leaves the match undecided,
                                // so control jumps to the truncation result after the loop.
                                if (!scanComplete) {
                                    break navigate;
                                }
                                segment = null;
                            }
                        }
                        if (scanComplete) {
                            nextStep = trie[nextTrieIndex];
                            break;
                        }
                        pos = nextPos;
                        trieIndex = nextTrieIndex;
                    }
                } else {
                    // Select: the current byte picks one of several branches
                    nextPos = pos + 1;
                    int current = data[pos] & 0xff;
                    // The branch bytes sit at trieIndex up to selectEnd - 1, and each branch's
                    // next step is stored scanOrSelect slots after its byte.
                    int selectEnd = trieIndex + scanOrSelect;
                    while (true) {
                        if (trieIndex == selectEnd) {
                            return prefixIndex;
                        }
                        if (current == trie[trieIndex]) {
                            nextStep = trie[trieIndex + scanOrSelect];
                            if (nextPos == limit) {
                                segment = segment.next;
                                nextPos = segment.pos;
                                data = segment.data;
                                limit = segment.limit;
                                if (segment == head) {
                                    // Using up the buffer here does not return at once. The next
                                    // node's header is still read, so its prefix index can record
                                    // a match before the null-segment check exits.
                                    segment = null;
                                }
                            }
                            break;
                        }
                        trieIndex++;
                    }
                }
                // A non-negative step is a final option index and is returned at once. A negative
                // step is the negated offset of the next node, so -12 continues at index 12.
                if (nextStep >= 0) {
                    return nextStep;
                }
                trieIndex = -nextStep;
                pos = nextPos;
            }
            // Reached only when the bytes ran out before the trie reached a decision.
            if (selectTruncated) {
                return -2;
            }
            return prefixIndex;
        }
        if (!selectTruncated) {
            return -1;
        }
        return -2;
    }

}
