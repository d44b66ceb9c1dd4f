/*
 * Reads a whole file into memory, either as text or as raw bytes; each method throws
 * FileNotFoundException up front when the path does not exist.
 */
package com.ixvevik.ai.idcardrecognition.tools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * 读取文件，变为字符串
     * @param path 文件路径
     * @return 文件内容
     * @throws IOException 文件不存在、过大或读取失败
     */
    public static String readFileAsString(String path) throws   IOException {
		File f = new File(path);

		if (!f.exists()) {
			throw new FileNotFoundException(path);
		}

		// Caps the size at 1 GiB (1 << 30 bytes) because the length is cast to int for the
		// builder's starting capacity.
		if (f.length() > (1 << 30)) {
			throw new IOException("File is too large");
		}

		StringBuilder sb = new StringBuilder((int) (f.length()));
		FileInputStream fin = new FileInputStream(path);
		// Decodes with the platform default charset; closing the reader also closes the underlying
		// stream.
		InputStreamReader reader = new InputStreamReader(fin);
		int len = 0;
		char[] buf = new char[10240];
		while ((len = reader.read(buf)) > 0) {
			sb.append(buf, 0, len);
		}
		reader.close();

		return sb.toString();
	}

    public static byte[] readFileByBytes(String fileName) throws IOException {

		File f = new File(fileName);
		if (!f.exists()) {
			throw new FileNotFoundException(fileName);
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of file, into a buffer
			// presized to the file length.
			while (-1 != (len = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} finally {
			// The finally block closes the input even when reading throws; a failure on close is
			// only printed, and closing a ByteArrayOutputStream has no effect.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bos.close();
		}
	}
	
}
