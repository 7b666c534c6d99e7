package com.fl_standard.kit.file;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the SDK writes for itself, such as the cache of long protocol bodies.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return the SDK's folder, ending with a separator
	 */
	public static String getSavePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/flsdk/";
	}

	/**
	 * Writes data to path, replacing what was there.
	 *
	 * @return false when it could not be written
	 */
	public static boolean createNewFile(String path, byte[] data) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
