/*
 * Single-method callback through which MediaUtils2 delivers its list of media folders.
 */
package com.valnedor.liblibrary.utils.media;

import java.util.List;

public interface LocalMediaCallback2 {

	public void onLocalMediaCallback(List<BucketBean> bucketBeans);

}
