/*
 * Robolectric tests of the start screen. Launch sets GameConf, makes the tile bitmaps and plays
 * music when enabled. The settings dialog writes its flags to the "setting" preferences. Exit and
 * back finish the activity and release the player. The player is read from the private
 * mMediaPlayer field; null means it was released or never made.
 */
package com.zendenor.wuzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void tellHostTheMedia() {
		// Every MediaPlayer source is given a 1000 ms clip so Robolectric can create and play it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static MediaPlayer player(StartActivity a) {
		return ReflectionHelpers.getField(a, "mMediaPlayer");
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	@Test
	public void launchHidesTitleSetsScreenMakesTilesAndPlaysMusic() {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(a.findViewById(R.id.exit_btn) instanceof Button);
		// The nine cells must fit the 320-pixel test screen: 7 + 306 = 313.
		assertTrue(GameConf.startX + 9 * GameConf.w < 320);
		for (int i = 0; i < 7; i++) {
			// Each of the seven tiles is one pixel narrower than a cell.
			assertEquals(GameConf.w - 1, ImageUtil.getBitmap(i).getWidth());
		}
		assertTrue(Setting.music && Setting.audio);
		assertTrue(player(a).isPlaying());
	}

	@Test
	public void settingsDialogStopsMusicAtOnceAndStoresFlagsForNextLaunch() {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		a.findViewById(R.id.setting_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置", shadowOf(d).getTitle().toString());
		assertEquals("背景音乐", shadowOf(d).getItems()[0].toString());
		assertTrue(d.getListView().isItemChecked(0));
		// Clicking item 0 unchecks music. OK then stops and releases the player at once and stores
		// music false, leaving audio true.
		shadowOf(d).clickOnItem(0);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(Setting.music);
		assertNull(player(a));
		assertFalse(prefs().getBoolean("music", true));
		assertTrue(prefs().getBoolean("audio", false));
		// Setting the static flag back to true shows that the next launch reloads it from
		// preferences: no player is made and the flag is false again.
		Setting.music = true;
		assertNull(player(Robolectric.setupActivity(StartActivity.class)));
		assertFalse(Setting.music);
	}

	@Test
	public void rulesButtonShowsRules() {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		a.findViewById(R.id.intro_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getMessage().toString().contains("5个以上便可自动消除"));
	}

	@Test
	public void exitButtonAndBackKeyReleaseMusicAndFinish() {
		StartActivity a = Robolectric.setupActivity(StartActivity.class);
		a.findViewById(R.id.exit_btn).performClick();
		assertTrue(a.isFinishing());
		assertNull(player(a));

		StartActivity b = Robolectric.setupActivity(StartActivity.class);
		// The static audio flag is changed just before back, and the preferences afterwards hold
		// false, so leaving saves the current flags.
		Setting.audio = false;
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertNull(player(b));
		assertFalse(prefs().getBoolean("audio", true));
	}

	@Test
	public void leavingPausesMusicAndComingBackGoesOn() {
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
		MediaPlayer p = player(c.get());
		c.pause();
		// Pausing pauses the same player object, and resuming makes it play again.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(p).getState());
		c.resume();
		assertTrue(p.isPlaying());
	}
}
