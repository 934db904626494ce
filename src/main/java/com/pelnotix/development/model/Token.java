package com.pelnotix.development.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * An imported token with the whole line it came from. A token with invalidAt set is no longer
 * listed.
 */
@Entity
public class Token {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String token;

	@Lob
	private String raw;

	private Date invalidAt;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRaw() {
		return raw;
	}

	public void setRaw(String raw) {
		this.raw = raw;
	}

	public void setInvalidAt(Date invalidAt) {
		this.invalidAt = invalidAt;
	}
}
