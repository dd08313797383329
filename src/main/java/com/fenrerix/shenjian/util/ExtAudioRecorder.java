package com.fenrerix.shenjian.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音机
 * Uncompressed: records 16-bit mono PCM from the microphone with AudioRecord into a WAV file (a
 * 44-byte header, then the samples; the sizes in the header are written on stop). Compressed:
 * records AMR-NB with MediaRecorder. Use: getInstanse, setOutputFile, prepare, start, then stop
 * and release. Every take needs a new instance.
 */
public class ExtAudioRecorder {

	private static final String TAG = "ExtAudioRecorder";

	private static final int SAMPLE_RATE = 8000;
	private static final int CHANNELS = 1;
	private static final int BITS_PER_SAMPLE = 16;

	private boolean uncompressed;
	private String filePath;

	// uncompressed
	private AudioRecord audioRecord;
	private RandomAccessFile randomAccessWriter;
	private byte[] buffer;
	private int payloadSize;
	private volatile boolean recording;
	private Thread recordThread;
	private volatile int maxAmplitude;

	// compressed
	private MediaRecorder mediaRecorder;

	private ExtAudioRecorder(boolean uncompressed) {
		this.uncompressed = uncompressed;
	}

	/**
	 * A new recorder: WAV when recordingCompressed is false, AMR-NB when it is true.
	 */
	public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
		return new ExtAudioRecorder(!recordingCompressed);
	}

	public void setOutputFile(String argPath) {
		filePath = argPath;
	}

	/**
	 * Opens the microphone and the output file. For WAV the header is written with empty sizes.
	 * Failures are logged and leave the recorder unable to start.
	 */
	public void prepare() {
		try {
			if (uncompressed) {
				int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				bufferSize = Math.max(bufferSize, SAMPLE_RATE * 2 / 5);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
				buffer = new byte[bufferSize];
				randomAccessWriter = new RandomAccessFile(filePath, "rw");
				randomAccessWriter.setLength(0);
				payloadSize = 0;
				writeHeader();
			} else {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(filePath);
				mediaRecorder.prepare();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "prepare failed: " + filePath, e);
			release();
		}
	}

	public void start() {
		if (uncompressed) {
			if (audioRecord == null || randomAccessWriter == null
					|| audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				LogUtil.e(TAG, "start without a prepared recorder: " + filePath);
				return;
			}
			audioRecord.startRecording();
			recording = true;
			recordThread = new Thread() {
				@Override
				public void run() {
					while (recording) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							writeSamples(read);
						}
					}
				}
			};
			recordThread.start();
		} else if (mediaRecorder != null) {
			mediaRecorder.start();
		}
	}

	/**
	 * Ends the take. For WAV the reading thread is ended first, then the header gets the sizes
	 * of the samples written and the file is closed.
	 */
	public void stop() {
		if (uncompressed) {
			if (!recording) {
				return;
			}
			recording = false;
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioRecord.stop();
			try {
				writeHeader();
				randomAccessWriter.close();
			} catch (IOException e) {
				LogUtil.e(TAG, "could not finish " + filePath, e);
			}
			randomAccessWriter = null;
		} else if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				LogUtil.e(TAG, "stop failed: " + filePath, e);
			}
		}
	}

	public void release() {
		recording = false;
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		if (randomAccessWriter != null) {
			try {
				randomAccessWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			randomAccessWriter = null;
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * The largest sample magnitude (0 to 32767) since the last call, then starts over.
	 */
	public int getMaxAmplitude() {
		if (!uncompressed) {
			return mediaRecorder == null ? 0 : mediaRecorder.getMaxAmplitude();
		}
		int result = maxAmplitude;
		maxAmplitude = 0;
		return result;
	}

	private void writeSamples(int length) {
		for (int i = 0; i + 1 < length; i += 2) {
			int sample = Math.abs((short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8)));
			if (sample > maxAmplitude) {
				maxAmplitude = sample;
			}
		}
		try {
			randomAccessWriter.write(buffer, 0, length);
			payloadSize += length;
		} catch (IOException e) {
			LogUtil.e(TAG, "write failed: " + filePath, e);
		}
	}

	/**
	 * The 44-byte RIFF/WAVE header for the samples written so far, at the start of the file.
	 * The file pointer is left at its end.
	 */
	private void writeHeader() throws IOException {
		randomAccessWriter.seek(0);
		randomAccessWriter.writeBytes("RIFF");
		randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
		randomAccessWriter.writeBytes("WAVE");
		randomAccessWriter.writeBytes("fmt ");
		randomAccessWriter.writeInt(Integer.reverseBytes(16));
		randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
		randomAccessWriter.writeShort(Short.reverseBytes((short) CHANNELS));
		randomAccessWriter.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		randomAccessWriter.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8));
		randomAccessWriter.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
		randomAccessWriter.writeShort(Short.reverseBytes((short) BITS_PER_SAMPLE));
		randomAccessWriter.writeBytes("data");
		randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
		randomAccessWriter.seek(randomAccessWriter.length());
	}
}
