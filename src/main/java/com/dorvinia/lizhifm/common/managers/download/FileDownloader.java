/*
 * Downloads a URL into a local file, resuming from the file's current length, and keeps the
 * expected total size in a sidecar "<name>.prop" properties file next to it. A file counts as
 * complete when its length equals that saved size. Callers for the same URL share one download:
 * the first caller runs up to three attempts while later callers only add a listener to the
 * per-URL list in listenersByUrl and return false at once. All access to that map is synchronized
 * on the class. The list is removed when the download ends.
 */
package com.dorvinia.lizhifm.common.managers.download;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class FileDownloader {

	public interface OnDownloadListener{
		void onProgressChanged(float progress);
		void onDownloadFailed(Exception e);
	}

	/**
	 * Maps each URL to the listeners waiting on it. A key is present only while a download for
	 * that URL is running or has listeners waiting.
	 */
	private static HashMap<String,List<OnDownloadListener>> listenersByUrl = new HashMap<String, List<OnDownloadListener>>();

	public static synchronized boolean isDownloading(String fileUrl) {
		return listenersByUrl.containsKey(fileUrl);
	}

	/**
	 * 利用Properties来判断文件是否下载完成了
	 */
	public static boolean isDownloadComplete(File file) {
		// The "size" value is read from the file's ".prop" sidecar. If the sidecar is missing, an
		// empty one is created as a side effect. A missing or unparsable size stays -1, which no
		// file length can equal.
		File prop = file;
		Properties properties = loadProgressProperties(prop);
		long fileTotalSize = -1;
		try {
			fileTotalSize = Long.parseLong(properties.getProperty(
					"size", "-1"));
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return  (file.exists() && file.length() == fileTotalSize);
	}

	public static synchronized void addDownloadListener(String fileUrl,OnDownloadListener listener){
		List<OnDownloadListener> listeners = listenersByUrl.get(fileUrl);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<OnDownloadListener>();
			listenersByUrl.put(fileUrl, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * Returns true when the file is already complete or the download succeeds. Returns false for a
	 * null file, for a caller that joined a download already running, or after three failed
	 * attempts.
	 */
	public static boolean downloadFile(final String url,File file,OnDownloadListener listener){
		if (file == null) {
			return false;
		}
		File dir = file.getParentFile();
		if (!dir.exists()){
		    dir.mkdirs();
		}

		boolean isDownloading = false;
		
		Properties properties = loadProgressProperties(file);
		long fileTotalSize = -1;
		try {
			fileTotalSize = Long.parseLong(properties.getProperty(
					"size", "-1"));
		} catch (Exception e) {
			LogUtils.error(e);
		}
		
		// A finished file returns here before the listener is registered, so that listener
		// receives no callbacks.
		if (file.exists() && file.length() == fileTotalSize){
			return true;
		}

		synchronized (FileDownloader.class) {
			List<OnDownloadListener> listeners = listenersByUrl.get(url);
			// A non-empty list means another thread owns this URL. This caller's listener stays in
			// that list, so it still gets the final progress of 1 or onDownloadFailed from the
			// owning thread.
			if (listeners != null && listeners.size() > 0) {
				isDownloading = true;
			}
			if (listeners == null) {
				listeners = new CopyOnWriteArrayList<OnDownloadListener>();
				listenersByUrl.put(url, listeners);
			}
			listeners.add(listener);
		}

		
		for (int i = 0; i < 3; i++) {
			if (isDownloading) {
				return false;
			}
			FileOutputStream propertyOut = null;
			try {
				// Opening the sidecar for writing truncates it on every attempt, so the size has
				// to be stored again further down.
				propertyOut = new FileOutputStream(new File(file.getParent(),
						file.getName() + ".prop"));
				
				LogUtils.debug("FileDownloader.downloadFile url = %s, file = %s, retry = %s",url,file,i+1);
				long rangeStart = 0;
				Map<String,String> headers = new HashMap<String,String>();
				if (file.exists()){
					rangeStart = file.length();
				}
				LogUtils.debug("FileDownloader.downloadFile Range = %s - %s",rangeStart,"##");
				// The request resumes from the bytes already on disk, for example "bytes=1000-"
				// when the file holds 1000 bytes. Identity encoding keeps the content length equal
				// to the number of bytes written.
				headers.put("Range","bytes=" + rangeStart +"-");
				headers.put("Accept-Encoding","identity");
				long fileTotalSize1 = -1;
				try {
					// The value is read from the in-memory properties, so a size stored by a
					// failed earlier attempt is used for the next one.
					fileTotalSize1 = Long.parseLong(properties.getProperty(
							"size", "-1"));
				} catch (Exception e) {
					LogUtils.error(e);
				}
				
				final long savedTotalSize = fileTotalSize1;
				final long	start = rangeStart;
				// Only this caller's listener gets the starting progress, e.g. 1000 of 5000 bytes
				// gives 0.2.
				if (listener != null){
				    float progress = 0;
				    if (savedTotalSize > 0){
				         progress = 1f*start/savedTotalSize;
				    }
				    listener.onProgressChanged(progress);
				}
				final FileOutputStream out = propertyOut;
				PlatformHttpUtils.openUrlConnection(url, PlatformHttpUtils.getUserAgent("download"), headers, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
					
					@Override
					public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
						int code = urlConnection.getResponseCode();
						LogUtils.debug("FileDownloader.downloadFile statuseCode = %s", code);
						if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
							
							String contentRange = urlConnection
									.getHeaderField("Content-Range");
							LogUtils.debug("FileDownloader.downloadFile Content-Range = %s",contentRange);
							long totalSize = 0;
							if (contentRange != null) {
								int index = contentRange.lastIndexOf('/');
								if (index != -1) {
									String sizeStr = contentRange
											.substring(index + 1);
									// For "bytes 1000-4999/5000" the total is 5000.
									totalSize = Long.parseLong(sizeStr);
								}

							} else {
								// 没有Content-Range时，用内容长度作为文件大小
								totalSize = urlConnection.getContentLength();
							}

							LogUtils.debug("FileDownloader.downloadFile totalSize = %s, contentLen = %s, fileTotalSize = %s",
									totalSize,urlConnection.getContentLength(),savedTotalSize);
							// 服务端的文件和本地的文件不一致，必须重新下载
							if (totalSize != start + urlConnection.getContentLength()
									|| (savedTotalSize > 0 && totalSize != savedTotalSize)) {
								properties.put("size", String.valueOf(totalSize));
								properties.store(out, "");
								out.flush();
								file.delete();
								throw new Exception("this url[" + url + "] download file["
										+ file.getAbsolutePath()+"] is changed.");
							}
							
							// 将文件大小写入配置文件中
							properties.put("size", String.valueOf(totalSize));
							properties.store(out, "");
							out.flush();
							
							InputStream inputStream = null;
							RandomAccessFile fos = null;
							if (urlConnection != null && urlConnection.getContentLength() > 0) {
								try {
									inputStream = urlConnection.getInputStream();
									fos = new RandomAccessFile(file, "rw");
									// Writing starts at the resume offset, so the existing bytes
									// are kept.
									fos.seek(start);
									byte[] buffer = new byte[4096];

									int len;
									long total = start;
									long last = System.currentTimeMillis();
									float oldProgress = total * 1.0F / totalSize;
									while ((len = inputStream.read(buffer)) > 0) {
										fos.write(buffer, 0, len);
										total += len;
										
										// Progress is reported at most about once a second, or
										// sooner when it has jumped by more than 0.30.
										if (System.currentTimeMillis() - last>1000 || (total * 1.0F / totalSize - oldProgress > 0.30d)){
											last = System.currentTimeMillis();
											LogUtils.debug("FileDownloader.downloadFile before oldProgress = %s", oldProgress);
											oldProgress = total * 1.0F / totalSize;
											LogUtils.debug("FileDownloader.downloadFile after oldProgress = %s", oldProgress);
											
											if(listener != null){
												listener.onProgressChanged(oldProgress);
											}
										}
									}
									
									// Completion goes to every listener registered for the URL,
									// including callers that joined while this download was
									// running.
									List<OnDownloadListener> listeners = getListeners(url);
									if (listeners != null && listeners.size()>0){
										for (OnDownloadListener l:listeners){
											if (l != null) {
												l.onProgressChanged(1);
											}
										}
									}

								} catch (Exception e) {
									// A partial body is discarded, so the retry starts from byte 0
									// rather than resuming.
									if (file.exists()) {
										file.delete();
									}
									throw e;
								} finally {
									if (inputStream != null) {
										inputStream.close();
									}
									if (fos != null) {
										fos.close();
									}
								}
							}

						} else {
							throw new Exception("this url[" + url + "] returned status " + code);
						}
						
					}
				});
			} catch (Exception e) {
				LogUtils.error(e);
				// The failure is reported to every listener only after the third attempt. Earlier
				// failures move on to the next attempt.
				if (i+1 >= 3) {
					List<OnDownloadListener> listenersCur = getListeners(url);
					if (listenersCur != null && listenersCur.size()>0){
						for (OnDownloadListener l:listenersCur){
							if (l != null) {
								l.onDownloadFailed(e);
							}
						}
					}
					return false;
				} else {
					continue;
				}
			} finally {
				// On the last attempt, whether it failed or succeeded, the listener list is
				// cleared and unregistered. This runs after the failure callbacks in the catch
				// block.
				if (i+1 >= 3) {
					synchronized (FileDownloader.class) {
						List<OnDownloadListener> listeners1 = listenersByUrl.get(url);
						if (listeners1 != null && listeners1.size()>0){
							listeners1.clear();
						}
						listenersByUrl.remove(url);
					}
				}
				if (propertyOut != null) {
					try {
						propertyOut.close();
					} catch (Exception e) {
						LogUtils.error(e);
					}
				}
			}
			
			break;
		}
		
		// Success ends the sharing, so a later call for this URL starts a new download or returns
		// true if the file is complete.
		synchronized (FileDownloader.class) {
			listenersByUrl.remove(url);
		}
		return true;
	}

	private static synchronized List<OnDownloadListener> getListeners(String url) {
		return listenersByUrl.get(url);
	}

	/**
	 * Loads the sidecar "<name>.prop" from the file's directory. Whenever the sidecar cannot be
	 * read, an empty Properties is returned: when it is missing (an empty file is then created),
	 * when it is not a regular file, or when loading throws.
	 */
	private static Properties loadProgressProperties(File file) {
		File prop = new File(file.getParent(), file.getName() + ".prop");

		if (prop.exists() && prop.isFile()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(prop);
				Properties properties = new Properties();
				properties.load(in);
				return properties;
			} catch (Exception e) {
				LogUtils.error(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						LogUtils.error(e);
					}
				}
			}
		} else {
            if (!prop.exists()) {
				try {
					prop.createNewFile();
				} catch (IOException e) {
					LogUtils.error(e);
				}
			}
        }
		return new Properties();
	}

}
