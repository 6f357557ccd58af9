/*
 * ZIP extra field that can also be filled from central-directory bytes, reading length bytes of
 * buffer from offset; bad data may raise ZipException.
 */
package cn.mividor.android.lib.apache;

import java.util.zip.ZipException;

import org.apache.tools.zip.ZipExtraField;

public interface CentralDirectoryParsingZipExtraField extends ZipExtraField {
    /**
     *  (实验性) 一个不完整的从中央目录结构中获取额外域信息的方法
     */
    void parseFromCentralDirectoryData(byte[] buffer, int offset,
                                       int length)
            throws ZipException;

}
