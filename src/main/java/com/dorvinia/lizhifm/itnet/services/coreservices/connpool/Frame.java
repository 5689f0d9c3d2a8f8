package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;

/**
 * One frame of the long connection, the same both ways. Big-endian layout, a 10-byte header then
 * the payload:
 *
 * <pre>
 * offset size
 *  0     2    magic 0x5AA5
 *  2     2    op, unsigned (0..65535)
 *  4     2    seq, unsigned: a reply carries the seq of its request; 0 marks a frame the server
 *             sends on its own (a push, or a push control frame)
 *  6     4    payload length, 0..MAX_PAYLOAD
 * 10     n    payload: a request's protobuf bytes (IReqResp.getReqData), a reply's protobuf bytes
 *             (for IReqResp.setRespData), or a control frame's body
 * </pre>
 *
 * Control ops: 0x7E00..0x7E03 are the push control frames PushManager2 handles (drop an op,
 * op hopper, cancel hopper, backup addresses). OP_NOOP validates a new connection and is echoed
 * with the same seq. OP_ADDRESS_QUERY asks a TCP app DNS server for addresses; its reply body is
 * the address list ConnAddressParser.parseAddressList reads.
 */
public class Frame {

    public static final int MAGIC = 0x5AA5;
    public static final int HEADER_LENGTH = 10;
    public static final int MAX_PAYLOAD = 4 * 1024 * 1024;

    public static final int OP_THROW = 0x7E00;
    public static final int OP_HOPPER = 0x7E01;
    public static final int OP_CANCEL_HOPPER = 0x7E02;
    public static final int OP_BACKUP_ADDRESSES = 0x7E03;
    public static final int OP_NOOP = 0x7F00;
    public static final int OP_ADDRESS_QUERY = 0x7F01;

    public final int op;
    public final int seq;
    public final byte[] payload;

    public Frame(int op, int seq, byte[] payload) {
        this.op = op & 0xffff;
        this.seq = seq & 0xffff;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte[] toBytes() {
        byte[] b = new byte[HEADER_LENGTH + payload.length];
        putShort(b, 0, MAGIC);
        putShort(b, 2, op);
        putShort(b, 4, seq);
        int n = payload.length;
        b[6] = (byte) (n >>> 24);
        b[7] = (byte) (n >>> 16);
        b[8] = (byte) (n >>> 8);
        b[9] = (byte) n;
        System.arraycopy(payload, 0, b, HEADER_LENGTH, n);
        return b;
    }

    /**
     * Writes the whole frame in one write and flushes.
     */
    public void writeTo(OutputStream out) throws IOException {
        out.write(toBytes());
        out.flush();
    }

    /**
     * Reads one frame. Returns null when the stream ends cleanly before a frame starts; a stream
     * that ends inside a frame throws EOFException. A wrong magic or an impossible length means
     * the peer does not speak this protocol and throws StreamCorruptedException.
     */
    public static Frame readFrom(InputStream in) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        int first = in.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        readFully(in, header, 1, HEADER_LENGTH - 1);
        if (getShort(header, 0) != MAGIC) {
            throw new StreamCorruptedException("bad frame magic");
        }
        int length = ((header[6] & 0xff) << 24) | ((header[7] & 0xff) << 16)
                | ((header[8] & 0xff) << 8) | (header[9] & 0xff);
        if (length < 0 || length > MAX_PAYLOAD) {
            throw new StreamCorruptedException("bad frame length " + length);
        }
        byte[] payload = new byte[length];
        readFully(in, payload, 0, length);
        return new Frame(getShort(header, 2), getShort(header, 4), payload);
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("stream ended inside a frame");
            }
            off += n;
            len -= n;
        }
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) (value >>> 8);
        b[offset + 1] = (byte) value;
    }

    private static int getShort(byte[] b, int offset) {
        return ((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff);
    }

    @Override
    public String toString() {
        return "Frame{op=" + op + ", seq=" + seq + ", length=" + payload.length + "}";
    }
}
