package com.jinying.ysnows.util;

import android.graphics.Bitmap;

public class Encoder {

	public static String getEnocodeStr(String image) {
		return image;
	}

	public static Bitmap compressImage(Bitmap image) {
		return image;
	}
}
