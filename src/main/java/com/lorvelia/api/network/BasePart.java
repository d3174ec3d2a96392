/*
 * Base for multipart parts. It keeps the field name, a file name taken from a path only if that
 * path names an existing regular file, and a charset. The charset defaults to utf-8, and
 * subclasses use it through encode to turn text into bytes.
 */
package com.lorvelia.api.network;

import java.io.File;
import java.io.UnsupportedEncodingException;

public abstract class BasePart implements Part {
    private String name; 
    private String fileName; 
    private String charset;

    /**
     * An unsupported charset raises UnsupportedEncodingException, which callers turn into their
     * own error.
     */
    protected byte[] encode(String s) throws UnsupportedEncodingException {
        return s.getBytes(charset);
    }

    /**
     * 
     * @param name
     *            参数名
     * @param filePath
     *            如果为文件，传文件路径，否则传空
     * @param charset
     *            文本文件可选编码，否则传空
     */
    public BasePart(String name, String filePath, String charset) {
        this.name = name;
        this.fileName = parseFileName(filePath);
        this.charset = charset == null ? "utf-8"
                : charset;
    }

    /**
     * 
     * @param name
     *            参数名
     * @param filePath
     *            如果为文件，传文件路径，否则传空
     */
    public BasePart(String name, String filePath) {
        this(name, filePath, null);
    }

    private String parseFileName(String path) {
        String fileName = null;
        // Null, blank, missing or directory paths leave the file name null, so the part is sent
        // without a filename.
        if (path != null && !path.trim().equals("")) {
            File file = new File(path);
            if (file.isFile()) {
                fileName = file.getName();
            }
        }
        return fileName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
