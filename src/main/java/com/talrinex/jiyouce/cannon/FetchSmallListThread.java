/*
 * Background thread that marks the fragment as loading, stamps the start time and requests 9
 * entries for sudoku id 0, with the reply going to the fragment's handler tagged 2.
 */
package com.talrinex.jiyouce.cannon;

import org.json.JSONObject;

class FetchSmallListThread extends Thread 
{
	final JiugongFragment fragment;

	FetchSmallListThread(JiugongFragment jiugongfragment)
	{
		super();
		fragment = jiugongfragment;
	}

	public void run()
	{
		fragment.startTime = System.currentTimeMillis();
		fragment.loading = true;
		JSONObject json = new JSONObject();
		try {
			json.put("ExamSudokuId", 0);
			json.put("Number", 9);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the JSON fails, the error is only printed and the request is still sent.
		fragment.helper.sendRequest(1032,"", 0, json, fragment.handler, 2);
	}
}
