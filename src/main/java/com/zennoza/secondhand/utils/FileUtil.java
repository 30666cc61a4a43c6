/*
 * Static file helpers built on BaseFileUtil: checks on external storage state and free space,
 * stream and file copying, clearing a directory, and resolving an image Uri to a file path. The
 * copy helpers share closeInputStream and closeOutputStream. transFiles opens both files and hands
 * the pair to transStream, which closes them itself when it finishes.
 */
package com.zennoza.secondhand.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.zennoza.common.framework.utils.BaseFileUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public class FileUtil extends BaseFileUtil {
	 
    /** 
     * @Description: 判断SD卡是否存在,并且可用
     */
    public static boolean sdCardIsAvailable() {
    	String sd = Environment.getExternalStorageState();
    	return sd.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 判断当前的SD卡,是否有足够的容量
     * @param sizeNeeded
     */
    public static boolean enoughSpaceOnSdCard(long sizeNeeded) {
		// Returns false when external storage is not mounted. Otherwise the comparison is strict,
		// so a request equal to the free space also gives false.
		String storageState = Environment.getExternalStorageState();
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		else {
			return (sizeNeeded < getRealSizeOnSdcard());
		}
	}
    
    /**
     * @Description: 查询可用的sd卡还有多少空间
     */
    public static long getRealSizeOnSdcard() {
    	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    	StatFs stat = new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
    	// Free bytes are block size times available blocks, e.g. 4096 * 1000 = 4,096,000. Both
    	// values are held as long, so the product is computed in long.
    	return blockSize * availableBlocks;
    }
    
    /**
     * 判断当前手机,是否有足够的容量
     * @param sizeNeeded
     */
    public static boolean enoughSpaceOnPhone(long sizeNeeded) {
    	return (getRealSizeOnPhone() > sizeNeeded);
    }
    
    /**
     * @Description: 查询可用的手机内存还有多少空间
     */
    public static long getRealSizeOnPhone(){
		 // Measures the data directory's partition the same way as the SD card figure: block size
		 // times available blocks.
		 File root = Environment.getDataDirectory();
		 StatFs sf = new StatFs(root.getPath());
		 long blockSize = sf.getBlockSize();
		 long availCount = sf.getAvailableBlocks();
		 return availCount * blockSize;
    }
    
    /**
     * 将输入流复制到输出流,完成后关闭两个流
     * @param is
     * @param os
     * @return 是否完整复制
     */
    public static boolean transStream(InputStream is, OutputStream os) {
		// Copies in 3072-byte chunks. read returns -1 at the end of the stream, which ends the
		// loop.
		final int buffer_size = 1024 * 3;
		boolean isSucess = false;
		try {
			byte[] bytes = new byte[buffer_size];
			for (int count = is.read(bytes); count > 0; count = is.read(bytes)) {
				os.write(bytes, 0, count);
			}
			os.flush();
			isSucess = true;
		} catch (IOException e) {
			// Copy errors are logged and reported as false.
			LogUtil.e(e);
		} finally {
			// Both streams are closed whether or not the copy worked, so callers must not use them
			// afterwards.
			closeInputStream(is);
			closeOutputStream(os);
		}
		return isSucess;
	}
    
    /**
     * 复制文件
     * @param srcFile
     * @param destFile
     */
    public static boolean transFiles(File srcFile, File destFile) {
		boolean isSucess = false;
		if (srcFile != null && destFile != null) {
			FileInputStream fis = null;
			try {
				// If the source can't be opened, fis is still null and the close call in the catch
				// block does nothing.
				fis = new FileInputStream(srcFile);
				FileOutputStream fos = new FileOutputStream(destFile);
				// True only when both files open and the whole copy goes through.
				isSucess = transStream(fis, fos);
			} catch (FileNotFoundException e) {
				// If opening the destination fails, the input stream is closed here.
				closeInputStream(fis);
				LogUtil.e(e);
			}
		}
		return isSucess;
	}
    
    /**
     * 将assets中的文件复制到目标文件
     * @param context
     * @param assetsPath
     * @param destiFile
     */
    public static void transAssetsferFile(Context context, String assetsPath,
			File destiFile) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetsPath);
			// Same 3072-byte copy as transStream, but errors are only printed, so callers can't
			// tell whether destiFile is complete.
			fos = new FileOutputStream(destiFile);
			final int buffer_size = 1024 * 3;
			byte[] bytes = new byte[buffer_size];
			for (int count = is.read(bytes); count > 0; count = is.read(bytes)) {
				fos.write(bytes, 0, count);
			}
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			closeInputStream(is);
			closeOutputStream(fos);
		}
	}
    
    public static void closeInputStream(InputStream is) {
		// Null is accepted so finally blocks can pass streams that were never opened. A failing
		// close is logged and not rethrown.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				LogUtil.e(e.getLocalizedMessage());
			}
		}
	}

	public static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				LogUtil.e(e.getLocalizedMessage());
			}
		}
	}
    
	/**
	 * @Description: 删除目录下面的所有文件,不删除自己
	 * @param dir
	 */
	public static void deleteContentsOfDir(File dir) {
		if (dir != null && dir.exists()) {
			// listFiles gives null when dir is not a directory or can't be read, so a plain file
			// passed here is left alone. Each entry goes to deleteDir, while dir itself stays.
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					deleteDir(files[i]);
				}
			}
		}
	}


	/**
	 * 根据系统Uri地址，获取图片文件本地绝对路径，如：content://media/..=>file:///mnt/sdcard/..
	 * @param context
	 * @param imageUri 图片系统Uri
	 * @return 图片文件的本地绝对路径
	 */
	public static String getImageFilePathFromUri(Context context, Uri imageUri) {
		LogUtil.d("uri:" + imageUri);
		String imagePath = null;
		// file Uris already carry the path. content Uris are looked up in MediaStore's DATA
		// column, and any other scheme gives null.
		if (imageUri.getScheme().startsWith("file")) {
			imagePath = imageUri.getPath();
		} else if (imageUri.getScheme().startsWith("content")) {
			Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), imageUri,
					new String[] { MediaStore.Images.Media.DATA });

			if (cursor == null) {
				return null;
			}

			// An empty result leaves imagePath null. The cursor is closed whether or not a row was
			// found.
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return imagePath;
	}
}
