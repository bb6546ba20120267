/*
 * Holds one quiz movie as plain fields filled through setters; nothing is checked, so ints stay 0
 * and strings stay null until they are set.
 */
package com.solrirel.guessthemovie.category;

import java.io.Serializable;

/**
 * One movie of the quiz, as read from tLogos. Serializable, so it travels in Intent extras.
 */
public class MovieLogo implements Serializable {

	/**
	 * Fixed at 1: the serialized form carries this number, and reading an extra fails if the
	 * reading class declares a different one.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field, not only those with getters, is written when the logo goes into an extra, since
	 * none of them is transient.
	 */
	private int logoId;
	private String title;
	private String plot;
	private int nYear;
	private String director;
	private String actors;
	/**
	 * The three answers are independent strings; none is required, and a null one reads back as
	 * null.
	 */
	private String answer1;
	private String answer2;
	private String answer3;
	private String hint;
	private String image;
	/**
	 * The accessors keep the field prefixes as they stand, so callers use getnStatus, getsWebsite
	 * and getnAvailableToBuy.
	 */
	private int nStatus;
	private String sWebsite;
	private int nAvailableToBuy;
	/**
	 * imageUrl and image are separate fields with separate setters; setting one leaves the other
	 * as it was.
	 */
	private String imageUrl;
	private String quote;
	private int actorCode;

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlot() {
		return plot;
	}

	public void setPlot(String plot) {
		this.plot = plot;
	}

	public void setnYear(int nYear) {
		this.nYear = nYear;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getnStatus() {
		return nStatus;
	}

	public void setnStatus(int nStatus) {
		this.nStatus = nStatus;
	}

	public String getsWebsite() {
		return sWebsite;
	}

	public void setsWebsite(String sWebsite) {
		this.sWebsite = sWebsite;
	}

	public int getnAvailableToBuy() {
		return nAvailableToBuy;
	}

	public void setnAvailableToBuy(int nAvailableToBuy) {
		this.nAvailableToBuy = nAvailableToBuy;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setActorCode(int actorCode) {
		this.actorCode = actorCode;
	}
}
