/*
 * Mutable holder for one image Uri, the item type that ImageAdapter lists and loads by calling
 * toString on the Uri.
 */
package com.zennoza.secondhand.activity.adapter;

import android.net.Uri;

public class LoadedImage {

	Uri imageUri;

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri image) {
		this.imageUri = image;
	}

	public LoadedImage(Uri uri) {

		this.imageUri = uri;
	}

}
