/*
 * Single-method callback that hands a gathered list of MusicInfo items back.
 */
package com.valnedor.liblibrary.utils.media;

import java.util.List;

public interface LocalAudioCallback {

	public void onLocalAudioCallback(List<MusicInfo> musicInfo);

}
