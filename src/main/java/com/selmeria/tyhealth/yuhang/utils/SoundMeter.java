/*
 * Records microphone audio as AAC in ADTS framing into a named file in a TianYi folder on external
 * storage, and samples the recorder's peak level while it runs. Only one recording runs at a time:
 * start does nothing while a recorder exists, and both stop and a failed start release the
 * recorder and the file stream.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.media.MediaRecorder;
import android.os.Environment;

/** Records a voice clip (AAC) to <external storage>/TianYi/<name> and reports its loudness. */
public class SoundMeter {

	private MediaRecorder mRecorder;
	private FileOutputStream mOut;

	public void start(String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		if (mRecorder != null) {
			return;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "TianYi");
			dir.mkdirs();
			mOut = new FileOutputStream(new File(dir, name));
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// The recorder writes through the open stream's descriptor, so mOut must stay open
			// until release.
			mRecorder.setOutputFile(mOut.getFD());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any sound was taken
				e.printStackTrace();
			}
		}
		release();
	}

	/** loudness since the last call, 0 to about 12 */
	public double getAmplitude() {
		if (mRecorder != null) {
			// 32767 / 2700 is about 12.1, the top of the range. With no recorder the result is 0.
			return mRecorder.getMaxAmplitude() / 2700.0;
		}
		return 0;
	}

	/**
	 * Runs on every exit path. Nulling both fields lets a later start begin a new recording, and a
	 * failed close is ignored.
	 */
	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mOut != null) {
			try {
				mOut.close();
			} catch (IOException e) {
			}
			mOut = null;
		}
	}
}
