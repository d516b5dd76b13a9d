/*
 * Helpers for the hot-fix code that work on files by directory and file name. They delete one
 * file, copy an input stream into a file, create directories, open a file for reading and empty a
 * directory tree. Failures come back as false or null rather than being thrown, with errors
 * printed as stack traces.
 */
package com.valsaro.base.hotfix.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
	public static void deleteFile(String dirpath, String fileName) {
		File file = new File(dirpath + File.separator + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns true only when every byte up to end of stream was written. A null stream, directory
	 * or name, or a directory that cannot be created, returns false without reading the stream.
	 */
	public static boolean writeStream(InputStream instream, final String dirpath, final String fileName) {
		boolean result = false;
		if (instream != null && dirpath != null && fileName != null && FileUtils.ensureDir(new File(dirpath))) {
			File file = new File(dirpath + File.separator + fileName);
			try {
				if (!file.exists())
					file.createNewFile();
				int wRes;
				FileOutputStream fos = new FileOutputStream(file);
				do {
					wRes = instream.read();
					if (wRes != -1)
						fos.write(wRes);
				} while (wRes != -1);
				instream.close();
				fos.flush();
				fos.close();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// On any failure the partly written file is deleted, and an error from that
					// delete is ignored.
					file.delete();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	public static boolean ensureDir(File dir) {
		// A null directory counts as already present.
		if (dir == null)
			return true;
		if (!dir.exists() || !dir.isDirectory()) {
			return dir.mkdirs();
		}
		return true;
	}
	
	/**
	 * 打开文件输入流，文件不存在时返回null
	 */
	public static FileInputStream openStream(String path){
		File file = new File(path);
		FileInputStream fileInputStream = null;
		if(file.exists()){
			try {
				fileInputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return fileInputStream;
	}
	/**
	 * 迭代删除文件夹    
	 *    
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory()){
			return;
		}
		// For a non-empty directory each child is deleted, and each subdirectory is emptied by
		// recursion first so that its own delete can succeed.
		if(dir.listFiles().length == 0){
			dir.delete();
		}else{
			File[] fileList = dir.listFiles();
			for(int i = 0; i < fileList.length; i++){
				if(fileList[i].isDirectory())
					deleteDir(fileList[i].getAbsolutePath());
				fileList[i].delete();
			}
		}
	}

}
