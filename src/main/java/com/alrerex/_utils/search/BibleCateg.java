/*
 * Lists the searchable categories, each tied to an asset directory path, which Search uses both to
 * file XML paths while indexing and to pick a set when searching.
 */
package com.alrerex._utils.search;

public enum BibleCateg {
	
	Animals("animals"),
	BibleCsia("bible/csia"), 
	BibleKaroli("bible/karoli"),
	Father("father"), 
	History("history"), 
	HolySpirit("holyspirit"),
	Jesus("jesus"),
	People("people"), 
	Teachings("teachings"),
	Youtube("teachings_youtube");
	
	private final String value;
	
	private BibleCateg(String value) {this.value = value;}

	public String getValue() {return value;}

}
