/*
 * Converts between strings and ZIP name bytes, and reports whether a name can be encoded.
 */
package cn.mividor.android.lib.apache;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ZipEncoding {

    boolean canEncode(String name);
    String decode(byte[] data) throws IOException;
    ByteBuffer encode(String name) throws IOException;
}
