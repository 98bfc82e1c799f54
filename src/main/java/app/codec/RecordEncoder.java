/*
 * Turns a CacheRecord into bytes: key and value as null-terminated strings, then timestamp and id
 * as big-endian longs, then the raw payload.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordEncoder {
    /**
     * writeBytes keeps only the low eight bits of each char.
     */
    private static void writeNullTerminated(DataOutputStream stream, String s) throws IOException {
        stream.writeBytes(s);
        stream.writeByte(0);
    }

    /**
     * Shared across calls, so an encoder instance serves one caller at a time.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
    private final DataOutputStream stream = new DataOutputStream(buffer);

    public byte[] encode(CacheRecord record) {
        // Drops bytes left over from the previous encode.
        this.buffer.reset();

        try {
            writeNullTerminated(this.stream, record.key);
            writeNullTerminated(this.stream, record.value == null ? "" : record.value);
            this.stream.writeLong(record.timestamp);
            this.stream.writeLong(record.id);
            this.stream.write(record.payload);

            this.stream.flush();
            return this.buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
