/*
 * Reads and writes whole text files by path, using the platform default charset. writeFile first
 * ensures the directory and the file exist through ensureFileExists, then writes the content's
 * bytes and returns the joined path. readFile returns the whole content, or an empty string.
 * Failures are printed or logged rather than thrown, so callers notice them only as an empty read
 * or an unchanged file.
 */
package com.pelvobex.android.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * FileUtils 是关于文件读写等操作的工具类<br>
 *
 */
public class FileUtils {
	public static final String TAG = FileUtils.class.getSimpleName();

	/** 获取系统规定位置~/data/data/包名/files/ */
	public static String getFilesDirPath() {
		// ActivityHelper.init must have run first. The trailing separator lets callers append a
		// file name directly.
		return ActivityHelper.getContext().getFilesDir().getAbsolutePath().concat(File.separator);
	}

	/**
	 * 通过文件路径来读取文件内容<br>
	 * 
	 * @param path 文件路径
	 * @return 文件内容
	 */
	public static String readFile(String path) {
		// An empty string is returned when the file is missing or any read step throws.
		String out = "";
		try {
			File ex = new File(path);
			if (ex.exists() || ex.isFile() || ex.canRead()) {
				FileInputStream fs = new FileInputStream(ex);
				// Reads in one call sized by available(), then closes the stream.
				byte[] file = new byte[fs.available()];
				fs.read(file);
				fs.close();
				// The bytes are decoded with the platform default charset, which matches the
				// getBytes call in writeFile.
				out = new String(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * 将内容写入指定文件夹中的文件
	 *
	 * @param fileContent 文件内容
	 * @param path 文件路径
	 * @param fileName 文件名称
	 * @return 写入路径
	 */
	public static String writeFile(String fileContent, String path, String fileName) {
		// path must end with a separator, because the file is path + fileName; for example,
		// "/a/b/" and "x.txt" give /a/b/x.txt.
		ensureFileExists(path, fileName);
		byte[] data = fileContent.getBytes();
		File file = new File(path + fileName);
		OutputStream output = null;
		// ObjectUtils treats any byte array as non-empty, so this check passes even for empty
		// content, and the file is then truncated to zero bytes.
		if (ObjectUtils.isNotEmpty(data)) {
			try {
				output = new FileOutputStream(file);
				output.write(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Logger.error(TAG, "FileNotFoundException:" + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Logger.error(TAG, "IOException:" + e.getMessage());
			}
			if (ObjectUtils.isNotNull(output)) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error(TAG, "写入文件出错" + e.getMessage());
				}
			}
		}
		// The joined path is returned even when the write failed.
		return path + fileName;
	}

	/**
	 * 确保指定的文件在指定的位置已存在<br>
	 *
	 * @param filePath 文件路径
	 * @param fileName 文件名称
	 * @return 是否新建了文件
	 */
	private static boolean ensureFileExists(String filePath, String fileName) {
		boolean ret = false;
		File dir = new File(filePath);
		// If mkdirs fails, a single mkdir is tried after requesting a GC; mkdir creates only the
		// last directory level.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				System.gc();
				dir = new File(filePath);
				dir.mkdir();
			}
		} else if (!dir.canWrite()) {
			// An existing but unwritable directory is deleted and recreated. File.delete succeeds
			// only on an empty directory.
			dir.delete();
			dir = new File(filePath);
			dir.mkdirs();
		}
		File file = new File(filePath + fileName);
		// ret becomes true whenever the file was absent, even if createNewFile then fails.
		if (!file.exists() && !file.isFile()) {
			ret = true;
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
