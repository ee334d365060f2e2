/*
 * Holds one grid card parsed from a JSON object, plus a face-up flag that starts false and is
 * toggled by callers.
 */
package com.talrinex.jiyouce.cannon;

import org.json.JSONObject;

public class GameCard 
{
	private boolean checked;//是不是翻开
	private int sudokuId;//九宫格id
	private String name;//应用名称
	private String picUrl;//应用图标
	private String iconState;//应用状态
	private String result;//底部结果
	String sex;
	
	public GameCard(JSONObject json) {
		super();
		
		// Keys are read in this order and any exception is swallowed, so a missing or mistyped key
		// leaves that field and every later one at null or 0.
		try {
			sudokuId = json.getInt("ExamSudokuId");
			name = json.getString("Name");
			picUrl = json.getString("PicUrl");
			iconState = json.getString("IconState");
			result = json.getString("Result");
			sex = json.getString("Sex");
			
		} catch (Exception e) {

		}
	}

	
	
    /**
     * 得到应用名称
     */
	public String getName() {
		return name;
	}
	
	/**
	 * 得到应用图标的url
	 */
	public String getPicUrl() {
		return picUrl;
	}
	

	/**
	 * 得到应用翻开或未翻开的状态
 	 */
	public boolean isChecked() {
		return checked;
	}
	
	

	public void setChecked(boolean checked) {
		this.checked = checked;
	}



	public int getSudokuId() {
		return sudokuId;
	}



	/**
	 * Returns the same value as getName.
	 */
	public String getTitle() {
		return name;
	}
	
	/**
	 * 游戏，漂亮等
	 */
	public String getIconState() {
		return iconState;
	}
	
	public String getResult() {
		return result;
	}


	public String getSex(){
		return sex;
	}

}
