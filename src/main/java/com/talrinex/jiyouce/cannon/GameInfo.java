/*
 * Holds one game parsed from a JSON object, with a helper that picks a single logo URL out of a
 * comma-separated list.
 */
package com.talrinex.jiyouce.cannon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameInfo 
{	
	public int position;//游戏的位置
	private int gid;//游戏id
	private String gName;//游戏名称
	private String gLogo;//游戏图标地址，逗号分隔
	private float score;//游戏的评分
	
	private String packSize;//游戏大小
	private String downloadUrl;//下载地址
	private String packageName;//应用包名

	
	public GameInfo(JSONObject json) {
		super();
		// Keys are read in this order and an exception is only printed, so a bad key leaves that
		// field and every later one unset.
		try {
			gid = json.getInt("GID");
			gName = json.getString("GName");
			gLogo = json.getString("GLogo");
			packSize = json.getString("Packsize");
			// Read as a double, so 4.5 is stored as 4.5.
			score = (float) json.getDouble("Score");
			downloadUrl = json.getString("DownLoadUrl");
			packageName = json.getString("PackageName");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getGid() {
		return gid;
	}

	/**
	 * 得到应用名称
	 */
	public String getGName() {
		return gName;
	}
	
	/**
	 * 得到应用图标的url
	 */
	public String getLogoPicUrl() {
		String logoPicUrl;
		List<String> urlNames=  new ArrayList<String>();
		String[] strs = gLogo.split(",");
		for(String s : strs){
			urlNames.add(s);
		}
		
		// With more than three entries the fourth is used, otherwise the first: "a,b,c,d" gives
		// "d" and "a,b,c" gives "a"; split drops trailing empty strings, so "a,b,c," also gives
		// "a".
		if(urlNames.size()>3){
			logoPicUrl = urlNames.get(3);
		}else{
			logoPicUrl = urlNames.get(0);
		}
		return logoPicUrl;
	}
	
	/**
	 * 得到游戏大小
	 */
	public String getPackSize() {
		return packSize;
	}


	public float getScore() {
		return score;
	}


}
