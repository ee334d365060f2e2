/*
 * Holds one download thread's stored record: task name, URL, thread index, start and end offsets,
 * file path and package name. It has plain accessors only. packageName is set only through the
 * constructor, and index has no behaviour beyond its getter and setter.
 */
package com.talrinex.jiyouce.download;

/**
 * 线程下载信息实体类 
 */
public class ThreadInfo {
	private String taskName;
	private String url; 
	private int index;  
	/**
	 * Offsets are Strings here, whereas DownloadTask passes DownloadInfo positions as ints, so any
	 * conversion falls to the caller.
	 */
	private String startOffset; 
	private String endOffset;
	private String filePath;
	private String packageName;

	/**
	 * The Strings for name, url, start, end, path and package sit side by side, so swapped
	 * arguments still compile; keep this order when calling it.
	 */
	public ThreadInfo(String taskName,String url, int index, String startOffset, String endOffset,  String filePath,String packageName) {
		super();
		this.taskName = taskName;
		this.url = url;
		this.index = index;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.filePath = filePath;
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(String startOffset) {
		this.startOffset = startOffset;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(String endOffset) {
		this.endOffset = endOffset;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getIndex() {
		return index;
	}

}
