/*
 * Two static helpers for avatar upload: Base64 of a string's text, and downscaling of a bitmap to
 * a fixed limit with its aspect ratio kept.
 */
package com.jinying.ysnows.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Prepares avatar images for upload.
 */
public class Encoder {

	private static final int MAX_SIDE = 300;

	/** Base64 of the string's UTF-8 bytes, for the "image" form field. */
	public static String getEnocodeStr(String image) {
		return Base64.encodeToString(image.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** Scales the bitmap so that its longer side is at most 300 pixels; smaller ones are kept. */
	public static Bitmap compressImage(Bitmap image) {
		int side = Math.max(image.getWidth(), image.getHeight());
		if (side <= MAX_SIDE) {
			return image;
		}
		// Integer division truncates, so 1200×800 becomes 300×200 and 1000×333 becomes 300×99.
		return Bitmap.createScaledBitmap(image, image.getWidth() * MAX_SIDE / side, image.getHeight() * MAX_SIDE / side, true);
	}
}
