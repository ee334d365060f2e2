/*
 * Mutable record of one download thread's row in download_info. It holds the thread id, the byte
 * range from startPos to endPos and the bytes completed, along with the file path, url, image url,
 * game id, time and package name as strings. DownloadDao builds it from query columns and writes
 * its getters back.
 */
package com.talrinex.jiyouce.download;

public class DownloadInfo {
    private int threadId, startPos, endPos, completeSize;
    private String url, localFile, imageUrl, gameId, time, packageName;

    /**
     * Parameter order puts localFile before url, unlike the field declaration, and matches the
     * order of DownloadDao's column reads.
     */
    public DownloadInfo(int threadId, int startPos, int endPos,
            int compeleteSize,String localFile, String url,
            String imageUrl, String gameId, String time, String packageName) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = compeleteSize;
        this.url = url;
        this.localFile = localFile;
        this.imageUrl = imageUrl;
        this.gameId = gameId;
        this.time = time;
        this.packageName = packageName;
    }
    
    public String getPackageName() {
		return packageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	public void setTime(String time) {
        this.time = time;
    }

	public String getTime() {
        return time;
    }
	
	public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

	public String getLocalFile() {
        return localFile;
    }
	
	public void setUrl(String url) {
        this.url = url;
    }

	public String getUrl() {
        return url;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(int compeleteSize) {
        this.completeSize = compeleteSize;
    }

    /**
     * Leaves every int at 0 and every String null until the setters run.
     */
    public DownloadInfo() {
        super();
    }

    @Override
    public String toString() {
        // Prints only the thread number and the byte counts; the string fields are left out.
        return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos
                + ", endPos=" + endPos + ", compeleteSize=" + completeSize
                +"]";
    }

}
