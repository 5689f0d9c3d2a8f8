/*
 * Plays a remote audio file while it downloads: a download task writes byte ranges into a per-file
 * temp file, and a media player is prepared on that same file once enough bytes past the header
 * are present. The download callback listener updates bufferedPos, endBufferedPos and totalSize,
 * starts the next range when one finishes, and reports progress. The run() loop polls the player
 * state: it pauses into state 5 when the bytes ahead of the play position fall to the minimum
 * buffer, and re-prepares the player when enough bytes arrive. Byte and time positions are
 * converted linearly through the header size, total size and duration. startPlayer() must come
 * before playback, and stopPlayer() ends the loop and releases the player, the stream and the temp
 * file.
 */
package com.dorvinia.audio.player;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorvinia.audio.player.conn.ConnectionListener;
import com.dorvinia.audio.player.conn.ConnectionManager;
import com.dorvinia.audio.player.conn.ConnectionRequest;
import com.dorvinia.audio.player.conn.SplitCallbackListener;
import com.dorvinia.audio.player.conn.SplitTask;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.AudioFormatDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 在线播放器（带缓冲）
 */
class OnlinePlayer extends BasePlayer implements ConnectionListener, SplitTask.NeedCheckNetworkInterface {

	/**
	 * Replaced by each startBufferRequest(); reconnect() reuses it with only its URL reset.
	 */
	ConnectionRequest request; // 当前播放的连接请求
	/**
	 * Set only on the ERR_IO error path and cleared by reconnect(), so connectionChange() resumes
	 * only after an I/O failure.
	 */
	private ConnectionRequest pendingRequest; // 待处理的连接请求（留待网络恢复的时候继续下载）

	private File tempFile; // 临时文件
	private RandomAccessFile tempFileAccess; // 临时文件读写流

	/**
	 * Grows by 64 KiB each time initPlayer() reports too little data, so later checks demand more
	 * bytes while the duration is still unknown.
	 */
	private int bufferSize = 1024 * 64; // 无法按时长换算时使用的最小缓冲大小（字节）
	/**
	 * Raised by 2000 ms on each early completion in onCompletionLogic(), so each stall requires a
	 * longer buffer before playback resumes.
	 */
	private int minBufferTime = 2000; // 放开播放所需要的最小的缓冲时长（毫秒）
	private long curTimePos = 0; // 当前播放位置（毫秒）

	/**
	 * -1 means no task; download callbacks are acted on only when their task id matches this
	 * value, so a removed task's late callbacks are ignored.
	 */
	private int taskId = -1; // 下载任务的ID

	private int retryCount; // 当前重试次数

	/**
	 * Stays 0 for files with no recognised header, so byte positions then start at the beginning
	 * of the file.
	 */
	private long headerSize; // 文件头大小（字节）
	private long startBufferPos; // 下载开始位置（字节）
	private long bufferedPos; // 当前已下载到的位置（字节）
	/**
	 * Exclusive end of the range now being downloaded; 0 or less means no range is known yet,
	 * which canPlay() and run() treat as "more data still to come".
	 */
	private long endBufferedPos; // 当前下载得到的分段文件的下载结束位置(字节)
	private long totalSize; // 文件大小（字节）
	private long duration; // 播放时长（毫秒）
	/**
	 * True only when the task reports result 0; once set, every buffer check passes and later task
	 * errors are ignored.
	 */
	private boolean bufferFinished; // 缓冲是否已经结束
	private long startTime = 0L;
	private long firstHandleTime = 0L;
	private int pauseCount = 0;
	int handleCount = 0;

	private int bufferPercent = 0;
	/**
	 * When true, the constructor also sets suspended, so a preloading player posts no events and
	 * its loop idles until onResume().
	 */
	private boolean preload = false;
	private boolean suspended = false;
	/**
	 * Cleared in onCompletionLogic() so that the next initPlayer() resets and re-prepares the
	 * media player on the larger file.
	 */
	private boolean playerPrepared = false;
	/**
	 * Cleared by stopPlayer() or a failed pause; it ends the run() loop and stops
	 * startBufferRequest() from adding tasks.
	 */
	private boolean running;

	private int connectTimeout;

