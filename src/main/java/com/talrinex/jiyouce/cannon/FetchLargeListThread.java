/*
 * Background thread that marks the fragment as loading, stamps the start time and requests 50
 * entries for sudoku id 0, with the reply going to the fragment's handler tagged 1.
 */
package com.talrinex.jiyouce.cannon;

import org.json.JSONObject;

class FetchLargeListThread extends Thread 
{
	final JiugongFragment fragment;

	FetchLargeListThread(JiugongFragment jiugongfragment)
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
			json.put("Number", 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the JSON fails, the error is only printed and the request is still sent.
		fragment.helper.sendRequest(1032,"", 0, json, fragment.handler, 1);
	}
}
