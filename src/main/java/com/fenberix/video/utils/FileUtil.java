/*
 * Deletes a path recursively, removing children before their folder.
 */
package com.fenberix.video.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 删除文件，或整个文件夹（连同其中所有内容）
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	private static void delete(File file) {
		// listFiles is null for a plain file, which is then deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