	/**
	 * 播放任务状态变化消息回调
	 */
	private SplitCallbackListener callbackListener = new SplitCallbackListener() {

		// Last progress fraction (0 to 1) sent with event 14, used to throttle progress events.
		private float lastProgress = 0.0f;

		// Callbacks from other tasks are logged and skipped. For the current task, positions are
		// copied only while it is downloading; -1/-1 means the whole file is present. When the
		// range is complete, the next range starts at its end, or wraps to 0 if it ended at
		// totalSize. Returns whether the task is the current one.
		@Override
		public boolean notifyBufferPos(SplitTask task, Bundle bundle,
				long curBufferedPos, long endBufferedPos) {
			LogUtils.error(
					"notifyBufferPos: startBufferPos = %s, bufferredPos = %s, endPos = %s, taskid = %s, task.getId = %s",
					startBufferPos, curBufferedPos, endBufferedPos, taskId,
					task.getTaskId());
			boolean finished = taskId >= 0 && taskId == task.getTaskId();
			if (finished) {
				if (task.isDownloading()) {
					if (curBufferedPos == -1 && endBufferedPos == -1) {
						bufferedPos = totalSize;
						OnlinePlayer.this.endBufferedPos = totalSize;
					} else {
						bufferedPos = curBufferedPos;
						OnlinePlayer.this.endBufferedPos = endBufferedPos;
					}
				}

				// Posts progress only when it has grown by more than one percentage point, e.g.
				// 0.125 is skipped after 0.12 but 0.131 is sent.
				if (totalSize > 0 && 1.0f * bufferedPos / totalSize - lastProgress > 0.01f) {
					lastProgress = 1.0f * bufferedPos / totalSize;
					postEvent(14, 0, lastProgress);
				}
				if (bufferedPos == OnlinePlayer.this.endBufferedPos) {

					// 剩余时长可以播放好了，再发起新的下载范围应该设置为下载结束位置endBufferedPos开始下载直到totalSize结束
					LogUtils.error(
							"range: curBufferedPos = %s, endBufferedPos = %s",
							bufferedPos, OnlinePlayer.this.endBufferedPos);
					if (OnlinePlayer.this.endBufferedPos == totalSize) {
						// 那么下一个范围起始位置应该从0开始
						startBufferPos = 0;
					} else {
						// 一段结束，那么下一个范围起始位置应该从前一段范围的结束位置开始
						startBufferPos = OnlinePlayer.this.endBufferedPos;
					}
					startBufferRequest();
				}

				// While preloading, the task is paused once enough is buffered: off Wi-Fi after a
				// tenth of the range end, on Wi-Fi after a quarter, e.g. 100,000 and 250,000 bytes
				// for an end of 1,000,000.
				if (suspended) {
					if (endBufferedPos <= 0) {
						return finished;
					}

					if (!NetworkUtils.isWifi(AppContext.getContext())) {
						if ((curBufferedPos > endBufferedPos / 10)) {
							pauseTask2();
						}
					} else {
						if (curBufferedPos > endBufferedPos / 4)
							pauseTask2();
					}
				}
			}
			return finished;
		}

		@Override
		public boolean receiveData(SplitTask task, Bundle bundle, byte[] cache) {
			return true;
		}

		// Maps the task's error level to a reported error, then stops the player with event 2 only
		// if the data ahead of the play position is within the minimum buffer and no seek is
		// pending (seekPos equals curTimePos, or nothing has played yet). Errors after buffering
		// finished, or with no bundle, are ignored.
		@Override
		public void notifyError(SplitTask task, int errLevel, int errCode,
				Bundle bundle) {
			LogUtils.error(
					"[OnLinePlayer notifyError] isBufferedFinished = %s, errType = %s, errCode = %s, taskId = %s, this.taskid = %s， curState = %s",
					bufferFinished, errLevel, errCode, task.getTaskId(), taskId,
					getPlayerState());
			if (bundle == null) {
				return;
			}
			if (bufferFinished) {
				return;
			}
			int taskId = task.getTaskId();

			retryCount = bundle.getInt("retry");
			if (taskId == OnlinePlayer.this.taskId) {
				switch (errLevel) {
				case -6:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_DISK",
							errLevel);
					reportError(1, -100L);
					break;
				case -2:
					LogUtils.error("[OnLinePlayer notifyError] (%s) ERR_IO",
							errLevel);
					reportError(2, errCode);
					pendingRequest = request;
					break;
				case -7:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_REDIRECT",
							errLevel);
					reportError(5, 3L);
					break;
				case -5:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_CANCEL",
							errLevel);
					break;
				case -1:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_TIMEOUT",
							errLevel);
					reportError(2, 2L);

