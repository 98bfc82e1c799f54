/*
 * Parses a Vorbis stream's three header packets in order (identification, comment, setup),
 * publishes the resulting audio format, then works out a sample count for each audio packet from
 * mode block sizes. parseSetupPacket keeps the first two headers in fields and returns a
 * VorbisSetup only on its third call. readHeaders stores that setup, and readTimestamp uses it to
 * look up block sizes. onSeek and onReset adjust the previous-block-size and first-packet state
 * that readTimestamp carries from one packet to the next.
 */
package app.audio.vorbis;

import e5.s0_2;
import e5.u0_2;

import h5.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ng.u_2;

import x5.n0_2;

final class VorbisReader extends BaseReader {

    /**
     * Immutable bundle of the two parsed headers, a copy of the raw setup packet bytes, the mode
     * table, and the bit width used to pick a mode from a packet's first byte.
     */
    static final class VorbisSetup {
        public final n0_2.c_2 identification;
        public final n0_2.a_2 comment;
        public final byte[] setupPacket;
        public final n0_2.b_2[] modes;
        public final int modeBits;

        public VorbisSetup(
                n0_2.c_2 identification,
                n0_2.a_2 comment,
                byte[] setupPacket,
                n0_2.b_2[] modes,
                int modeBits) {
            this.identification = identification;
            this.comment = comment;
            this.setupPacket = setupPacket;
            this.modes = modes;
            this.modeBits = modeBits;
        }
    }

    private VorbisSetup vorbisSetup;
    private n0_2.c_2 vorbisIdHeader;
    private n0_2.a_2 vorbisCommentHeader;
    private int previousPacketBlockSize;
    private boolean seenFirstAudioPacket;


    /**
     * Grows the buffer by four bytes and writes the low 32 bits of granule little-endian into
     * those bytes. When b() is under g()+4, a longer copy is handed to Q; otherwise S extends it.
     * For example, 576 (0x240) appends 0x40, 0x02, 0x00, 0x00.
     */
    static void appendGranule(z_2 buffer, long granule) {
        if (buffer.b() < buffer.g() + 4) {
            buffer.Q(Arrays.copyOf(buffer.e(), buffer.g() + 4));
        } else {
            buffer.S(buffer.g() + 4);
        }

        byte[] data = buffer.e();
        data[buffer.g() - 4] = (byte) (granule & 0xFF);
        data[buffer.g() - 3] = (byte) ((granule >>> 8) & 0xFF);
        data[buffer.g() - 2] = (byte) ((granule >>> 16) & 0xFF);
        data[buffer.g() - 1] = (byte) ((granule >>> 24) & 0xFF);
    }

    /**
     * Returns the block size for a vorbis audio packet.
     *
     * @param firstByte The first byte of the packet.
     * @param vorbisSetup The setup headers and metadata for audio decoding.
     * @return The block size.
     */
    private static int getBlockSize(byte firstByte, VorbisSetup vorbisSetup) {
        // The mode number starts at bit 1, past the packet-type bit, and indexes the setup's mode
        // table.
        int modeNumber = extractModeBits(firstByte, vorbisSetup.modeBits, 1);
        boolean moduleFlag = vorbisSetup.modes[modeNumber].a;
        // The mode's a flag chooses between the identification header's g and h values.
        return !moduleFlag
                ? vorbisSetup.identification.g
                : vorbisSetup.identification.h;
    }

    /**
     * The mask 255>>>(8-modeBits) keeps modeBits bits. With modeBits 2 the mask is 3, so byte 0x06
     * shifted by one gives mode 3. modeBits 0 gives mask 0, so the result is always mode 0.
     */
    static int extractModeBits(byte firstByte, int modeBits, int shift) {
        // Shifts the byte right and keeps only its lowest modeBits bits
        return (firstByte >> shift) & (255 >>> (8 - modeBits));
    }

    /**
     * A parse failure (u0_2) is reported as false rather than thrown.
     */
    public static boolean isIdentificationPacket(z_2 buffer) {
        try {
            return n0_2.m(1, buffer, true);
        } catch (u0_2 e) {
            return false;
        }
    }

