package com.h.a.z.u.u.dm;

/**
 * Gives a task its id when it has none.
 */
public interface DownloadTaskIDCreator
{
	/**
	 * Called only for a task whose id is null; the result is stored as it comes.
	 */
	String createId( DownloadTask task );
}
