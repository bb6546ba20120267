/*
 * Holds one quiz question: the question and answer file names, five series numbers, a type and
 * four option texts. The correct option is marked by a 1-based index into those texts.
 * randomIzeAnswers moves the correct option to a random slot and keeps that index in step with it.
 * The class is Serializable so it can be passed whole.
 */
package com.solrirel.guessthemovie;

import java.io.Serializable;
import java.util.Random;

public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer nId;

	private Integer nSeries1, nSeries2, nSeries3, nSeries4, nSeries5;

	private String sQuestionFileName;

	/**
	 * Option texts in slots 0 to 3; setsOption1 to setsOption4 write these slots, and nAnswer
	 * points into them 1-based.
	 */
	private String sOptions[] = new String[4];

	/**
	 * 1-based, so 1 to 4 selects sOptions[0] to sOptions[3].
	 */
	private Integer nAnswer;

	private String sAnswerFileName;

	private Integer nQuestionType;

	public Question() {
	}

	/**
	 * Fills every field; the options go through the setters, so sOption1 to sOption4 land in slots
	 * 0 to 3.
	 */
	public Question(Integer nId, Integer nSeries1, Integer nSeries2, Integer nSeries3, Integer nSeries4,
			Integer nSeries5, String sQuestionFileName, String sOption1, String sOption2, String sOption3,
			String sOption4, Integer nAnswer, String sAnswerFileName, Integer nQuestionType) {
		this.nId = nId;
		setnSeries1(nSeries1);
		setnSeries2(nSeries2);
		setnSeries3(nSeries3);
		setnSeries4(nSeries4);
		setnSeries5(nSeries5);
		setsQuestionFileName(sQuestionFileName);
		setsOption1(sOption1);
		setsOption2(sOption2);
		setsOption3(sOption3);
		setsOption4(sOption4);
		setnAnswer(nAnswer);
		setsAnswerFileName(sAnswerFileName);
		setnQuestionType(nQuestionType);
	}

	// swaps the correct option with a random slot and updates the answer index
	public void randomIzeAnswers() {
		Random rand = new Random();
		// nextInt gives a non-negative value, so modulo 4 always gives a slot from 0 to 3.
		int i = rand.nextInt(Integer.MAX_VALUE);
		i = i % 4;
		// nAnswer must be 1 to 4 and non-null. Example: options A,B,C,D, answer 2, i=0 gives
		// B,A,C,D and answer 1; if i equals the current slot, nothing changes.
		String temp = sOptions[getnAnswer() - 1];
		sOptions[getnAnswer() - 1] = sOptions[i];
		sOptions[i] = temp;
		setnAnswer(i + 1);
	}

	public Integer getnId() {
		return nId;
	}

	public void setnId(Integer nId) {
		this.nId = nId;
	}

	public Integer getnSeries1() {
		return nSeries1;
	}

	public void setnSeries1(Integer nSeries1) {
		this.nSeries1 = nSeries1;
	}

	public Integer getnSeries2() {
		return nSeries2;
	}

	public void setnSeries2(Integer nSeries2) {
		this.nSeries2 = nSeries2;
	}

	public Integer getnSeries3() {
		return nSeries3;
	}

	public void setnSeries3(Integer nSeries3) {
		this.nSeries3 = nSeries3;
	}

	public Integer getnSeries4() {
		return nSeries4;
	}

	public void setnSeries4(Integer nSeries4) {
		this.nSeries4 = nSeries4;
	}

	public Integer getnSeries5() {
		return nSeries5;
	}

	public void setnSeries5(Integer nSeries5) {
		this.nSeries5 = nSeries5;
	}

	public String getsQuestionFileName() {
		return sQuestionFileName;
	}

	public void setsQuestionFileName(String sQuestionFileName) {
		this.sQuestionFileName = sQuestionFileName;
	}

	public String getsOption1() {
		return sOptions[0];
	}

	public void setsOption1(String sOption1) {
		sOptions[0] = sOption1;
	}

	public String getsOption2() {
		return sOptions[1];
	}

	public void setsOption2(String sOption2) {
		sOptions[1] = sOption2;
	}

	public String getsOption3() {
		return sOptions[2];
	}

	public void setsOption3(String sOption3) {
		sOptions[2] = sOption3;
	}

	public String getsOption4() {
		return sOptions[3];
	}

	public void setsOption4(String sOption4) {
		sOptions[3] = sOption4;
	}

	public Integer getnAnswer() {
		return nAnswer;
	}

	public void setnAnswer(Integer nAnswer) {
		this.nAnswer = nAnswer;
	}

	public String getsAnswerFileName() {
		return sAnswerFileName;
	}

	public void setsAnswerFileName(String sAnswerFileName) {
		this.sAnswerFileName = sAnswerFileName;
	}

	public Integer getnQuestionType() {
		return nQuestionType;
	}

	public void setnQuestionType(Integer nQuestionType) {
		this.nQuestionType = nQuestionType;
	}

	public String toString() {
		// Shows the question file, the answer index and the first option only.
		return sQuestionFileName + " " + nAnswer + " " + sOptions[0];
	}

}
