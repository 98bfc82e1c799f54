/*
 * Decodes one record from a buffer: two null-terminated strings and two longs are read in the same
 * order the encoder writes them. The reader's leftover bytes become the payload. The result is
 * wrapped in a single-entry RecordSet.
 */
package app.codec;

import decoding.BaseCodec;
import decoding.CodecHeader;
import records.RecordSet;
import util.BufferReader;
import util.Checks;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RecordDecoder extends BaseCodec {
    @Override
    protected RecordSet decode(CodecHeader header, ByteBuffer data) {
        return new RecordSet(new RecordSet.Entry[]{readRecord(new BufferReader(data.array(), data.limit()))});
    }

    public CacheRecord readRecord(BufferReader r) {
        // The payload copy runs from the reader's current position to its limit, so the payload
        // must be the last field.
        return new CacheRecord(
            Checks.checkNotNull(r.readNullTerminatedString()),
            Checks.checkNotNull(r.readNullTerminatedString()),
            r.readLong(),
            r.readLong(),
            Arrays.copyOfRange(r.getData(), r.getPosition(), r.limit()));
    }
}
