/*
 * Mutable holder for one gallery page: the actor's display name, image asset name under "logos/",
 * actor code and logo counts. The gallery derives the answered count as totalLogos minus
 * unAnsweredLogos and passes the actor code on to the logo grid.
 */
package com.solrirel.guessthemovie.category;

public class GalleryFramePojo {
	
	private String actorName;
	private String actorImage;
	private int actorCode;
	private int totalLogos;
	private int unAnsweredLogos;
	public String getActorName() {
		return actorName;
	}
	public void setActorName(String actorName) {
		this.actorName = actorName;
	}
	public String getActorImage() {
		return actorImage;
	}
	public void setActorImage(String actorImage) {
		this.actorImage = actorImage;
	}
	public void setActorCode(int actorCode) {
		this.actorCode = actorCode;
	}
	public void setTotalLogos(int totalLogos) {
		this.totalLogos = totalLogos;
	}
	public void setUnAnsweredLogos(int unAnsweredLogos) {
		this.unAnsweredLogos = unAnsweredLogos;
	}
	public int getActorCode() {
		return actorCode;
	}
	public int getTotalLogos() {
		return totalLogos;
	}
	public int getUnAnsweredLogos() {
		return unAnsweredLogos;
	}
	/**
	 * Lists every field with its value in one line.
	 */
	@Override
	public String toString() {
		return "GalleryFramePojo [actorCode=" + actorCode + ", totalLogos="
				+ totalLogos + ", unAnsweredLogos=" + unAnsweredLogos
				+ ", actorImage=" + actorImage + ", actorName=" + actorName
				+ "]";
	}
	
	
}
