package com.talrinex.jiyouce.cannon;

/**
 * One name-score result: a sample shown while idle, or the server's reply to a submitted name.
 */
public class ScoreEntry {

	private final int score;
	private final String name;
	private final String result;

	public ScoreEntry(int score, String name, String result) {
		this.score = score;
		this.name = name;
		this.result = result;
	}

	public int getScore() {
		return score;
	}

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}
}
