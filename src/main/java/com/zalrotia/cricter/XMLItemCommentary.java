/*
 * Holds the four strings of one commentary entry, set by the constructor and each replaceable
 * through its setter. No value is checked, parsed or converted.
 */
package com.zalrotia.cricter;

public class XMLItemCommentary {
	private String _info;
	private String _ball;
	private String _runs;
	private String _commentary;

	public XMLItemCommentary(String info, String ball, String runs, String commentary) {
		_info = info;
		_ball = ball;
		_runs = runs;
		_commentary = commentary;
	}

	public String get_info() {
		return _info;
	}

	public void set_info(String _info) {
		this._info = _info;
	}

	public String get_ball() {
		return _ball;
	}

	public void set_ball(String _ball) {
		this._ball = _ball;
	}

	public String get_runs() {
		return _runs;
	}

	public void set_runs(String _runs) {
		this._runs = _runs;
	}

	public String get_commentary() {
		return _commentary;
	}

	public void set_commentary(String _commentary) {
		this._commentary = _commentary;
	}
}
