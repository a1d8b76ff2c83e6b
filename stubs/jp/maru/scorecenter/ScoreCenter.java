/*
 * Stand-in for the score-ranking service's SDK, which can't be had here; the service is not
 * rebuilt. Posted scores are kept in memory under their board, and show() writes a board's
 * scores to the log instead of opening the service's ranking view.
 */
package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreCenter {
	private static ScoreCenter instance;
	private final Map<String, List<String>> boards = new HashMap<String, List<String>>();
	private boolean logEnable;

	public static synchronized ScoreCenter getInstance() {
		if (instance == null) {
			instance = new ScoreCenter();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void setKeepViewCacheEnable(boolean enable) {
	}

	public synchronized void postScore(String board, String score) {
		List<String> scores = boards.get(board);
		if (scores == null) {
			scores = new ArrayList<String>();
			boards.put(board, scores);
		}
		scores.add(score);
		log("post " + board + " " + score);
	}

	public synchronized void show(String board) {
		log("show " + board + " " + boards.get(board));
	}

	private void log(String text) {
		if (logEnable) {
			Log.i("ScoreCenter", text);
		}
	}
}