    @Override
    protected void onSeek(long currentGranule) {
        super.onSeek(currentGranule);
        // Seeking to granule 0 makes the next audio packet count as the first one, so it
        // contributes zero samples.
        seenFirstAudioPacket = currentGranule != 0;
        previousPacketBlockSize =
                vorbisIdHeader != null ? vorbisIdHeader.g : 0;
    }

    @Override
    protected long readTimestamp(z_2 packet) {
        // A set low bit in the first byte marks a header packet, which gets no timestamp.
        if ((packet.e()[0] & 0x01) == 1) {
            return -1;
        }

        int packetBlockSize = getBlockSize(packet.e()[0], h5.a_2.i(vorbisSetup));
        // Traced example: a previous block of 256 and a current block of 2048 give (256+2048)/4 =
        // 576. The first audio packet after a reset or a seek to 0 gives 0.
        long samplesInPacket =
                seenFirstAudioPacket ? (packetBlockSize + previousPacketBlockSize) / 4 : 0;
        // The count is written into the packet's last four bytes before the tracking state moves
        // on to this packet.
        appendGranule(packet, samplesInPacket);

        seenFirstAudioPacket = true;
        previousPacketBlockSize = packetBlockSize;
        return samplesInPacket;
    }

    /**
     * Reads the header packets; returns {@code false} once all of them have been read.
     */
    @Override
    protected boolean readHeaders(z_2 packet, long currentGranule, Output setup)
            throws u0_2 {
        // A setup that is already parsed means this packet comes after the headers, so header
        // reading ends here.
        if (vorbisSetup != null) {
            h5.a_2.e(setup.a);
            return false;
        }

        VorbisSetup vorbisSetup = parseSetupPacket(packet);
        this.vorbisSetup = vorbisSetup;
        // Null means only the identification or comment header was taken in, so more header
        // packets are still needed.
        if (vorbisSetup == null) {
            return true;
        }

        n0_2.c_2 idHeader = vorbisSetup.identification;
        List<byte[]> codecInitData = new ArrayList<>();
        codecInitData.add(idHeader.j);
        codecInitData.add(vorbisSetup.setupPacket);

        // Metadata tags come from the comment header's b list.
        s0_2 commentTags = n0_2.c(u_2.t(vorbisSetup.comment.b));

        setup.a =
                new e5.z_2.b_2()
                        .g0("audio/vorbis")
                        .I(idHeader.e)
                        .b0(idHeader.d)
                        .J(idHeader.b)
                        .h0(idHeader.c)
                        .V(codecInitData)
                        .Z(commentTags)
                        .G();

        return true;
    }

    @Override
    protected void onReset(boolean headerData) {
        super.onReset(headerData);
        // Only a header reset clears the parsed headers, which makes parseSetupPacket start again
        // from the identification packet. Per-packet tracking resets in either case.
        if (headerData) {
            vorbisSetup = null;
            vorbisIdHeader = null;
            vorbisCommentHeader = null;
        }
        previousPacketBlockSize = 0;
        seenFirstAudioPacket = false;
    }

    VorbisSetup parseSetupPacket(z_2 packet) throws u0_2 {
        if (vorbisIdHeader == null) {
            vorbisIdHeader = n0_2.j(packet);
            return null;
        }
        if (vorbisCommentHeader == null) {
            vorbisCommentHeader = n0_2.h(packet);
            return null;
        }
        // The setup bytes up to g() are copied before n0_2.k reads modes from the same buffer. The
        // copy becomes the second codec-initialisation entry.
        byte[] setupPacket = new byte[packet.g()];
        System.arraycopy(packet.e(), 0, setupPacket, 0, packet.g());

        n0_2.b_2[] modes = n0_2.k(packet, vorbisIdHeader.b);
        // The mode bit width is derived by n0_2.a from the highest mode index.
        int modeBits = n0_2.a(modes.length - 1);
        return new VorbisSetup(vorbisIdHeader, vorbisCommentHeader, setupPacket, modes, modeBits);
    }

}
