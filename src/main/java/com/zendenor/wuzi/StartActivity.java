/*
 * Runs the start screen: onCreate sets up display-based configuration, loads the ball images,
 * reads the saved music and sound flags into Setting, wires the four buttons to onClick and starts
 * the music. Dialog 1 edits a working copy of the two flags, and only its OK button writes them to
 * Setting, updates playback and saves them. The lifecycle methods pause, restart and release the
 * shared MediaPlayer, and Back saves the flags before leaving.
 */
package com.zendenor.wuzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.mobclick.android.MobclickAgent;
import com.zendenor.common.ADUtil;
import com.zendenor.common.AddPushAd;

public class StartActivity extends Activity implements View.OnClickListener {

	private MediaPlayer mMediaPlayer;
	private SharedPreferences sp;
	/**
	 * Working copy for the settings dialog: index 0 feeds Setting.music and index 1 Setting.audio,
	 * while the checkboxes read and write it by item position.
	 */
	private boolean[] selected = { true, true };
	private Button startBtn;
	private Button settingBtn;
	private Button introBtn;
	private Button exitBtn;

	private void initBtn() {
		startBtn = (Button) this.findViewById(R.id.start_btn);
		settingBtn = (Button) this.findViewById(R.id.setting_btn);
		introBtn = (Button) this.findViewById(R.id.intro_btn);
		exitBtn = (Button) this.findViewById(R.id.exit_btn);

		startBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		introBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

	}

	private void initSounds() {
		playSounds();
	}

	/**
	 * Starts a new looping player only when none is playing; when music is off it stops and
	 * releases the current one.
	 */
	private void playSounds() {
		if (Setting.music) {
			if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
				mMediaPlayer = MediaPlayer.create(this, R.raw.bg);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}
		} else {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}

	/*
	 * 写配置数据
	 */
	private void writeSP() {
		// Uses the same keys that onCreate reads; commit writes synchronously.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("music", Setting.music);
		editor.putBoolean("audio", Setting.audio);
		editor.commit();
	}

	public void exit() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		this.onDestroy();
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start_btn) {
			startActivity(new Intent(this, GameActivity.class));
		} else if (v.getId() == R.id.setting_btn) {
			// Built anew each time so the checkboxes start from the current settings.
			removeDialog(1);
			showDialog(1);
		} else if (v.getId() == R.id.intro_btn) {
			new AlertDialog.Builder(this)
					.setMessage(
							"游戏很简单,只要将相同颜色的小球以横,竖,斜的形式连接在一起,5个以上便可自动消除,消除的小球越多得分则越高,若空格全部被充满则游戏结束.")
					.setPositiveButton("确定", null).show();
		} else if (v.getId() == R.id.exit_btn) {
			exit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.start);
		//初始化分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameConf.init(dm);
		//加载小球图片,依赖分辨率配置
		ImageUtil.load(this);
		//推送
		AddPushAd.addPushAd(this);
		//广告配置
		ADUtil.loadConifg(this);
		//读设置
		sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		if (sp != null) {
			// Missing keys fall back to true, so a first run starts with music and sounds on.
			Setting.music = sp.getBoolean("music", true);
			Setting.audio = sp.getBoolean("audio", true);
		}

		//广告
		ADUtil.addAdView(this);

		initBtn();
		initSounds();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Reloaded from Setting on each build, so ticks left in a dialog closed without OK do not
		// carry over.
		selected[0] = Setting.music;
		selected[1] = Setting.audio;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置");
		DialogInterface.OnMultiChoiceClickListener choiceListener = new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				selected[which] = isChecked;
			}
		};
		builder.setMultiChoiceItems(R.array.hobby, selected, choiceListener);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Setting.music = selected[0];
				Setting.audio = selected[1];
				playSounds();
				writeSP();
			}
		});

		return builder.create();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default handling does not also run after exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			writeSP();
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		if (mMediaPlayer != null) {
			// Setting the field to null after release lets playSounds create a fresh player later
			// instead of touching a released one.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mMediaPlayer != null) {
			// Paused here and started again in onResume, so the music plays only while this screen
			// is in front.
			mMediaPlayer.pause();
		}
		//友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
		//友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
