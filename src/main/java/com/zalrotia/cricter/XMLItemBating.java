/*
 * Holds one batsman row as seven strings, set by the constructor and each replaceable through its
 * setter. ScorecardBatingAdapter shows the values as text without parsing them. It uses the active
 * value only to choose the highlight.
 */
package com.zalrotia.cricter;

public class XMLItemBating {
	private String _batsman;
	private String _status;
	private String _runs;
	private String _balls;
	private String _fours;
	private String _sixes;
	/**
	 * The adapter treats only the exact string "1" as active. It calls equals on this value, so
	 * the value must be set before a row is drawn.
	 */
	private String _active;

	public XMLItemBating(String batsman, String status, String runs, String balls,
            String fours, String sixes, String active) {
		_batsman = batsman;
		_status = status;
		_runs = runs;
		_balls = balls;
		_fours = fours;
		_sixes = sixes;
		_active = active;
	}

	public String get_batsman() {
		return _batsman;
	}

	public void set_batsman(String _batsman) {
		this._batsman = _batsman;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}

	public String get_runs() {
		return _runs;
	}

	public void set_runs(String _runs) {
		this._runs = _runs;
	}

	public String get_balls() {
		return _balls;
	}

	public void set_balls(String _balls) {
		this._balls = _balls;
	}

	public String get_fours() {
		return _fours;
	}

	public void set_fours(String _fours) {
		this._fours = _fours;
	}

	public String get_sixes() {
		return _sixes;
	}

	public void set_sixes(String _sixes) {
		this._sixes = _sixes;
	}

	public String get_active() {
		return _active;
	}

	public void set_active(String _active) {
		this._active = _active;
	}

}
