/*
 * Holds one player entry as five strings, set by the constructor and each replaceable through its
 * setter. No value is checked or converted.
 */
package com.zalrotia.cricter;

public class XMLItemPlayer {
    private String _no;
    private String _name;
    private String _country;
    private String _rating;
    /**
     * Stored only as text. Nothing here fetches or checks the address.
     */
    private String _imgURL;
	
	public XMLItemPlayer(String no, String name, String country, String rating, String imgURL) {
		_no = no;
		_name = name;
		_country = country;
		_rating = rating;
		_imgURL = imgURL;
	}

	public String get_no() {
		return _no;
	}

	public void set_no(String no) {
		this._no = no;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String name) {
		this._name = name;
	}

	public String get_country() {
		return _country;
	}

	public void set_country(String country) {
		this._country = country;
	}

	public String get_rating() {
		return _rating;
	}

	public void set_rating(String rating) {
		this._rating = rating;
	}

	public String get_imgURL() {
		return _imgURL;
	}

	public void set_imgURL(String imgURL) {
		this._imgURL = imgURL;
	}
}
