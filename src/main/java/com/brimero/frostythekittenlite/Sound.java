/*
 * Plays a fixed set of six sound effects through one shared SoundPool. Load must run before any
 * other call: it stores each slot's raw resource id, loads it into the pool and measures the
 * clip's length with a temporary MediaPlayer. playSound will not start a slot that is already
 * flagged as playing, and update clears that flag once the clip's measured length has passed, so
 * calling update every frame stops a sound from restarting over itself. The global sound setting
 * gates playback and stopping.
 */
package com.brimero.frostythekittenlite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Sound {
	private static Sound instance;
	private Context mContext;
	private SoundPool mSoundPool;
	/**
	 * Stream ids returned by SoundPool.play, one per slot; stopSound and pauseSounds pass them
	 * back to stop that playback.
	 */
	private int[] mPlayingSoundID;
	/**
	 * Sample ids from SoundPool.load; -1 marks a slot as not loaded, which playSound and stopSound
	 * check.
	 */
	private int[] mSounds;
	private int[] mRawID;
	/**
	 * Clip lengths in milliseconds, compared in update against the wall-clock time since
	 * playSound.
	 */
	private int[] mSoundsDuration;
	private boolean[] mSoundIsPlaying;
	private long[] mSoundTimer;

	private Sound() {
		mPlayingSoundID = new int[6];
		mSounds = new int[6];
		mRawID = new int[6];
		mSoundsDuration = new int[6];
		mSoundIsPlaying = new boolean[6];
		mSoundTimer = new long[6];
	}

	public synchronized static Sound getInst() {
		if (instance == null) {
			instance = new Sound();
		}
		return instance;
	}

	public void Load(Context pContext) {
		mContext = pContext;
		mRawID[0] = R.raw.award;
		mRawID[1] = R.raw.cry;
		mRawID[2] = R.raw.yummy2;
		mRawID[3] = R.raw.yummy;
		mRawID[4] = R.raw.yummy3;
		mRawID[5] = R.raw.purr;
		// The pool allows up to six streams at once, one for each slot.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < 6; i++) {
			mSounds[i] = -1;
			mSounds[i] = mSoundPool.load(pContext, mRawID[i], 1);
			mSoundsDuration[i] = (int) getSoundDuration(mRawID[i]);
		}
	}

	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	public void playSound(final int pSoundID) {
		// pSoundID must be 0 to 5, or the array access throws.
		if (Globals.getInst().mSound && mSounds[pSoundID] != -1 && !mSoundIsPlaying[pSoundID]) {
			mSoundIsPlaying[pSoundID] = true;
			mSoundTimer[pSoundID] = System.currentTimeMillis();
			mPlayingSoundID[pSoundID] = mSoundPool.play(mSounds[pSoundID], 1, 1, 0, 0, 1);
		}
	}

	public void stopSound(final int pSoundID) {
		if (Globals.getInst().mSound && mSounds[pSoundID] != -1) {
			mSoundIsPlaying[pSoundID] = false;
			mSoundPool.stop(mPlayingSoundID[pSoundID]);
		}
	}

	public void pauseSounds() {
		for (int i = 0; i < 6; i++) {
			if (Globals.getInst().mSound) {
				mSoundIsPlaying[i] = false;
				if (mSoundPool != null) {
					mSoundPool.stop(mPlayingSoundID[i]);
				}
			}
		}
	}

	public void update() {
		for (int i = 0; i < 6; i++) {
			if (mSoundIsPlaying[i]) {
				// Example: a 1200 ms clip started at 10000 stays flagged until an update after
				// 11200.
				if ((System.currentTimeMillis() - mSoundTimer[i]) > mSoundsDuration[i]) {
					mSoundIsPlaying[i] = false;
				}
			}
		}
	}

	private long getSoundDuration(int pSoundID) {
		// The MediaPlayer exists only to read the clip length and is released straight after.
		MediaPlayer mp = MediaPlayer.create(mContext, pSoundID);
		int duration = mp.getDuration();
		ReleaseMediaPlayer(mp);
		return duration;
	}

	private void ReleaseMediaPlayer(MediaPlayer pSound) {
		if (pSound != null) {
			if (!pSound.isPlaying()) {
				pSound.stop();
			}
			pSound.release();
		}
	}
}
