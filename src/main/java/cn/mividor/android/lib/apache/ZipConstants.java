/*
 * Shared ZIP-format constants: field sizes in bytes, all-ones 32- and 16-bit markers, a byte mask
 * and minimum version values; the private constructor prevents instances.
 */
package cn.mividor.android.lib.apache;

final class ZipConstants {
    static final long ZIP64_MAGIC = 0xFFFFFFFFL;
    static final int ZIP64_MAGIC_SHORT = 0xFFFF;
    static final int BYTE_MASK = 0xFF;
    static final int SHORT = 2;
    static final int WORD = 4;
    static final int DWORD = 8;
    static final int INITIAL_VERSION=10;
    static final int DATA_DESCRIPTOR_MIN_VERSION=20;
    static final int ZIP64_MIN_VERSION=45;
    private ZipConstants(){}
}
