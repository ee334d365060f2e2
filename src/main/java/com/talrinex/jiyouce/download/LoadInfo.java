/*
 * Holds a download's total bytes, completed bytes and URL as returned by DownloadTask.loadInfo.
 * DownloadActivity2.addProgressBar uses it to set a bar's maximum and starting progress.
 */
package com.talrinex.jiyouce.download;

/**
 *  下载进度实体
 */
public class LoadInfo {
	public int fileSize; //总大小
	private int completeSize; //完成大小
	private String url;
 
	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.completeSize = complete;
		this.url = url;
	}
 
	/**
	 * Leaves both sizes at 0 and url null until the setters run.
	 */
	public LoadInfo() {
	}
 
	public int getFileSize() {
		return fileSize;
	}
 
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
 
	public int getCompleteSize() {
		return completeSize;
	}
 
	public void setCompleteSize(int complete) {
		this.completeSize = complete;
	}
 
	public String getUrl() {
		return url;
	}

	public void setUrl(String urlstring) {
		this.url = urlstring;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + completeSize
				+ ", urlstring=" + url + "]";
	}
}
