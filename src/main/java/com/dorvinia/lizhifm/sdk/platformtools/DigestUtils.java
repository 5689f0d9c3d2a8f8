/*
 * Turns files, strings and byte arrays into message digests written as hex text, and parses hex
 * text back into bytes. Each digest method is static synchronized and puts a fresh MessageDigest
 * into the shared static field, so concurrent calls are serialized and never mix partial state.
 * verifyFile and digestStringQuietly are built on top of these digest methods. Hex output goes
 * through toHex, which looks up two characters per byte in the hexDigits table.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class DigestUtils {
    /**
     * Indexed by nibble values 0 to 15 in appendHexByte.
     */
    private static char[] hexDigits = {};
    // 摘要计算对象
    private static MessageDigest digest;

    /**
     * 获取文件的消息摘要
     * 
     * @param file 文件对象
     * @return 文件消息摘要字符串
     * @throws Exception 发生任何异常则抛之
     */
    public static synchronized String digestFile(File file) throws Exception {
        // The shared field is replaced on every call, which is why these methods are synchronized.
        digest = java.security.MessageDigest.getInstance("");
        FileInputStream is = new FileInputStream(file);
        // Maps the whole file read-only, using the size that file.length() reports at call time.
        MappedByteBuffer byteBuffer = is.getChannel().map(
                FileChannel.MapMode.READ_ONLY, 0, file.length());
        digest.update(byteBuffer);
        is.close();
        return toHex(digest.digest());
    }

    /**
     * 获取字符串的消息摘要
     * 
     * @param str 字符串
     * @return 字符串的消息摘要
     * @throws Exception 发生任何异常则抛之
     */
    public static synchronized String digestString(String str) throws Exception {
        digest = java.security.MessageDigest.getInstance("");
        // Encodes the text as UTF-8 before hashing, so the digest does not depend on the
        // platform's default charset.
        digest.update(str.getBytes("utf8"));
        return toHex(digest.digest());
    }

    /**
     * 获取二进制数据的消息摘要
     * 
     * @param bytes 二进制数据
     * @return 二进制数据的消息摘要
     * @throws Exception 发生任何异常则抛之
     */
    public static synchronized String digestBytes(byte[] bytes) throws Exception {
        digest = java.security.MessageDigest.getInstance("");
        digest.update(bytes);
        return toHex(digest.digest());
    }


    /**
     * 验证文件完整性
     * 
     * @param file 将被验证的文件
     * @param expectedDigest 预期的文件消息摘要
     * @throws Exception 发生任何异常则抛之
     */
    public static boolean verifyFile(File file, String expectedDigest)
            throws Exception {
        // This local variable shadows the static field; the comparison is case-sensitive, so
        // expectedDigest must use the same letter case that toHex produces.
        String digest = digestFile(file);
        return digest.equals(expectedDigest);
    }

    /**
     * 根据消息摘要字节码产生消息摘要字符串
     */
    public static String toHex(byte[] messageDigest) {
        return toHex(messageDigest, 0, messageDigest.length);
    }

    private static String toHex(byte[] messageDigest, int from, int count) {
        // Each byte becomes two characters, so this capacity is exact.
        final StringBuilder builder = new StringBuilder(count * 2);
        for (int i = from; i < from + count; i++) {
            appendHexByte(messageDigest[i], builder);// 追加字节的16进制形式
        }

        return builder.toString();
    }

    /**
     * 解析十六进制字符串
     */
    public static byte[] fromHex(String src) {
        if (null != src) {
            // An odd-length input drops its last character, because length/2 rounds down; for
            // example, "abc" gives one byte.
            byte[] bytes = new byte[src.length() / 2];
            // Starts at -1 and pre-increments in the condition, so i runs from 0 to
            // bytes.length-1.
            for (int i = -1; ++i < bytes.length;) {
                // Character.getNumericValue maps both 'a'..'f' and 'A'..'F' to 10..15, so either
                // case parses; for example, "3f" gives (3<<4)|15 = 63.
                bytes[i] = (byte) ((Character.getNumericValue(src
                        .charAt(i * 2)) << 4) | Character
                        .getNumericValue(src.charAt(i * 2 + 1)));
            }
            return bytes;
        } else {
            return null;
        }
    }

    /**
     * 对字节取余，获取hexDigits数组索引值，追加到builder中
     * 
     * @param bt 字节
     * @param builder
     */
    private static void appendHexByte(byte bt, final StringBuilder builder) {
        // Masking with 0xf0 before the shift discards sign extension, so a negative byte such as
        // -1 (0xff) gives indices 15 and 15 instead of a negative index.
        char c0 = hexDigits[(bt & 0xf0) >> 4]; // 取字节中高4位的数字转换
        char c1 = hexDigits[bt & 0xf]; // 取字节中低4位的数字转换
        builder.append(c0);
        builder.append(c1);
    }

    /**
     * 计算字符串消息摘要,失败则返回原字符串
     */
    public static String digestStringQuietly(String str) {
        // Starts as the input, so a failed digest returns the original string unchanged.
        String digest = str;
        try {
            digest = digestString(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

}
