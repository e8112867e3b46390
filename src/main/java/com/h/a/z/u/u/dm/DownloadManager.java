/*
 * Runs each added download on a new thread through one shared manager. addDownloadTask first gives
 * a task with no id one from the MD5 id creator. download then reports start, progress and either
 * success or failure to the listener, writing into a ".part" file beside the save path and
 * renaming it at the end.
 */
package com.h.a.z.u.u.dm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each task on a worker thread to its save path, creating the folders it needs.
 */
public class DownloadManager
{
	private static final DownloadManager instance = new DownloadManager();
	private final DownloadTaskIDCreator idCreator = new MD5DownloadTaskIDCreator();

	public static DownloadManager getInstance()
	{
		return instance;
	}

	public void addDownloadTask( final DownloadTask task, final DownloadListener listener )
	{
		if ( task.getId() == null )
		{
			task.setId( idCreator.createId( task ) );
		}
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				download( task, listener );
			}
		} ).start();
	}

	private void download( DownloadTask task, DownloadListener listener )
	{
		listener.onDownloadStart( task );
		// The status stays -1 when the connection throws before a response code is read.
		task.setStatus( -1 );
		File file = new File( task.getDownloadSavePath() );
		File part = new File( file.getPath() + ".part" );
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL( task.getUrl() ).openConnection();
			task.setStatus( conn.getResponseCode() );
			if ( task.getStatus() != HttpURLConnection.HTTP_OK )
			{
				conn.disconnect();
				listener.onDownloadFailed( task );
				return;
			}
			file.getParentFile().mkdirs();
			long start = System.currentTimeMillis();
			long size = 0;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream( part );
			byte[] buffer = new byte[8192];
			for ( int n; ( n = in.read( buffer ) ) > 0; )
			{
				out.write( buffer, 0, n );
				size += n;
				long ms = System.currentTimeMillis() - start;
				// Speed is bytes per second since the start, so 16384 bytes after 500 ms gives
				// 16384*1000/500 = 32768. Within the first millisecond it falls back to the byte
				// count.
				listener.onDownloadUpdated( task, size, ms > 0 ? size * 1000 / ms : size );
			}
			out.close();
			in.close();
			// Renamed only once whole, so a broken download never leaves a file at the save path.
			if ( !part.renameTo( file ) )
			{
				throw new IOException( "Cannot write " + file );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// The partial file is removed on every failure inside the try, so a later try starts
			// with no leftover part.
			part.delete();
			listener.onDownloadFailed( task );
			return;
		}
		listener.onDownloadSuccessed( task );
	}
}
