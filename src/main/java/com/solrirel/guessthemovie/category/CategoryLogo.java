/*
 * Serializable value for one logo question: an image source id, an optional answer image id, three
 * answer strings and an integer status, all set once through the constructor. Only status can
 * change afterwards.
 */
package com.solrirel.guessthemovie.category;

import java.io.Serializable;

public class CategoryLogo implements Serializable {
	
	private static final long serialVersionUID = 8146642606048810670L;
	private int logoId;
	private String logoImageSourceId;
	private int status;
	private String sLogoAnswerImageSourceId = null;
	private String sAnswer1 = null;
	private String sAnswer2 = null;
	private String sAnswer3 = null;

	public CategoryLogo(int logoId, String logoImageSourceId, String sLogoAnswerImageSourceId,
			String sAnswer1, String sAnswer2, String sAnswer3, int status) {
		this.logoId = logoId;
		this.logoImageSourceId = logoImageSourceId;
		this.sLogoAnswerImageSourceId = sLogoAnswerImageSourceId;
		this.sAnswer1 = sAnswer1;
		this.sAnswer2 = sAnswer2;
		this.sAnswer3 = sAnswer3;
		this.status = status;
	}

	public int getLogoId() {
		return logoId;
	}
	

	public String getLogoImageSourceId() {
		return logoImageSourceId;
	}

	public int getStatus() {
		return status;
	}
	
	public String getsLogoAnswerImageSourceId() {
		return sLogoAnswerImageSourceId;
	}

	public String getsAnswer1() {
		return sAnswer1;
	}

	public String getsAnswer2() {
		return sAnswer2;
	}

	public String getsAnswer3() {
		return sAnswer3;
	}

	/**
	 * Takes no argument and always sets status to 1; nothing in this class sets it to any other
	 * value after construction.
	 */
	public void setStatus() {
		this.status = 1;
	}
}
