/*
 * Holds six strings about one team, set by the constructor and each readable and replaceable
 * through its own getter and setter; nothing is parsed or checked, so numeric-looking values stay
 * text.
 */
package com.zalrotia.cricter;

public class XMLItemTeam {
	private String _no;
	private String _team;
	private String _matches;
	private String _points;
	private String _rating;
	private String _flag;

	/**
	 * Arguments fill fields by position, so swapping two of them at a call site still compiles but
	 * stores values under the wrong fields; null is kept as given.
	 */
	public XMLItemTeam(String no, String team, String matches, String points,
			String rating, String flag) {
		_no = no;
		_team = team;
		_matches = matches;
		_points = points;
		_rating = rating;
		_flag = flag;
	}

	public String get_no() {
		return _no;
	}

	public void set_no(String _no) {
		this._no = _no;
	}

	public String get_team() {
		return _team;
	}

	public void set_team(String _team) {
		this._team = _team;
	}

	public String get_matches() {
		return _matches;
	}

	public void set_matches(String _matches) {
		this._matches = _matches;
	}

	public String get_points() {
		return _points;
	}

	public void set_points(String _points) {
		this._points = _points;
	}

	public String get_rating() {
		return _rating;
	}

	public void set_rating(String _rating) {
		this._rating = _rating;
	}

	public String get_flag() {
		return _flag;
	}

	public void set_flag(String _flag) {
		this._flag = _flag;
	}

}
