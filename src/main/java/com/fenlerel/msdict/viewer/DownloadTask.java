/*
 * Runnable that passes the start and end given at construction to the service's downloadRange when
 * run.
 */
package com.fenlerel.msdict.viewer;

class DownloadTask implements Runnable
{
	final DownloadService service;

	long rangeStart;

	long rangeEnd;

	DownloadTask(DownloadService service, long start, long end)
	{
		this.service = service;
		rangeStart = start;
		rangeEnd = end;
	}

	public void run()
	{
		service.downloadRange(rangeStart, rangeEnd);
	}
}
