package com.h.a.z.u.u.dm;

/**
 * One file to download. status is the HTTP status of the last try, or -1 when no answer came.
 */
public class DownloadTask
{
	private String url;
	private String downloadSavePath;
	/**
	 * DownloadManager fills this when it is null.
	 */
	private String id;
	private String name;
	/**
	 * 0 until a download starts.
	 */
	private int status;

	public String getUrl()
	{
		return url;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

	public String getDownloadSavePath()
	{
		return downloadSavePath;
	}

	public void setDownloadSavePath( String downloadSavePath )
	{
		this.downloadSavePath = downloadSavePath;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus( int status )
	{
		this.status = status;
	}
}