					break;
				case -8:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_INIT_TASK",
							errLevel);
					reportError(6, -100L);

					break;
				default:
					LogUtils.error(
							"[OnLinePlayer notifyError] (%s) ERR_REQUEST or ERRSERVER",
							errLevel);
					// Level 0, code 0 and 2xx response codes are not reported as errors.
					if (errLevel != 0
							&& errCode != 0
							&& (errCode < 200 || errCode >= 300)) {
						reportError(2, errCode);
					}
					break;
				}
				long minBufferBytes = minBufferBytes(minBufferTime);
				long curPausePos = headerSize + msToBytes(curTimePos);
				if ((bufferedPos - curPausePos <= minBufferBytes)
						&& (seekPos == curTimePos || curTimePos == 0)) {
					postEvent(2, errorCode, tag);
					setPlayerState(2);
					running = false;
				}
			}
		}

		// Result 0 marks buffering as complete; events 13 and 14 (with progress 1.0) are posted
		// for any result.
		@Override
		public void notifyFinish(SplitTask task, int result, int responseCode,
				Bundle bundle) {
			bufferFinished = result == 0;
			LogUtils.error("[notifyFinish] isBufferedFinished = %s",
					bufferFinished);
			if (bundle != null) {
				retryCount = bundle.getInt("retry");
			}
			postEvent(13, 0, null);
			postEvent(14, 0, 1.0f);
		}

		@Override
		public boolean notifyTotalSize(SplitTask task, long total) {
			LogUtils.error("notifyTotalSize: total = %s", total);
			if (totalSize != total) {
				totalSize = total;
				try {
					if (tempFileAccess != null) {
						long fileLength = tempFileAccess.length();
						if (fileLength != totalSize) {// 如果总长度和真实长度不一致，则调整真实长度与文件总长度相同，以使MediaPlayer可以正常计算播放时长
							tempFileAccess.setLength(totalSize);
						}
					}
				} catch (IOException e) {
					LogUtils.error(e);
				}
			}
			return false;
		}

		@Override
		public void notifyRetryCount(SplitTask task, int retry) {
			if (taskId == task.getId()) {
				retryCount = retry;
			}
		}

		// Early in a new range, while less than two seconds' worth of bytes past startBufferPos
		// has arrived and the state is neither 1 nor 2, connect step 1 pauses playback into state
		// 5 and records the current time as the seek target.
		@Override
		public void notifyConnectStep(SplitTask task, int step) {
			if (bufferedPos >= startBufferPos
					&& bufferedPos - startBufferPos < minBufferBytes(2000)
					&& getPlayerState() != 2
					&& getPlayerState() != 1) {

				if (seekPos != curTimePos
						&& curTimePos != 0) {
					seekPos = (int) curTimePos;
				}
				switch (step) {
				case 1:
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
					setPlayerState(5);
					break;
				default:
				}
			}
		}
	};

	/**
	 * 构造函数
	 */
	public OnlinePlayer(Context context, String userAgent, String url,
			int streamType, EventListener listener, int retryCount,
			boolean cacheEnabled, int connectTimeout) {
		// Delegates with preload disabled.
		this(context, userAgent, url, streamType, listener, retryCount,
				cacheEnabled, false, connectTimeout);
	}

	/**
	 * 构造函数
	 */
	public OnlinePlayer(Context context, String userAgent, String fileKey,
			int streamType, EventListener listener, int retryCount,
			boolean cacheEnabled, boolean isPreload, int connectTimeout) {
		// fileKey is both the download URL and the key of the temp file.
		super(context, userAgent, fileKey, streamType, retryCount, listener);
		this.fileKey = fileKey;
		this.currentUrl = fileKey;

		pauseCount = 0;
		handleCount = 0;
		this.connectTimeout = connectTimeout;
		this.cacheEnabled = cacheEnabled;
		running = true;
		handleCount = 0;
		this.preload = isPreload;
		if (preload) {
			this.suspended = true;
		}
	}

	/**
	 * 暂停下载任务及恢复下载任务
	 */
	private void pauseTask2() {
		// Both helpers do nothing while no task is registered.
		if (taskId != -1) {
			ConnectionManager.getInstance().getTaskService().pauseTask(taskId);
		}
	}

	private void resumeTask2() {
		if (taskId != -1) {
			ConnectionManager.getInstance().getTaskService().resumeTask(taskId);
		}
	}

	/**
	 * 初始化播放器
	 * 
	 * @return 0表示可以播放，1表示缓冲不足，-2表示磁盘空间不足，其他表示失败
	 */
	private int initPlayer() {
		// Defaults to -1, so with no media player the result is a failure.
		int flag = -1;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				playerPrepared = true;
				playing = true;

				// An already playing player needs no preparation; only the state is corrected to
				// 0.
				if (getPlayerState() != 0){
					setPlayerState(0);
				}
				return 0;
			}

			try {
				// Opened lazily because onCompletionLogic() closes the stream to force a fresh
				// prepare.
				if (tempFileAccess == null) {
					tempFileAccess = new RandomAccessFile(tempFile, "rw"); // 打开文件缓冲文件
				}
			} catch (Exception e) {
				LogUtils.error(e, "OnLinePlayer FILE NOT FOUND");
			}

			try {
				if (tempFileAccess != null) {
					if (!playerPrepared) {
						mediaPlayer.reset();
						// A non-zero result from the header check stays as the return value, so 1
						// means "wait for more data".
						flag = readHeaderSize(); // 试图读取文件头
						tempFileAccess.seek(0); // 将文件流重置到文件头位置

						if (flag == 0) {
							LogUtils.error(
									"initPlayer totalSize = %s, fileLength = %s, curBufferedPos = %s, headerSize = %s",
									totalSize, tempFileAccess.length(),
									bufferedPos, headerSize);
							// With an unknown total, the current file length is taken as the
							// total; otherwise the file is stretched to the total so that the
							// duration can be computed.
							if (totalSize <= 0) {
								totalSize = tempFileAccess.length();
							} else {
								tempFileAccess.setLength(totalSize);
							}
							// Only the header is present, so there is nothing playable yet.
							if (bufferedPos <= headerSize && !bufferFinished) {
								flag = 1;
							} else {
								try {
									mediaPlayer.setDataSource(
											tempFile.getAbsolutePath(),
											totalSize);
									mediaPlayer.prepare();
									mediaPlayer.setSpeed(speed);
								} catch (IOException e) {
									LogUtils.error(e);
									OnlineTempFileUtils
											.discardTempFile(fileKey);
									postEvent(
											2,
											5,
											tag);
									// Rethrown into the outer catch, which returns -1.
									throw e;
								}
								duration = mediaPlayer.getDuration();
								playerPrepared = true;
							}
						}
					} else {
						flag = 0;
					}
					if (playerPrepared) {
						LogUtils.error(
								"initPlayer seekTo = %s, curTimePos = %s",
								seekPos, curTimePos);
						playing = true;
						// A pending seek that differs from the current time restarts buffering at
						// the target, so preparation reports 1 until that data arrives; if it
						// equals the current time, the player just seeks there and the pending
						// seek is cleared.
						if (seekPos > 0) {
							if (seekPos != curTimePos){
								seekTo(seekPos);
								flag = 1;
							}else {
								mediaPlayer.seekTo(seekPos);
								seekPos = 0;
							}
						} else { // 如果当前缓存的数据超过缓冲区限制，则放开播放
							long canPlaySize = minBufferBytes(minBufferTime);
							LogUtils.error(
									"canPlaySize = %s, curBufferedPos = %s",
									canPlaySize, bufferedPos);
							// Playback may start only when buffering is finished or the bytes past
							// the header reach the minimum buffer; otherwise the result is 1.
							if (bufferFinished
									|| (bufferedPos - headerSize) >= canPlaySize) {
							}else
								 flag = 1;
							
						}
					}
				}
			} catch (Exception e) {
				flag = -1;
				LogUtils.error(e, "OnLinePlayer initPlayer");
				String desc = e.getMessage();
				// A full disk is told apart by its exception message and returns -2, which run()
				// reports as its own error.
				if (desc != null && desc.contains("No space left on device")) {
					flag = -2;
				}
			}
		}
		LogUtils.error("initPlayer return flag = %s", flag);
		return flag;
	}

	/**
	 * 解析文件头大小，结果保存到headerSize
	 * 
	 * @return 0表示成功，1表示已下载的数据不足，-1表示出错
	 */
	private int readHeaderSize() {
		int flag = 0;
		if (tempFileAccess == null) {
			flag = -1;
		} else if (bufferFinished || bufferedPos >= 10) {
			if (headerSize > 0) {
			} else {
				try {
					byte[] buffer = new byte[10];
					tempFileAccess.seek(0);
					tempFileAccess.read(buffer);
					// MP4 layout: a 4-byte big-endian box size followed by a 4-byte type. The walk
					// jumps from box to box until it finds "mdat", and the header is everything
					// before that box. E.g. ftyp size 32: after reading 8 bytes the pointer is 8,
					// so it seeks to 8-8+32=32; a 5000-byte box there leads to 5032, where "mdat"
					// gives headerSize 5032.
					if (buffer[4] == (byte) 'f' && buffer[5] == (byte) 't'
							&& buffer[6] == (byte) 'y'
							&& buffer[7] == (byte) 'p') {
						long header = (0xFF & buffer[0]) << 24
								| (0xFF & buffer[1]) << 16
								| (0xFF & buffer[2]) << 8
								| (0xFF & buffer[3]);
						tempFileAccess.seek(8);
						do {
							// The next box header must already be downloaded unless buffering has
							// finished; otherwise the result is 1 and headerSize stays unset for a
							// later attempt.
							if (bufferFinished
									|| tempFileAccess.getFilePointer() - 8
											+ header <= bufferedPos) {
								tempFileAccess.seek((tempFileAccess
										.getFilePointer() - 8 + header));
								tempFileAccess.read(buffer, 0, 8);
								header = (0xFF & buffer[0]) << 24
										| (0xFF & buffer[1]) << 16
										| (0xFF & buffer[2]) << 8
										| (0xFF & buffer[3]);
								LogUtils.error(
										"buffer = %s(%s), header = %s, filePointer = %s, curBufferedPos = %s",
										new String(buffer, 0, 8),
										bytesToHex(buffer, 0, 8), header,
										tempFileAccess.getFilePointer(),
										bufferedPos);
							} else {
								flag = 1;
								break;
							}
						} while (buffer[4] != (byte) 'm'
								|| buffer[5] != (byte) 'd'
								|| buffer[6] != (byte) 'a'
								|| buffer[7] != (byte) 't');
						if (flag != 1) {
							headerSize = tempFileAccess.getFilePointer() - 8; // 头长度
						}
					} else if (buffer[0] == (byte) 'I'
							&& buffer[1] == (byte) 'D'
							&& buffer[2] == (byte) '3') {
						// 判断ID3v2头信息
						headerSize = (buffer[6] << 21) + (buffer[7] << 14)
								+ (buffer[8] << 7) + buffer[9];
					} else if (AudioFormatDetector.isId3Header(buffer, 10)) {
					
					} else {// 如果都不是则是无头文件
							// 该文件没有文件头，会尝试从第一段数据播放
					}
				} catch (Exception e) {
					LogUtils.error(e);
					flag = -1;
				}
				LogUtils.error("[readHeaderSize] initPlayer headSize = %s", headerSize);
			}
		} else {
			flag = 1;
		}
		return flag;
	}

	/**
	 * Formats bytes from start up to but not including end as lowercase hex with a trailing comma,
	 * e.g. bytes 0x0A and 0xFF give "[a,ff,]"; used only in logging.
	 */
	private String bytesToHex(byte[] bytes, int start, int end) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (; start < end; start++)
			sb.append(Integer.toHexString(bytes[start] & 0xFF) + ",");
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 释放临时文件
	 */
	private void releaseTempFile() {
		// The stream is closed first; the file at the utility's absolute path for fileKey is
		// deleted only when buffering finished. Failures are swallowed so tempFile is always
		// cleared.
		try {
			if (tempFileAccess != null) {
				tempFileAccess.close();
				tempFileAccess = null;
			}
			if (tempFile != null) {
				if (bufferFinished) {
					String tempAbsoluteFile = OnlineTempFileUtils
							.getTempAbsolutePath(fileKey);
					if (tempAbsoluteFile != null) {
						File tempFile2 = new File(tempAbsoluteFile);
						try {
							if (tempFile2.exists()){
								tempFile2.delete();
							}
						} catch (Exception e) {
							LogUtils.error(e, "OnLinePlayer");
						}
					}
				}
			}
		} catch (Exception e) {
		}
		tempFile = null;
	}

	/**
	 * 网络改变或者网络恢复的时候重新下载
	 */
	private void reconnect() {
		try {
			LogUtils.error("network available again,continue the buffer task failed");
			if (tempFileAccess != null) {
				try {
					// Restores the full length before resuming, then downloads from the byte
					// matching the player's current position.
					tempFileAccess.setLength(getTotalSize());
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				request.setUrl(fileKey);
				taskId = ConnectionManager.getInstance().getTaskService().addCommnTask(request,
						3,
						headerSize + msToBytes(mediaPlayer.getCurrentPosition()),
						getTempFilePath(), callbackListener, this);
				pendingRequest = null;
			}
		} catch (Exception e) {
			LogUtils.error(e, "OnLinePlayer");
		}
	}

	/**
	 * 将播放时长转换为相应的文件字节位置
	 * 
	 * @param msec
	 *            毫秒
	 */
	private long msToBytes(long msec) {
		// Linear mapping over the audio bytes after the header. E.g. totalSize 1,000,000,
		// headerSize 40,000, duration 240,000 ms: 60,000 ms gives 60000*960000/240000 = 240,000
		// bytes. Before the duration is known the result is 0.
		if (duration > 0 && totalSize > headerSize) {
			return msec * (totalSize - headerSize) / duration;
		} else {
			return 0;
		}
	}

	private void updateCurTime(boolean force) {
		synchronized (this) {
			try {
				long tmpPos = getPlayPosition();
				// A zero reading keeps the previous time unless forced, so a stopped or resetting
				// player does not reset the position used by the buffer checks.
				if (force || tmpPos != 0) {
					curTimePos = tmpPos;
				}
			} catch (Exception e) {
			}
		}
	}

	private String getTempFilePath() {
		String tempFilePath = OnlineTempFileUtils
				.getTempFilePath(fileKey);
		LogUtils.error("tempFile = %s", tempFilePath);
		return tempFilePath;
	}

	/**
	 * On a connected non-Wi-Fi network that needs a check, nothing is downloaded; while waiting in
	 * state 4 or 5 without enough data the player pauses and shows the alert. Otherwise a new GET
	 * request is registered from startBufferPos.
	 */
	private void startBufferRequest() {
		// 移动网络下需要提示时，不发起下载，必要时暂停并提示
		if (needCheckNetwork() && NetworkUtils.isNetworkConnected(AppContext.getContext())
				&& !NetworkUtils.isWifi(AppContext.getContext())) {
			if (getPlayerState() == 4
					|| getPlayerState() == 5) {
				if (!canPlay()) {
					pausePlayer();
					showNetworkAlert();
				}
			}
		} else {
			currentUrl = fileKey;
			request = new ConnectionRequest(currentUrl, tag, headers,
					connectTimeout);
			request.setMethod("GET");

			LogUtils.error("range sendRequest request.url = %s, startBufferPos = %s", request.getUrl(), startBufferPos);

			// Same lock as stopPlayer(), so once running is cleared no new task can be added after
			// the old one was removed.
			synchronized (callbackListener) {
				if (running) {
					taskId = ConnectionManager.getInstance().getTaskService().addCommnTask(request,
							3, startBufferPos,
							getTempFilePath(), callbackListener, this);
				}
			}

			LogUtils.error("%s start the taskid = %s tag = %s",
					(preload ? "Preload" : "Play"), taskId, tag);
		}
	}

	private void removeTask2() {
		if (taskId != -1) {
			LogUtils.error("%s remove the taskid = %s tag = %s",
					(preload ? "Preload" : "Play"), taskId, tag);
			ConnectionManager.getInstance().getTaskService().removeTask(taskId);
			// Reset so that callbacks from the removed task no longer match.
			taskId = -1;
		}
	}

	@Override
	public boolean canPlay() {
		// Unfinished downloads may play only if the bytes beyond the play position exceed the
		// minimum buffer, or if the current range has ended at or before that position. E.g.
		// header 40,000, play position 60,000 ms gives 280,000; with bufferedPos 285,000 and a
		// minimum of 8,000, 5,000 bytes ahead is too little.
		boolean doPlay = true;
		if (!bufferFinished) {

			// 根据已缓存时长判断是暂停播放还是继续播放
			long curPausePos = headerSize + msToBytes(curTimePos);
			long bufferedSize = bufferedPos - curPausePos;
			long canPlayedSize = minBufferBytes(minBufferTime);

			LogUtils.error(
					"curPausePos = %s, bufferedSize = %s, canPlayedSize = %s, endBufferedPos = %s",
					curPausePos, bufferedSize, canPlayedSize, endBufferedPos);
			if ((endBufferedPos <= 0 || endBufferedPos > curPausePos)
					&& bufferedSize <= canPlayedSize) {
				doPlay = false;
			}
		}
		return doPlay;
	}

	@Override
	protected long getBufferedSize() {
		// Reports the full size once complete, since bufferedPos may only cover the last range.
		return bufferFinished ? totalSize : bufferedPos;
	}

	@Override
	protected long seekTo(int seekToPos) {
		// seekLock is static, so seeks and the canPlay() check in run() of every instance share
		// one lock.
		synchronized (seekLock) {
			LogUtils.error("seekTo_to_setRange.... seekTo function cancelTask");
			// The old range is cancelled first so its callbacks no longer move bufferedPos.
			removeTask2();
			int res = 0;

			long seekToSizePos = msToBytes(seekToPos) + headerSize;
			LogUtils.error("seekToSizePos = %s, seekToPos = %s", seekToSizePos,
					seekToPos);
			if (seekToPos >= 0 && totalSize > 0) {
				int state = getPlayerState();
				LogUtils.error("state = %s", state);
				// Seeks are accepted only in states 0, 6, 1, 5 and 4; otherwise the result is 0
				// and nothing changes.
				if (state == 0
						|| state == 6
						|| state == 1
						|| state == 5
						|| state == 4) {
					res = seekToPos;
					seekPos = seekToPos;
					// With the whole file present the player seeks at once; otherwise it pauses,
					// waits in state 5 (unless paused by the user) and run() re-prepares it later.
					if (bufferFinished) {
						mediaPlayer.seekTo(seekToPos);
						updateCurTime(true);
						playing = true;
						if(getPlayerState() == 5)
							setPlayerState(0);
					} else {
						try {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.pause();
							}
							curTimePos = seekToPos;
							playing = false;
						} catch (Exception e) {
							running = false;
							stopPlayer();
							LogUtils.error(e, "OnLinePlayer");
						}
						if (state != 1) {
							setPlayerState(5);
						}
					}

					// Download restarts one second before the target. With the numbers from
					// msToBytes, 30,000 ms becomes 29,000 ms, so 40,000 + 116,000 = 156,000.
					// bufferedPos moves to the new start only if that start lies before the old
					// start or beyond the data already held.
					int seekToSampleTime = seekToPos - 1000;
					long bufferPos = startBufferPos;
					startBufferPos = seekToSampleTime > 0 ? headerSize
							+ msToBytes(seekToSampleTime) : 0;
					if (startBufferPos < bufferPos
							|| startBufferPos > bufferedPos) {
						bufferedPos = startBufferPos;
					}
					LogUtils.error(
							"seekTo_to_setRange.... seekTo function set curBufferedPos = %s",
							bufferedPos);

					LogUtils.error(
							"seekToSizePos = %s, seekToPos = %s, startBufferPos = %s",
							seekToSizePos, seekToPos, startBufferPos);

					endBufferedPos = totalSize > 0 ? totalSize : Long.MAX_VALUE - 1;
					// In the paused state 1 no download starts; resumePlay() starts it later.
					if (state != 1) {
						startBufferRequest();
					}
				}
			}
			return res;
		}
	}

	@Override
	protected void postEvent(int type, int arg, Object obj) {
		// Suspended (preloading) players stay silent.
		if (!suspended) {
			super.postEvent(type, arg, obj);
		}
	}

	@Override
	public void connectionChange(Context context) {
		// Resumes only on Wi-Fi, and only after an I/O failure left a pending request.
		if (pendingRequest != null
				&& NetworkUtils.isWifi(AppContext.getContext())) {
			reconnect();
		}
	}

	@Override
	protected void onCompletionLogic(ILizhiMediaPlayer ln) {
		LogUtils.error("OnLinePlayer onCompletionLogic");
		// Shares completionLock with run(), so it runs only while the loop is waiting.
		synchronized (completionLock) {
			// Within 2 s of the duration, counts as a real end and posts event 1; earlier, the
			// player has only run out of prepared data.
			if (duration > 0 && curTimePos + 2000 >= duration) {
				curTimePos = duration;
				postEvent(1, 0, null);
				return;
			}

			seekPos = (int) curTimePos;
			minBufferTime += 2000;

			boolean doPlay = canPlay();

			LogUtils.debug(
					"OnLinePlayer first piece on completion involked doplay = %s, canPlayTime = %s, taskId = %s",
					doPlay, minBufferTime, taskId);
			
			ln.pause();
			
			setPlayerState(5);
			
			// With enough data, the player is marked unprepared and the stream closed, so run()
			// re-prepares on the grown file and seeks to seekPos; otherwise a download is started
			// unless one is already running.
			if (doPlay) {
				playerPrepared = false;
				if (tempFileAccess != null) {
					try {
						tempFileAccess.close();
					} catch (IOException e) {
					}
					tempFileAccess = null;
				}
			} else {
				if (taskId == -1
						|| (taskId != -1 && !ConnectionManager.getInstance().getTaskService()
								.isRunningTask(taskId))) {
					startBufferRequest();
				}
			}

		}
	}

	@Override
	protected boolean isActive() {
		int state = getPlayerState();
		return state == 0
				|| state == 4
				|| state == 5;
	}

	@Override
	protected long getTotalSize() {
		return totalSize;
	}

	@Override
	protected long getCurrentTime() {
		return curTimePos;
	}

	@Override
	protected long getDuration() {
		return duration;
	}

	@Override
	protected boolean startPlayer() {
		// The temp file and its parent folders are created before downloading; a failure posts
		// event 2 with 6 and returns false. The run loop is then started if it is not already
		// alive.
		bufferFinished = false;
		setPlayerState(4);

		tempFile = new File(getTempFilePath());

		File parentFile = tempFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		try {
			if (!tempFile.exists()) {
				tempFile.createNewFile();
				OnlineTempFileUtils
				.markTempFileCreated(fileKey);
			}
		} catch (IOException e) {
			LogUtils.error(e, "OnLinePlayer");
			postEvent(2,
					6, tag);
			return false;
		}
		startTime = System.currentTimeMillis();
		startBufferRequest();

		try {
			if (!isAlive()) {
				start();
			}
		} catch (IllegalThreadStateException e) {
			LogUtils.error(e, "OnLinePlayer");
			return false;
		}

		return true;
	}

	@Override
	protected void pausePlayer() { // 非WiFi网络下同时移除下载任务
		if (mediaPlayer != null) {
			setPlayerState(1);
			if (playing) {
				mediaPlayer.pause();
			}

			if (!NetworkUtils.isWifi(context)) {
				removeTask2();
			}

		} else {
			setPlayerState(2);
		}
	}

	@Override
	protected void handlePlay() {
		// Called by run() after a successful initPlayer(); a suspended player does nothing. Not
		// enough data means a download is started instead, unless one is running.
		if (mediaPlayer != null && playing && !suspended) {
			boolean doPlay = canPlay();
			if (doPlay) {
				startPlayback(doPlay);
			} else if (taskId == -1
					|| (taskId != -1 && !ConnectionManager.getInstance().getTaskService()
							.isRunningTask(taskId))) {
				startBufferRequest();
			}
			if (handleCount == 0) {
				firstHandleTime = System.currentTimeMillis();
				handleCount++;
			}
		}
	}

	@Override
	protected void markPlaying() {
		if (mediaPlayer != null) {
			setPlayerState(0);
		}
	}

	@Override
	protected void resumePlay() {
		if (mediaPlayer != null) {
			if (!playing) {
				setPlayerState(5);
				if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
					postEvent(2,
							2, tag);
				} else if (taskId == -1
						|| (taskId != -1 && !ConnectionManager.getInstance().getTaskService()
								.isRunningTask(taskId))) {
					startBufferRequest();
				}
			} else if (canPlay()) {
				mediaPlayer.start();
				setPlayerState(0);
			} else {
				setPlayerState(5);
				if (taskId == -1
						|| (taskId != -1 && !ConnectionManager.getInstance().getTaskService()
								.isRunningTask(taskId))) {
					startBufferRequest();
				}
			}
		}
	}

	// 终止
	@Override
	protected void stopPlayer() {
		// running is cleared and the task removed under the listener lock first, so no callback or
		// request starts new work while the player, stream and temp file are released.
		super.stopPlayer();
		synchronized (callbackListener) {
			running = false;
			removeTask2();
		}
		setPlayerState(2);
		if (mediaPlayer != null) {
			synchronized (this) {
				try {
					if (mediaPlayer != null) {
						if (playerPrepared) {
							mediaPlayer.stop();
						}
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception e) {
					LogUtils.error(e, "OnLinePlayer");
				}
			}
		}
		if (tempFileAccess != null) {
			try {
				tempFileAccess.close();
			} catch (IOException e) {
				LogUtils.error(e, "OnLinePlayer");
			}
			tempFileAccess = null;
		}

		duration = 0;
		seekPos = 0;

		bufferedPos = 0;
		endBufferedPos = 0;
		releaseTempFile();

		// Cleared last; the player cannot be restarted after this.
		context = null;
	}

	@Override
	public void run() {
		// Holds completionLock throughout; each wait() releases it. States 0 and 6 check for
		// underrun every 100 ms; states 4 and 5 try to prepare and start the player; state 1 only
		// waits; any other state waits 500 ms.
		synchronized (completionLock) {
			while (running) {
				switch (getPlayerState()) {
				case 0:
				case 6:
					if (suspended) {
						try {
							completionLock.wait(500);// 挂起状态下等待，释放CPU
						} catch (InterruptedException e) {
						}
						continue;

					}
					bufferPercent = 100;
					updateCurTime(false);
					// 根据已缓存时长判断是暂停播放还是继续播放
					if (!bufferFinished && endBufferedPos > 0) {
						long canPlayedSize = minBufferBytes(minBufferTime);
						long curPlayPos = headerSize
								+ msToBytes(curTimePos);

						// Underrun: too few bytes are left ahead of the play position while the
						// current range still extends past it, so playback pauses into state 5 and
						// resumes from the same time.
						if ((bufferedPos - curPlayPos <= canPlayedSize)
								&& (endBufferedPos > curPlayPos)) {

							try {
								pauseCount++;
								mediaPlayer.pause();
							} catch (Exception e) {
								running = false;
								stopPlayer();
								LogUtils.error(e, "OnLinePlayer");
							}
							setPlayerState(5);
							seekPos = (int) curTimePos;
							LogUtils.error("playing to pause: seekTo = %s",
									seekPos);

							if (taskId == -1
									|| (taskId != -1 && !ConnectionManager
											.getInstance().getTaskService().isRunningTask(
													taskId))) {
								startBufferRequest();
							}
						}
					}

					try {
						completionLock.wait(100);
					} catch (InterruptedException e) {
					}
					continue;
				case 1:
					break;
				case 4:
				case 5:
					playing = false;
					break;
				default:
					try {
						completionLock.wait(500);
					} catch (InterruptedException e) {
					}
					continue;
				}

				boolean doplay = false;
				synchronized (seekLock) {
					doplay = canPlay();
				}

				LogUtils.debug(
						"OnLinePlayer case init,buffering,puased... doplay = %s, canPlayTime = %s",
						doplay, minBufferTime);
				bufferPercent = bufferFinished ? 100 : bufferPercent;

				// Rechecked because a pause may have arrived while waiting for seekLock.
				if (getPlayerState() != 1) {
					if (doplay) {
						bufferPercent = 100;
						int res = initPlayer();
						LogUtils.debug("initPlayer result =%s", res);
						if (res == 0) {
							handlePlay();
						} else if (res == 1) {
							// 预缓冲过少，加大最小缓冲大小
							bufferSize += 65536;
							setPlayerState(5);
						} else if (res == -2) {
							setPlayerState(2);
							OnlineTempFileUtils
							.discardTempFile(fileKey);
							postEvent(2,
									1,
									tag);
						} else {
							setPlayerState(2);
							OnlineTempFileUtils
							.discardTempFile(fileKey);
							postEvent(2,
									3,
									tag);
						}
					}
				}

				try {
					completionLock.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Bytes for a playing time, at least one byte; e.g. 2000 ms with the msToBytes numbers gives
	 * 8,000. Falls back to bufferSize (64 KiB at first) while the duration is unknown.
	 */
	private long minBufferBytes(int bufferTime) {
		long minNeedBufferSize = 0;
		if (duration > 0) {
			minNeedBufferSize = bufferTime * (totalSize - headerSize)
					/ duration;
		}
		return minNeedBufferSize > 0 ? minNeedBufferSize : bufferSize;
	}

	/**
	 * Ends preloading: events flow again and a download paused at its threshold continues, or, if
	 * buffering already finished, event 13 is posted.
	 */
	public void onResume() {
		suspended = false;
		if (bufferFinished) {
			postEvent(13, 0,
					null);
		} else {
			resumeTask2();
		}
		startTime = System.currentTimeMillis();
	}

	/**
	 * Static, so completion handling and the run loops of all instances share this lock.
	 */
	private static final Object completionLock = new Object();
	private static final Object seekLock = new Object();

	private INetworkAlert networkAlert;

	public void setNetworkAlert(INetworkAlert alert) {
		networkAlert = alert;
	}

	@Override
	public boolean needCheckNetwork() {
		boolean need = false;
		if (networkAlert != null) {
			try {
				need = networkAlert.needCheckNetwork();
			} catch (RemoteException e) {
				LogUtils.error(e);
				need = false;
			}
		}
		LogUtils.error("zhangsan needCheckNetwork need = %s", need);
		return need;
	}

	private void showNetworkAlert() {
		if (networkAlert != null) {
			try {
				networkAlert.showOrSaveNetworkAlertState();
			} catch (RemoteException e) {
				LogUtils.error(e);
			}
		}
	}

	/**
	 * Set by the constructor and not used further here.
	 */
	public final boolean cacheEnabled;
	public String fileKey;
	private String currentUrl;
}
