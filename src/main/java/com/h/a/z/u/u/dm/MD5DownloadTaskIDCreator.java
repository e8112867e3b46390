/*
 * Makes a download task's id the MD5 of its URL, so equal URLs give equal ids.
 */
package com.h.a.z.u.u.dm;

import com.h.a.z.u.u.PluginUtils;

/**
 * 基于下载链接的md5计算
 */
public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator
{
	@Override
	public String createId( DownloadTask task )
	{
		return PluginUtils.md5( task.getUrl() );
	}
}
