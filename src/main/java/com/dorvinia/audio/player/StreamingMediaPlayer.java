/*
 * Wraps the project's own AudioManager playback engine (not the platform class of the same name)
 * as a remote dispatcher stub. Callers request playTrack, playOrPause, seekTo, stop and the rest,
 * and several of these post their work to a Handler so it runs on the thread that built the
 * object. Engine callbacks arrive through onStateChanged, onError, onPlayCompleted and
 * onBuffering. They become state codes and events sent to a local PlayerStateResponse and an
 * optional remote IPlayerStateResponse. The shared fields currentUrl, tag, startPosition and
 * playingData describe the current track. Audio focus, call state and the noisy broadcast can
 * pause or stop it, and pausedByInterrupt decides whether a later resume happens. A looping noise
 * player, a wake lock and a Wi-Fi lock follow playback, and destroy undoes what the constructor
 * registers.
 */
package com.dorvinia.audio.player;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.audio.player.remote.MediaButtonHelper;
import com.dorvinia.audio.player.remote.RemoteControl;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.util.ImageUtils;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.lzplayer.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.io.IOException;

class StreamingMediaPlayer extends IDispatcher.Stub implements android.media.AudioManager.OnAudioFocusChangeListener,
		AudioManager.EventHandleListener
{


	/**
	 * Uses stop rather than pause, so pausedByInterrupt stays unset and no automatic resume
	 * follows, for example after headphones are unplugged.
	 */
	public BroadcastReceiver mNoiseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				LogUtils.error("android.media.AUDIO_BECOMING_NOISY occur");
				if (audioManager != null && audioManager.isPlaying()) {
					audioManager.stop();
				}
			}
		}

	};
	/**
	 * Last internal code passed to updateState. It starts at 3, which getState reports as 1 and
	 * for which getDuration and getCurrentPosition use their stored fallbacks.
	 */
	private int playerState = 3;
	/**
	 * Stays -1 until fireEvent runs; returned by getLastEvent.
	 */
	private int lastEvent = -1;
	private PlayerStateResponse stateResponse;
	private IPlayerStateResponse remoteStateResponse;
	private AudioManager audioManager;
	/**
	 * Restart point. playTrack sets it, as does updateState for states 1, 2 and 6. Retries,
	 * playOrPause and the getCurrentPosition fallback all read it.
	 */
	private int startPosition;
	private String currentUrl;
	/**
	 * Sent with every callback. playTrack and setRadioCover split it on commas and compare the
	 * second part.
	 */
	private String tag;
	/**
	 * Length given to playTrack; returned by getDuration when the engine reports none.
	 */
	private int duration;
	/**
	 * Created during construction, so posted tasks run one at a time on the constructing thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	/**
	 * While false, playTrack, playOrPause and seekTo return at once without posting anything.
	 */
	private boolean enabled = true;
	/**
	 * Set only by a transient focus loss or a ringing or off-hook call. A focus gain or an idle
	 * call state resumes only when it is set, and playOrPause ignores the user while it is set.
	 */
	private boolean pausedByInterrupt = false;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Counts error-3 retries. It is cleared only by stopPlayback(false).
	 */
	private int errorRetryCount = 0;
	private PlayingData playingData;
	private RemoteControl rctl;
	private ComponentName rcev;
	/**
	 * Separate looping player for the bundled noise clip, played while an uncached online track
	 * loads if mBuffSoundEnable is set.
	 */
	private android.media.MediaPlayer mNoiseMediaPlayer;
	private boolean mBuffSoundEnable = false;

	public StreamingMediaPlayer(PlayerStateResponse stateResponse)
	{
		this.stateResponse = stateResponse;
		// The wake lock exists before any playback call can try to hold it.
		createWakeLock(PowerManager.PARTIAL_WAKE_LOCK);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		AppContext.getContext().registerReceiver(mNoiseReceiver, localIntentFilter);
		audioManager = AudioManager.getInstance();
		// From here on, engine events reach this object through onStateChanged, onError,
		// onPlayCompleted and onBuffering.
		audioManager.setEventHandleListener(this);
		mNoiseMediaPlayer = new android.media.MediaPlayer();
		prepareNoise();
		// Any error resets the noise player and prepares it again, so later start and pause calls
		// find it usable.
		mNoiseMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				mNoiseMediaPlayer.reset();
				prepareNoise();
				return true;
			}

		});
		TelephonyManager localTelephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Matched by the LISTEN_NONE call in destroy.
		localTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Prepares the clip synchronously and sets looping. Every failure is only logged and leaves
	 * the noise player unprepared. The descriptor is closed in finally on every path.
	 */
	private void prepareNoise() {
		AssetFileDescriptor localAssetFileDescriptor = null;
		try {
			localAssetFileDescriptor = AppContext.getContext().getResources().openRawResourceFd(R.raw.noise);
			if (localAssetFileDescriptor != null) {
				mNoiseMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
				mNoiseMediaPlayer.prepare();
				mNoiseMediaPlayer.setLooping(true);
			}
		} catch (IllegalArgumentException localIllegalArgumentException) {
			LogUtils.error(localIllegalArgumentException);
		} catch (IllegalStateException localIllegalStateException) {
			LogUtils.error(localIllegalStateException);
		} catch (IOException localIOException) {
			LogUtils.error(localIOException);
		} catch (Exception localException) {
			LogUtils.error(localException);
		} finally {
			if (localAssetFileDescriptor != null)
				try {
					localAssetFileDescriptor.close();
				} catch (IOException localIOException) {
					LogUtils.error(localIOException);
				}
		}
	}

	/**
	 * Does nothing until setMediaButtonReceiverClassName has set rcev and rctl. Each call requests
	 * focus again; a refusal is logged and the update goes on. A null playingData counts as media
	 * buttons enabled. The title line is the radio name alone when band is empty; band "101.5"
	 * with name "X" gives "FM101.5-X". The cover is decoded from coverPath at size 320, and a
	 * decode failure only skips the bitmap.
	 */
	private void updateMediaSession()
	{
		if ((rcev == null) || (this.rctl == null)) {
			return;
		}
		android.media.AudioManager audioManager = (android.media.AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		int ret = audioManager.requestAudioFocus(this, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
		if (ret != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			LogUtils.error("AudioManager requestAudioFocus fail,result is %d", ret);
		}
		if ((this.playingData == null) || (this.playingData.mediaButtonEnabled)) {
			audioManager.registerMediaButtonEventReceiver(rcev);
			MediaButtonHelper.registerRemoteControl(audioManager, this.rctl);
		} else {
			audioManager.unregisterMediaButtonEventReceiver(rcev);
			MediaButtonHelper.unregisterRemoteControl(audioManager, this.rctl);
		}
		this.rctl.setPlaybackState(3);
		if (this.playingData != null) {
			RemoteControl.MetadataEditor editors = this.rctl.editMetadata(true);
			if (!StringUtils.isEmpty(this.playingData.radioName)) {
				editors.putString(2, this.playingData.radioName);
				editors.putString(1, StringUtils.isEmpty(this.playingData.band) ? this.playingData.radioName : "FM" + this.playingData.band + "-" + this.playingData.radioName);
			}
			if (!StringUtils.isEmpty(this.playingData.programName)) {
				editors.putString(7, this.playingData.programName);
			}
			editors.putLong(9, this.playingData.duration);
			if (!StringUtils.isEmpty(this.playingData.coverPath)) {
				try {
					Bitmap bitmap = ImageUtils.decodeBitmap(new File(this.playingData.coverPath), 320);
					editors.putBitmap(100, bitmap);
				} catch (ImageUtils.ImageException e) {
					LogUtils.error(e);
				}
			}
			editors.apply();
		}
	}

	/**
	 * Any result other than granted is only logged.
	 */
	private void abandonAudioFocus2()
	{
		android.media.AudioManager audioManager = (android.media.AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
		int ret = audioManager.abandonAudioFocus(this);
		if (ret != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			LogUtils.error("AudioManager abandonAudioFocus fail,result is %d", ret);
		}
	}

	/**
	 * Asks other music players to pause. playTrack sends it only for an autoPlay request with a
	 * url.
	 */
	private void sendPauseBroadcast()
	{
		Intent i = new Intent();
		i.setAction("com.android.music.musicservicecommand.pause");
		i.putExtra("command", "pause");
		AppContext.getContext().sendBroadcast(i);
	}

	/**
	 * Engine exceptions are logged, so callers always go on. Passing true keeps errorRetryCount,
	 * which lets handleError retries add up instead of starting over each time.
	 */
	private void stopPlayback(boolean keepPlayingTag)
	{
		if (audioManager != null) {
			try {
				if (audioManager.isPlaying()) {
					audioManager.stop();
				}
				audioManager.reset();
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}
		if (!keepPlayingTag)errorRetryCount = 0;
	}

	/**
	 * Does nothing when no track url is stored.
	 */
	private void startPlaybackAt(int position, int playFlag)
	{
		if (currentUrl != null) {
			startPlayback(4, position, playFlag);
		}
	}

	private void startPlayback(int mode, int position, int playFlag)
	{
		// The url is read once. A posted playTrack that changes currentUrl afterwards does not
		// affect this attempt.
		String url = this.currentUrl;
		try {
			if (url != null) {
				LogUtils.error("start to request audio,url is %s", this.currentUrl);
				updateMediaSession();
				boolean isLocal = this.currentUrl.startsWith("file://");
				File file = isLocal ? new File(this.currentUrl.substring(7)) : new File(OnlineTempFileUtils.getTempFilePath(this.currentUrl));
				// play the buffering sound while a not yet cached online file loads
				if (mBuffSoundEnable && !isLocal && !file.exists()) {
					mNoiseMediaPlayer.start();
				}
				// Without playingData the play type is 0.
				audioManager.play(tag, this.currentUrl, position, true, playingData != null ? playingData.playType : 0, playFlag);
				// The locks are taken only when play returns without throwing. An exception is
				// logged and the locks stay as they were.
				setWakeLockHeld(true);
				setWifiLockHeld(true);
			}
		} catch (Exception e) {
			LogUtils.warn(e, "mediaplayer init error");
		}
	}

	/**
	 * A transient loss pauses and sets pausedByInterrupt, so a later gain resumes. A permanent
	 * loss pauses but clears the flag, so a later gain does not resume. Other values are only
	 * logged.
	 */
	@Override
	public void onAudioFocusChange(int focusChange)
	{
		switch (focusChange)
		{
			case android.media.AudioManager.AUDIOFOCUS_GAIN:
			{
				try {
					if ((audioManager != null) && !audioManager.isPlaying() && pausedByInterrupt)
					{
						audioManager.resume();
						pausedByInterrupt = false;
					}
				} catch (Exception e)
				{
					LogUtils.error(e);
				}
				break;
			}
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				try {
					if ((audioManager != null) && audioManager.isPlaying())
					{
						LogUtils.error("StreamingMediaPlayer.onAudioFocusChange");
						audioManager.pause();
						pausedByInterrupt = true;
					}
				} catch (Exception e)
				{
					LogUtils.error(e);
				}
				break;

			case android.media.AudioManager.AUDIOFOCUS_LOSS:
				try {
					if ((audioManager != null) && audioManager.isPlaying())
					{
						audioManager.pause();
						pausedByInterrupt = false;
					}
				} catch (Exception e)
				{
					LogUtils.error(e);
				}
				break;
		}
		LogUtils.info("mediaplayer on onAudioFocusChange,change is %d", focusChange);
	}

	/**
	 * Turns the internal code into radioState for listeners and playbackState for the remote
	 * control, starting from defaults 1 and 2. For example, state 4 gives 3 and 3, and an unknown
	 * state 9 gives radioState 9 with playbackState 2. The long position is narrowed to int when
	 * stored, so values past the int range wrap.
	 */
	private void updateState(int state, long position, boolean isPlayForce)
	{
		this.playerState = state;
		LogUtils.info("mediaPlayer state is %d", state);
		int radioState = 1;
		int playbackState = 2;
		switch (playerState)
		{
			case 0:
				// Reaching state 0 ends the buffering sound when that sound is enabled.
				if (mBuffSoundEnable) mNoiseMediaPlayer.pause();
				radioState = 5;
				playbackState = 3;
				break;
			case 1:
			case 6:
				startPosition = (int) position;
				radioState = 6;
				break;
			case 2:
				radioState = -1;
				startPosition = (int) position;
				break;
			case 3:
				break;
			case 4:
				playbackState = 3;
				radioState = 3;
				break;
			case 5:
				radioState = 4;
				playbackState = 3;
				break;
			default:
				radioState = state;
				break;
		}
		if (stateResponse != null)
		{
			// The local listener is told first. A RemoteException from the remote listener is
			// logged and does not stop the remote-control update.
			stateResponse.fireStateChange(tag, radioState, position, isPlayForce);
		}
		if (remoteStateResponse != null){
			try {
				remoteStateResponse.fireStateChange(tag, radioState, position, isPlayForce);
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
		if (rctl != null) {
			rctl.setPlaybackState(playbackState);
		}
	}

	@Override
	public void onStateChanged(int state, long position)
	{
		// Engine-driven changes always report isPlayForce as false.
		updateStateAt(state, position);
	}

	@Override
	public void onError(int whatError)
	{
		// Silences the buffering sound before the error is reported or retried.
		if(mNoiseMediaPlayer.isPlaying()) mNoiseMediaPlayer.pause();
		handleError(whatError);
	}

	@Override
	public void onPlayCompleted()
	{
		// Completion is event 0; a non-forced stop sends event 1.
		fireEvent(0);
	}

	@Override
	public void onBuffering(float percentage)
	{
		notifyBuffering(percentage);
	}

	private void updateStateAt(int state, long position)
	{
		updateState(state, position, false);
	}

	// -----------------------------------------------------------------
	// remote callback
	// -----------------------------------------------------------------
	private void fireEvent(int event)
	{
		// Stored before any listener runs, so getLastEvent shows it even if a listener throws.
		this.lastEvent = event;
		if (stateResponse != null) {
			stateResponse.fireEventChange(tag, event);
		}
		if (remoteStateResponse != null) {
			try {
				remoteStateResponse.fireEventChange(tag, event);
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
	}

	/**
	 * Only code 3 is retried. With the count at 0 or 1 it rises to 1 or 2, and a task is posted to
	 * stop (keeping the count) and restart at startPosition. At 2 it rises to 3 and the error is
	 * reported. Other codes are reported at once without touching the count.
	 */
	private void handleError(final int whatError)
	{

		if (whatError == 3)
		{
			errorRetryCount += 1;
			if (errorRetryCount < 3)
			{
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						stopPlayback(true);
						startPlaybackAt(startPosition, playingData != null ? playingData.playFlag : 0);
					}
				});
				return;
			}
		}
		if (stateResponse != null) {
			stateResponse.fireOnError(this.tag, whatError);
		}
		if (remoteStateResponse != null) {
			try {
				remoteStateResponse.fireOnError(this.tag, whatError);
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
	}

	/**
	 * Passes the percentage on unchanged to both listeners.
	 */
	private void notifyBuffering(float percentage)
	{
		if (stateResponse != null) {
			stateResponse.fireOnBufferingUpdate(this.tag, percentage);
		}
		if (remoteStateResponse != null) {
			try {
				remoteStateResponse.fireOnBufferingUpdate(this.tag, percentage);
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
	}

	/**
	 * Both locks are set to null here. setWifiLockHeld would build a new Wi-Fi lock on a later
	 * call, but setWakeLockHeld stops working. The noise player is released and must not be used
	 * after this.
	 */
	public void destroy()
	{
		AppContext.getContext().unregisterReceiver(mNoiseReceiver);
		stopPlayback(false);
		if (this.wakeLock != null) {
            wakeLock.release();
			LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
            wakeLock = null;
		}
		if (this.wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
		}
		mNoiseMediaPlayer.release();
		abandonAudioFocus2();
		TelephonyManager localTelephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		localTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * The focus handler shares this flag, so after an interrupt either an idle call state or a
	 * focus gain can resume, whichever comes first. A call never pauses again while the flag is
	 * set.
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener()
	{
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if ((audioManager != null) && audioManager.isPlaying() && !pausedByInterrupt) {
						LogUtils.error("StreamingMediaPlayer onPhoneStateListener");
						audioManager.pause();
						pausedByInterrupt = true;
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					if ((audioManager != null) && !audioManager.isPlaying() && pausedByInterrupt) {
                        audioManager.resume();
                        pausedByInterrupt = false;
					}
					break;
			}
		}
	};

	/**
	 * With autoPlay or a null url, the engine always stops and the retry count resets. Otherwise a
	 * non-null tag stops the engine when the current tag is empty, when either tag does not split
	 * into exactly two parts, or when the second parts differ. So "b,7" replacing "a,7" keeps it
	 * running, while "a,8" replacing "a,7" stops it. Then the fields are stored, state 2 and the
	 * program change are sent, and playback starts only for autoPlay.
	 */
	@Override
	public void playTrack(final String url, final String tag, final int position, final int duration, final boolean autoPlay,
			final PlayingData data) throws RemoteException {
		// Returns before posting, so the pause broadcast below is skipped too.
		if (!enabled) {
			return;
		}

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					boolean force = false;
					if (autoPlay || (url == null)) {
						stopPlayback(false);
						force = true;
					}
					if (!force)
					{
						LogUtils.error("StreamingMediaPlayer playTrack url = %s, autoPlay = %s, currentUrl = %s", url, autoPlay, currentUrl);
						if (!autoPlay && url != null)
						{
							if(tag != null)
							{
								if(StringUtils.isEmpty(StreamingMediaPlayer.this.tag))
								{
									stopPlayback(false);
								}else
								{
									String[] newTagParts = tag.split(",");
									String[] currentTagParts = StreamingMediaPlayer.this.tag.split(",");

									if(newTagParts == null || newTagParts.length != 2 || currentTagParts == null || currentTagParts.length != 2)
									{
										stopPlayback(false);
									}else
									{
										if( newTagParts[1] == null || !newTagParts[1].equals(currentTagParts[1]))
										{
											stopPlayback(false);
										}
									}
								}
							}
						}
					}
					currentUrl = url;
					StreamingMediaPlayer.this.tag = tag;
					startPosition = position;
					StreamingMediaPlayer.this.duration = duration;
					playingData = data;
					if (stateResponse != null) {
						stateResponse.fireStateChange(tag, 2, position, false);
						stateResponse.fireOnPlayingProgramChanged(tag, playingData, autoPlay);
					}
					if (remoteStateResponse != null) {
						remoteStateResponse.fireStateChange(tag, 2, position, false);
						remoteStateResponse.fireOnPlayingProgramChanged(tag, playingData,
								autoPlay);
					}

					if (autoPlay) {
						startPlaybackAt(startPosition, playingData != null ? playingData.playFlag : 0);
					}
				} catch (Exception e) {
					LogUtils.error(e);
				}
			}
		});


		// This runs on the calling thread right after posting, so it checks the url passed in.
		if ((autoPlay) && (url != null)) {  //非自动播放的忽略暂停音乐
			sendPauseBroadcast();
		}
	}

	/**
	 * Ignored while an interrupt holds playback, so the user cannot resume during a call. When
	 * playing, it pauses and drops the locks. In states 1 or 6 it resumes and retakes them. In
	 * states 4 or 5 it stops and sends event 1. In state 2 it restarts at startPosition. In any
	 * other state it starts fresh, which needs a stored url.
	 */
	@Override
	public void playOrPause() throws RemoteException {
		if (!enabled || pausedByInterrupt) {
			return;
		}
		// 暂停/开始
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try {
					if ((audioManager != null) && audioManager.isPlaying()) {
						LogUtils.error("StreamingMediaPlayer.playOrPause");
						mNoiseMediaPlayer.pause();
						audioManager.pause();
						setWakeLockHeld(false);
						setWifiLockHeld(false);
					} else {
						if ((playerState == 1)
								|| (playerState == 6)) {
							// Refreshes focus and the remote-control metadata before resuming.
							updateMediaSession();
							audioManager.resume();
							setWakeLockHeld(true);
							setWifiLockHeld(true);
						} else if ((playerState == 5)
								|| (playerState == 4)) {
							LogUtils.error("MediaPlayer occur stop on buffering ,currentState is %d", playerState);
							audioManager.stop();
							mNoiseMediaPlayer.pause();
							fireEvent(1);
							setWakeLockHeld(false);
							setWifiLockHeld(false);
						} else if(playerState == 2){

							mNoiseMediaPlayer.pause();
							startPlayback(5, startPosition, playingData != null ? playingData.playFlag : 0);
						} else {
							mNoiseMediaPlayer.pause();
							startPlaybackAt(startPosition, playingData != null ? playingData.playFlag : 0);
						}
					}
				} catch (Exception e) {
					LogUtils.error(e);
				}
			}
		});
	}

	/**
	 * Does nothing when the value is unchanged. Enabling does nothing more, so playback waits for
	 * a new playTrack or playOrPause.
	 */
	@Override
	public void enable(boolean enabled) throws RemoteException {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		if (!enabled) {
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					stopPlayback(false);
					setWakeLockHeld(false);
					setWifiLockHeld(false);
				}
			});
		}
	}

	/**
	 * Uses the same mapping as updateState's radioState: 1 and 6 give 6, 3 gives 1, 4 gives 3, 5
	 * gives 4, 0 gives 5. State 2 and unknown states give -1.
	 */
	@Override
	public int getState() throws RemoteException {
		switch (this.playerState) {
			case 1:
			case 6:
				return 6;
			case 3:
				return 1;
			case 4:
				return 3;
			case 5:
				return 4;
			case 0:
				return 5;
		}
		return -1;
	}

	@Override
	public void seekTo(final int position) throws RemoteException {
		if (!enabled) {
			return;
		}
		// 快进到
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (audioManager != null) {
						// Position 0 is sent as 1; negative values pass through unchanged.
						audioManager.seekTo(position == 0 ? 1L : position);
					}
				}
				catch (Exception e) {
					LogUtils.error(e);
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, not through the handler.
	 */
	@Override
	public void setVolume(float volume) throws RemoteException {
		// 设置音量
		if (audioManager != null) {
			audioManager.setVolume(volume);
		}
	}

	/**
	 * Falls back to the playTrack duration when the engine returns 0 or less, or throws, while the
	 * state is 2, 3, 4 or 5. In states 0, 1 and 6 the engine value is returned even if it is 0.
	 */
	@Override
	public int getDuration() throws RemoteException {
		int duration = 0;
		try {
			if (this.audioManager != null) {
				duration = (int) this.audioManager.getDuration();
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		if ((duration <= 0)
				&& ((this.playerState == 2)
				|| (this.playerState == 3)
				|| (this.playerState == 4) ||
				(playerState == 5))) {
			duration = this.duration;
		}
		return duration;
	}

	@Override
	public int getCurrentPosition() throws RemoteException {
		int position = 0;
		try {
			if (this.audioManager != null) {
				position = (int) this.audioManager.getCurrentPosition();
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		// Same rule as getDuration, with startPosition as the fallback.
		if ((position <= 0)
				&& ((this.playerState == 2)
				|| (this.playerState == 3)
				|| (this.playerState == 4)||
				(playerState == 5))) {
			position = this.startPosition;
		}
		return position;
	}

	@Override
	public String getTag() throws RemoteException {
		return this.tag;
	}

	@Override
	public int getLastEvent() throws RemoteException {
		return this.lastEvent;
	}

	/**
	 * Runs on the caller's thread and does nothing when there is no engine.
	 */
	@Override
	public void stop(boolean force) throws RemoteException {
		int currentPos = 0;
		LogUtils.error("stop currentState = " + playerState);
		if (this.audioManager != null) {
			try {
				// Read before the reset, so the reported position is the one at the moment of
				// stopping.
				currentPos = (int) getCurrentPosition();
				this.audioManager.reset();
				mNoiseMediaPlayer.pause();

				if (wakeLock!=null)
				{
					if (wakeLock.isHeld())
					{
						wakeLock.release();
						LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
					}
				}
				setWifiLockHeld(false);
			} catch (Exception e) {
				LogUtils.error(e);
			}
			// A forced stop goes through updateState as state 2, stores currentPos as
			// startPosition so a later playOrPause restarts there, and sends -1 with isPlayForce
			// true. A normal stop sends only event 1 and leaves playerState unchanged.
			if (force)
				updateState(2, currentPos, force);
			else {
				fireEvent(1);
			}
		}
	}

	@Override
	public void clearPlayerCache() throws RemoteException {
		// 清除当前正在播放内容的cache
		OnlineTempFileUtils.deleteTempFile(this.currentUrl);
	}

	@Override
	public void setMediaButtonReceiverClassName(String className) {
		// The receiver class is looked up in this app's package. Until this runs,
		// updateMediaSession does nothing.
		rcev = new ComponentName(AppContext.getContext().getPackageName(), className);
		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(rcev);
		// A broadcast PendingIntent with request code 0 and no flags.
		this.rctl = new RemoteControl(PendingIntent.getBroadcast(AppContext.getContext(), 0, mediaButtonIntent, 0));
	}


	/**
	 * Applies only when cobraId equals the tag's second part, for example tag "x,42" and cobraId
	 * 42, and only when a local listener and playingData exist. Only the local listener is told.
	 * The metadata is rebuilt as in updateMediaSession, without requesting focus or registering
	 * media buttons.
	 */
	@Override
	public void setRadioCover(long cobraId, String coverImage) throws RemoteException {
		String radioId = "";
		if (!StringUtils.isNullOrEmpty(tag)) {
			String[] param = tag.split(",");
			if (param != null && param.length > 1) {
				radioId = param[1];
			}
		}
		if ((String.valueOf(cobraId).equals(radioId)) && (this.stateResponse != null) && (this.playingData != null)) {
			this.playingData.coverPath = coverImage;
			LogUtils.debug("Player4_1Widget fireOnPlayingProgramChanged data=%s", this.playingData);
			this.stateResponse.fireOnPlayingProgramChanged(this.tag, this.playingData, true);
			if (this.rctl != null) {
				RemoteControl.MetadataEditor editors = this.rctl.editMetadata(true);
				if (!StringUtils.isEmpty(this.playingData.radioName)) {
					editors.putString(2, this.playingData.radioName);
					editors.putString(1, StringUtils.isEmpty(this.playingData.band) ? this.playingData.radioName : "FM" + this.playingData.band + "-" + this.playingData.radioName);
				}
				if (!StringUtils.isEmpty(this.playingData.programName)) {
					editors.putString(7, this.playingData.programName);
				}
				editors.putLong(9, this.playingData.duration);
				if (!StringUtils.isEmpty(this.playingData.coverPath)) {
					try {
						Bitmap bitmap = ImageUtils.decodeBitmap(new File(this.playingData.coverPath), 320);
						editors.putBitmap(100, bitmap);
					} catch (ImageUtils.ImageException e) {
						LogUtils.error(e);
					}
				}
				editors.apply();
			}
		}
	}

	@Override
	public void registerPlayerStateResponse(IPlayerStateResponse callback) throws RemoteException {
		// Replaces any earlier callback; null stops remote notifications.
		this.remoteStateResponse = callback;
	}

	@Override
	public float getBufferPercent() throws RemoteException {
		// Returns a fraction, not a percentage: 512 of 2048 gives 0.25. With an unknown or zero
		// total it returns 0.
		return (audioManager != null) && (audioManager.getTotalSize() > 0L) ? audioManager.getBufferedSize() * 1.0F / audioManager.getTotalSize() : 0.0F;
	}

	@Override
	public String getUrl() throws RemoteException {
		return currentUrl;
	}

	@Override
	public void setSpeed(float speed) throws RemoteException {
		if (this.audioManager != null) this.audioManager.setSpeed(speed);
	}

	/**
	 * Returns false only when there is no playingData. The current position is saved into
	 * playingData. A null or unchanged url does nothing more but still returns true. Otherwise
	 * playTrack runs with autoPlay set to whether audio was playing, so a paused track stays
	 * paused at the saved position. The new track starts later, on the handler thread.
	 */
	@Override
	public boolean changeQuality(String url) throws RemoteException {
		if (playingData == null) {
			return false;
		}
		int pos = getCurrentPosition();
		int duration = getDuration();
		String tag = this.tag;
		PlayingData data = playingData;
		playingData.position = pos;
		boolean playing = this.audioManager != null ? this.audioManager.isPlaying() : false;
		if (url != null && !url.equals(this.currentUrl)) {
			this.stopPlayback(false);
			this.playTrack(url, tag, pos, duration, playing, data);
		}
		return true;
	}

	@Override
	public void pushPlayingData(final PlayingData pdata) {
		// 覆盖当前正在播放的PlayingData
		if ((playingData == null) || (pdata == null) || (playingData.programId != pdata.programId)) {
			return;
		}
		playingData = pdata;
		if (stateResponse != null) {
			// Both listeners are told with autoPlay true.
			stateResponse.fireOnPlayingProgramChanged(this.tag, pdata, true);
		}
		if (remoteStateResponse != null) {
			try {
				remoteStateResponse.fireOnPlayingProgramChanged(this.tag, pdata, true);
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
	}

	@Override
	public boolean hasBufferToPlay() throws RemoteException {
		if (this.audioManager != null) {
			// Without an engine, nothing counts as buffered.
			return this.audioManager.hasBufferToPlay();
		}
		return false;
	}

	@Override
	public void setNetworkAlert(INetworkAlert na) throws RemoteException {
		// Without an engine, the alert is dropped.
		if (audioManager != null) {
			audioManager.setNetworkAlert(na);
		}
	}

	/**
	 * The lock is built on first use and is not reference-counted, so one release frees any number
	 * of acquires. The isHeld checks mean repeated calls with the same value do nothing.
	 */
	@SuppressLint({"WifiManagerLeak", "Wakelock"})
	public void setWifiLockHeld(boolean held)
	{
		if (this.wifiLock == null)
		{
			WifiManager localWifiManager = (WifiManager)AppContext.getContext().getSystemService("wifi");
			this.wifiLock = localWifiManager.createWifiLock(1, StreamingMediaPlayer.class.getName());
			this.wifiLock.setReferenceCounted(false);
		}
		if ((held) && (!this.wifiLock.isHeld()))
			this.wifiLock.acquire();
		else if ((!held) && (this.wifiLock.isHeld()))
			this.wifiLock.release();
	}

	@SuppressLint("Wakelock")
	private void setWakeLockHeld(boolean held) {
		// A no-op once destroy() has cleared the lock.
		if (this.wakeLock == null) return;

		// Acquires or releases only when the held state actually changes.
		if ((held) && (!this.wakeLock.isHeld()))
		{
			this.wakeLock.acquire();
			LogUtils.debug("StreamingMediaPlayer mWakeLock is acquire");
		} else if ((!held) && (this.wakeLock.isHeld()))
		{
			this.wakeLock.release();
			LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
		}
	}

	/**
	 * Replaces any existing lock but keeps whether it was held. Flags are combined with
	 * ON_AFTER_RELEASE, and the new lock is not reference-counted.
	 */
	private void createWakeLock(int flags) {
		boolean isHeld = false;
		if (this.wakeLock != null) {
			if (this.wakeLock.isHeld()) {
				isHeld = true;
				this.wakeLock.release();
				LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
			}
			this.wakeLock = null;
		}
		this.wakeLock = ((PowerManager)AppContext.getContext().getSystemService("power")).newWakeLock(flags | PowerManager.ON_AFTER_RELEASE, StreamingMediaPlayer.class.getName());
		this.wakeLock.setReferenceCounted(false);
		if (isHeld) {
			this.wakeLock.acquire();
			LogUtils.debug("StreamingMediaPlayer mWakeLock is acquire");
		}
	}

	/**
	 * Read at the next startPlayback and at state 0. Turning it off does not stop a noise clip
	 * that is already playing.
	 */
	@Override
	public void setBuffSoundEnable(boolean enabled)
	{
		this.mBuffSoundEnable = enabled;
	}

	/**
	 * Returns the stored object itself, so changes to it show in later callbacks and metadata.
	 */
	public PlayingData getPlayingData() {
		return playingData;
	}
}
