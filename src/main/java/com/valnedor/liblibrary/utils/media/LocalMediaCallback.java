/*
 * Single-method callback through which MediaUtils delivers its scanned MediaData list.
 */
package com.valnedor.liblibrary.utils.media;

import java.util.List;

public interface LocalMediaCallback {

	public void onLocalMediaCallback(List<MediaData> MediaDatas);

}
