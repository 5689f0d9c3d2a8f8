/*
 * Resolves a host by encoding a DNS query by hand and sending it over UDP to the single server
 * given at construction. It waits for one reply datagram and extracts the A records from it. In
 * resolve, buildQuery encodes the header and question, and parseAnswer checks the reply's id and
 * rcode, skips the question section and walks the answer records using skipName and readShort.
 * Each call opens and closes its own socket, and calls share no state.
 */
package com.dorvinia.lizhifm.itnet.resolve.dns;

import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Asks one DNS server over UDP (port 53) for the IPv4 addresses (A records) of a host.
 */
public class DnsServerResolver implements IResolver {

    private static final int DNS_PORT = 53;
    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;

    private static final int TIMEOUT_MILLIS = 3000;

    private final InetAddress server;

    public DnsServerResolver(InetAddress server) {
        this.server = server;
    }

    @Override
    public String[] resolve(String host, NetworkInfo info) throws IOException {
        // The random id ties the reply to this query, and parseAnswer rejects a datagram whose
        // first two bytes differ; nextInt(0xffff) yields 0 to 65534.
        int id = new Random().nextInt(0xffff);
        byte[] query = buildQuery(id, host);
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            // Connected, so an unreachable port fails at once instead of waiting for the timeout.
            socket.connect(new InetSocketAddress(server, DNS_PORT));
            socket.send(new DatagramPacket(query, query.length));
            // A reply longer than 1500 bytes is cut to the buffer; getLength then reports only the
            // bytes kept, and parsing never reads past that bound.
            byte[] buffer = new byte[1500];
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            // Blocks for up to TIMEOUT_MILLIS; on expiry receive throws SocketTimeoutException, an
            // IOException, which leaves resolve after finally closes the socket.
            socket.receive(answer);
            return parseAnswer(id, buffer, answer.getLength());
        } finally {
            socket.close();
        }
    }

    private static byte[] buildQuery(int id, String host) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Header of 12 bytes: id, flags, then four counts (one question; zero answer, authority
        // and additional records).
        out.writeShort(id);
        out.writeShort(0x0100); // standard query, recursion desired
        out.writeShort(1);      // one question
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        // Each label becomes a length byte and its ASCII bytes, so "a.example" is encoded as 1 'a'
        // 7 'example' 0. An empty host, an empty label as in "a..b", or a label over 63 bytes is
        // rejected before anything is sent.
        for (String label : host.split("\\.")) {
            byte[] l = label.getBytes("US-ASCII");
            if (l.length == 0 || l.length > 63) {
                throw new IOException("bad host name: " + host);
            }
            out.writeByte(l.length);
            out.write(l);
        }
        out.writeByte(0);
        out.writeShort(TYPE_A);
        out.writeShort(CLASS_IN);
        out.flush();
        return bytes.toByteArray();
    }

    private static String[] parseAnswer(int id, byte[] b, int length) throws IOException {
        // Fewer than 12 bytes cannot hold a header.
        if (length < 12 || readShort(b, 0) != id) {
            throw new IOException("dns answer does not match the query");
        }
        // rcode is the low four bits of the fourth byte. Any non-zero code, such as 3 for a name
        // that does not exist, throws rather than returning an empty array.
        int rcode = b[3] & 0x0f;
        if (rcode != 0) {
            throw new IOException("dns answer rcode " + rcode);
        }
        int questions = readShort(b, 4);
        int answers = readShort(b, 6);
        int offset = 12;
        for (int i = 0; i < questions; i++) {
            // A question is a name followed by 4 bytes of type and class.
            offset = skipName(b, offset, length) + 4;
        }
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < answers && offset < length; i++) {
            // After its name, a record has 10 fixed bytes: type (2), class (2), TTL (4) and data
            // length (2), so the data length is read at offset 8.
            offset = skipName(b, offset, length);
            if (offset + 10 > length) {
                break;
            }
            int type = readShort(b, offset);
            int rdLength = readShort(b, offset + 8);
            offset += 10;
            // A record cut off by truncation ends the walk, and the addresses already found are
            // still returned.
            if (offset + rdLength > length) {
                break;
            }
            // Only 4-byte A data becomes a dotted string; & 0xff turns signed bytes into 0 to 255,
            // so bytes C0 00 02 01 give 192.0.2.1. Records of other types are stepped over by
            // their length.
            if (type == TYPE_A && rdLength == 4) {
                result.add((b[offset] & 0xff) + "." + (b[offset + 1] & 0xff) + "."
                        + (b[offset + 2] & 0xff) + "." + (b[offset + 3] & 0xff));
            }
            offset += rdLength;
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns the offset just past a name. A length byte with both top bits set starts a 2-byte
     * compression pointer, which ends the name and is not followed. Running past length throws.
     */
    private static int skipName(byte[] b, int offset, int length) throws IOException {
        while (offset < length) {
            int len = b[offset] & 0xff;
            if (len == 0) {
                return offset + 1;
            }
            if ((len & 0xc0) == 0xc0) {
                return offset + 2; // compressed: a pointer ends the name
            }
            offset += len + 1;
        }
        throw new IOException("truncated dns answer");
    }

    private static int readShort(byte[] b, int offset) {
        // Big-endian unsigned 16-bit value from two bytes.
        return ((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff);
    }

    @Override
    public String toString() {
        return "DnsServerResolver{" + server + "}";
    }
}
