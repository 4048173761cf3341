/*
 * Asset paths of the subcategory XML files that map category ids to names, one file per id prefix.
 * AbstractSearch inherits these constants, and getSubCategName opens the file whose prefix the id
 * starts with, testing deeper prefixes such as 50301 before 503.
 */
package com.alrerex._utils.search;

public interface SubCategPathes {
	// jesus
	String CATEG2 = "jesus/subcategory2.xml";
	String CATEG202 = "jesus/subcategory202.xml";
	String CATEG203 = "jesus/subcategory203.xml";
	// history
	String CATEG4 = "history/subcategory4.xml";
	// people
	String CATEG5 = "people/subcategory5.xml";
	String CATEG501 = "people/subcategory501.xml";
	String CATEG502 = "people/subcategory502.xml";
	String CATEG503 = "people/subcategory503.xml";
	String CATEG504 = "people/subcategory504.xml";
	String CATEG505 = "people/subcategory505.xml";
	String CATEG50301 = "people/subcategory50301.xml";
	String CATEG50302 = "people/subcategory50302.xml";
	// animals
	String CATEG6 = "animals/subcategory6.xml";
	// teachings
	String CATEG71 = "teachings/subcategory71.xml";
	String CATEG72 = "teachings_youtube/subcategory72.xml";
}
