package com.h.a.z.u.u.dm;

/**
 * Callbacks of one download, called on the download's worker thread.
 */
public interface DownloadListener
{
	void onDownloadStart( DownloadTask task );

	/**
	 * finishedSize is in bytes so far; trafficSpeed is bytes per second since the start.
	 */
	void onDownloadUpdated( DownloadTask task, long finishedSize, long trafficSpeed );

	void onDownloadPaused( DownloadTask task );

	void onDownloadResumed( DownloadTask task );

	void onDownloadSuccessed( DownloadTask task );

	void onDownloadCanceled( DownloadTask task );

	void onDownloadFailed( DownloadTask task );

	void onDownloadRetry( DownloadTask task );
}
