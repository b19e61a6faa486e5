/*
 * Two static helpers that load a text asset into a String through the Context's AssetManager.
 * readAssetsTxt appends ".txt" and decodes the bytes as UTF-8. getJson reads line by line with the
 * default charset. Both catch IOException, print it and return text instead of throwing.
 */
package com.valnedor.map.view.citywidget;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadAssetsFileUtil {

	/**
	 * 字符串读取 .txt 文件内容
	 * 
	 * @param fileName
	 *            不含 .txt 后缀名的文件名
	 */
	public static String readAssetsTxt(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName + ".txt");
			// The buffer is sized from available(), and a single read fills it.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			String text = new String(buffer, "utf-8");

			return text;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 读取assets目录下的json文件
	 * @param fileName json文件名称
	 */
	public static String getJson(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			// readLine drops line terminators, so "a\nb" comes back as "ab"; JSON still parses
			// because newlines there are only whitespace.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// After a failed open or read, this returns whatever was appended so far, possibly
		// nothing.
		return stringBuilder.toString();
	}
}
