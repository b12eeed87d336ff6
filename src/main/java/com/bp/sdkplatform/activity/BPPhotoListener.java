/*
 * Callback that receives a list of image URLs and the tapped index.
 */
package com.bp.sdkplatform.activity;

import java.util.ArrayList;

public interface BPPhotoListener {
	//imageList传入的是url集合
	public void onPhotoClickListener(ArrayList<String> imageList, int location);
}
