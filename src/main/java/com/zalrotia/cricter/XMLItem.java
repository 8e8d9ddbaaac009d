/*
 * Holds one row of the upcoming-matches list: ten strings and an int id, set by the constructor
 * and each replaceable through its setter. UpcomingMatches builds these items from feed attributes
 * and from its placeholder, and UpcomingMatchesAdapter reads them through the getters. No value is
 * checked or converted.
 */
package com.zalrotia.cricter;

public class XMLItem {
	private String _tourname;
	private String _title;
	private String _subTitle;
	private String _type;
	private String _city;
	private String _date;
	private String _status;
	/**
	 * UpcomingMatches fills this from the mTime attribute, and the adapter shows it with the city.
	 */
	private String _result;
	/**
	 * Despite the name, UpcomingMatches stores a drawable name here, such as "flag_12", and the
	 * adapter resolves it with getIdentifier.
	 */
	private String _hometeamflagurl;
	private String _awayteamflagurl;
	/**
	 * Taken from the feed's id attribute by Integer.parseInt. The placeholder item uses 0.
	 */
	private int _id;
	
	public XMLItem(String tourname, String title, String subTitle, String type, String city, String date, String status, String result, 
			String hometeamflagurl, String awayteamflagurl, int id) {
		_tourname = tourname;
		_title = title;
		_subTitle = subTitle;
		_type = type;
		_city = city;
		_date = date;
		_status = status;
		_result = result;
		_hometeamflagurl = hometeamflagurl;
		_awayteamflagurl = awayteamflagurl;
		_id = id;
	}

	/**
	 * Returns the value passed as tourname. The getter and setter are named tour, unlike the
	 * field.
	 */
	public String get_tour() {
		return _tourname;
	}

	public void set_tour(String tour) {
		this._tourname = tour;
	}
	
	public String get_title() {
		return _title;
	}

	public void set_title(String title) {
		this._title = title;
	}
	
	public String get_subTitle() {
		return _subTitle;
	}

	public void set_subTitle(String subTitle) {
		this._subTitle = subTitle;
	}
	
	public String get_type() {
		return _type;
	}

	public void set_type(String type) {
		this._type = type;
	}
	
	public String get_city() {
		return _city;
	}

	public void set_city(String city) {
		this._city = city;
	}
	
	public String get_date() {
		return _date;
	}

	public void set_date(String date) {
		this._date = date;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String status) {
		this._status = status;
	}
	
	public String get_result() {
		return _result;
	}

	public void set_result(String result) {
		this._result = result;
	}
	
	public String get_hometeamflagurl() {
		return _hometeamflagurl;
	}

	public void set_hometeamflagurl(String hometeamflagurl) {
		this._hometeamflagurl = hometeamflagurl;
	}
	
	public String get_awayteamflagurl() {
		return _awayteamflagurl;
	}

	public void set_awayteamflagurl(String awayteamflagurl) {
		this._awayteamflagurl = awayteamflagurl;
	}
	
	public int get_id() {
		return _id;
	}

	public void set_id(int id) {
		this._id = id;
	}
}
