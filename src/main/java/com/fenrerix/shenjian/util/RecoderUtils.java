/*
 * Static helpers for a voice-recording screen: show a full-screen dialog, swap the microphone
 * level image as the measured value changes, start and stop recording through an ExtAudioRecorder,
 * format the recorded duration, run frame animations on playback images, and find a recording's
 * index in a list of URIs. Callers pair recordChat with stopRecord on the same recorder: the first
 * sets the output file, prepares and starts it, and the second stops and releases it.
 */
package com.fenrerix.shenjian.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrerix.shenjian.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * @ClassName: RecoderUtils 录音util类
 */
public class RecoderUtils {

	/*
	 * 根据分贝值来设置录音时話筒图标的上下浮动
	 */
	public static void setDialogImage(ImageView dialog_img, float voiceValue) {
		// Thresholds roughly double at each step, and neighbouring bands often share an image: 500
		// falls in 400–800 and shows voice_height2, anything under 200 shows voice_height1, and
		// anything from 28000 up shows voice_height8.
		if (voiceValue < 200.0) {
			dialog_img.setImageResource(R.drawable.voice_height1);
		} else if (voiceValue >= 200.0 && voiceValue < 400.0f) {
			dialog_img.setImageResource(R.drawable.voice_height1);
		} else if (voiceValue >= 400.0 && voiceValue < 800.0f) {
			dialog_img.setImageResource(R.drawable.voice_height2);
		} else if (voiceValue >= 800.0 && voiceValue < 1600.0f) {
			dialog_img.setImageResource(R.drawable.voice_height2);
		} else if (voiceValue >= 1600.0 && voiceValue < 3200.0f) {
			dialog_img.setImageResource(R.drawable.voice_height3);
		} else if (voiceValue >= 3200.0 && voiceValue < 5000.0f) {
			dialog_img.setImageResource(R.drawable.voice_height4);
		} else if (voiceValue >= 5000.0 && voiceValue < 7000.0f) {
			dialog_img.setImageResource(R.drawable.voice_height5);
		} else if (voiceValue >= 7000.0 && voiceValue < 10000.0) {
			dialog_img.setImageResource(R.drawable.voice_height5);
		} else if (voiceValue >= 10000.0 && voiceValue < 14000.0) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 14000.0 && voiceValue < 17000.0) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 17000.0 && voiceValue < 20000.0) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 20000.0 && voiceValue < 24000.0) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 24000.0 && voiceValue < 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		} else if (voiceValue >= 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		}
	}

	/*
	 * 设置录音结束的录音秒数
	 */
	public static String getReturnString(double recodeTime) {

		// 125.7 gives second 5 and min 2, formatted 2'5"; 42.3 gives 42". Fractions are truncated
		// and seconds are not zero-padded.
		int second = (int) (recodeTime % 60);
		int min = (int) (recodeTime / 60);

		String str = null;

		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;

	}

	/*
	 * 开始播放动画
	 */
	public static void startAni(ImageView img) {

		// The ImageView's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.start();

	}

	/*
	 * 停止播放动画
	 */
	public static void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		// After both calls the background is play_animation, and that is what startAni casts and
		// starts next time.
		img.setBackgroundResource(R.drawable.play_animation);
	}
	/*
	 * 录音部分初始化
	 */
	public static File recordChat(ExtAudioRecorder extAudioRecorder,String recorderFolder, String fileName)  {
		File dir = new File(recorderFolder);
		// list() returns null when the folder is missing or is not a directory, so mkdirs is tried
		// only then.
		if (dir.list() == null) {
			dir.mkdirs();
		}
		// Folder and name are joined by plain concatenation, so recorderFolder must end with a
		// separator.
		File file = new File(recorderFolder + fileName);
		// 初始化录音
		extAudioRecorder.setOutputFile(recorderFolder + fileName);
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}
	/*
	* 停止录音并释放
	 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}
	/*
	 * 查找录音在列表中的位置,找不到时返回列表长度
	 */
	public static int getPosition(ArrayList<Uri> list, Uri recorderUri){
		// i lives outside the loop so the index survives the break; with no match it equals
		// list.size(), for example 3 for a three-item list, and a null element throws
		// NullPointerException.
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).equals(recorderUri)) {
				break;
			}
		}
		return i;
	}
	//显示录音Dialog
	public static Dialog showVoiceDialog(ImageView dialog_img,Activity mContext) {
		Dialog dialog = new Dialog(mContext,R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
