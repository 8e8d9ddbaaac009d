/*
 * Holds one bowler row as nine strings, set by the constructor and each replaceable through its
 * setter. ScorecardBowlingAdapter shows the values as text unchanged. It reads the active value to
 * choose the highlight.
 */
package com.zalrotia.cricter;

public class XMLItemBowling {
	private String _bowler;
	private String _overs;
	private String _maidens;
	private String _runs;
	private String _wickets;
    /**
     * The wides, nballs and erate values reach the screen only when the bowling cell layout has
     * views for them.
     */
    private String _wides;
    private String _nballs;
    private String _erate;
	/**
	 * Only the exact string "1" marks the bowler as active in the adapter. Because equals is
	 * called on this value, it must be set before a row is drawn.
	 */
	private String _active;

	public XMLItemBowling(String bowler, String overs, String maidens, String runs, String wickets,
                          String wides, String nballs, String erate, String active) {
		_bowler = bowler;
		_overs = overs;
		_maidens = maidens;
		_runs = runs;
		_wickets = wickets;
        _wides = wides;
        _nballs = nballs;
        _erate = erate;
		_active = active;
	}

    public String get_bowler() {
        return _bowler;
    }

    public void set_bowler(String _bowler) {
        this._bowler = _bowler;
    }

    public String get_overs() {
        return _overs;
    }

    public void set_overs(String _overs) {
        this._overs = _overs;
    }

    public String get_maidens() {
        return _maidens;
    }

    public void set_maidens(String _maidens) {
        this._maidens = _maidens;
    }

    public String get_runs() {
        return _runs;
    }

    public void set_runs(String _runs) {
        this._runs = _runs;
    }

    public String get_wickets() {
        return _wickets;
    }

    public void set_wickets(String _wickets) {
        this._wickets = _wickets;
    }

    public String get_wides() {
        return _wides;
    }

    public void set_wides(String _wides) {
        this._wides = _wides;
    }

    public String get_nballs() {
        return _nballs;
    }

    public void set_nballs(String _nballs) {
        this._nballs = _nballs;
    }

    public String get_erate() {
        return _erate;
    }

    public void set_erate(String _erate) {
        this._erate = _erate;
    }

    public String get_active() {
        return _active;
    }

    public void set_active(String _active) {
        this._active = _active;
    }
}
