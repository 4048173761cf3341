/*
 * Loads a fixed set of citations from the tab-separated asset "randomidezet.txt" into a singleton
 * and hands out one citation per day. The first getInstance call builds the instance and reads the
 * asset; later calls return the same object. getRandomCitation compares the date stored in prefs
 * with Utils.getDateWithPrefixes(): on a match it rebuilds the stored citation, otherwise
 * getRandom picks a new one and stores it, so every call on the same date returns the same text
 * and passage.
 */
package com.alrerex._utils.citation;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrerex._utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * This class provides loading of the pre-defined set of citations<br>
 * (assets/randomidezet.txt) and store of the selected item<br>
 * for today in shared properties
 */
public class RandomCitation {

    private ArrayList<Citation> citations = new ArrayList<>();
    private SharedPreferences prefs;
    private Context context;

    private RandomCitation(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    private static RandomCitation instance;

    /**
     * The context and prefs of the first call are kept for the life of the process, and the asset
     * is read only then; arguments of later calls are ignored.
     */
    public static RandomCitation getInstance(Context context, SharedPreferences prefs) {
        if (instance == null) {
            instance = new RandomCitation(context, prefs);
            instance.getCitations();
        }
        return instance;
    }

    /**
     * Read errors are swallowed, so the list keeps whatever lines were read before the failure,
     * possibly none.
     */
    private void getCitations(){
        BufferedReader reader =  null;
        try {
            // each line holds the two parts of a citation separated by a tab
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("randomidezet.txt"), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a tab are skipped; with more than one tab only the first two
                // fields are used, so "a\tb\tc" gives text "a" and passage "b".
                if(line.contains("\t")){
                    String[] items = line.split("\t");
                    citations.add(new Citation(items[0], items[1]));
                }
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public class Citation {

        public Citation(String text, String passage){
            this.text = text;
            this.passage = passage;
        }

        private String text;
        public String getText(){return text;}

        private String passage;
        public String getPassage(){return passage;}
    }

    public Citation getRandomCitation(){

        // An empty stored date means nothing has been picked yet.
        if(prefs.getString("RandomCitation_datetime","").equals("")){
            return getRandom();
        } else {
            if(prefs.getString("RandomCitation_datetime","").equals(Utils.getDateWithPrefixes())){

                // The citation is rebuilt from the stored strings rather than looked up in the
                // list, so no index has to be kept.
                return new Citation(prefs.getString("RandomCitation_s1",""),prefs.getString("RandomCitation_s2",""));
            } else {

                return getRandom();
            }
        }

    }

    private Citation getRandom(){
        Random gen = new Random();
        // At least one citation must have loaded, because nextInt(0) throws
        // IllegalArgumentException.
        int r = gen.nextInt(this.citations.size());

        Citation citation = this.citations.get(r);

        // The date, text and passage are stored together so that a later call on the same date can
        // rebuild this citation from prefs.
        prefs.edit().putString("RandomCitation_datetime",Utils.getDateWithPrefixes()).apply();
        prefs.edit().putString("RandomCitation_s1",citation.getText()).apply();
        prefs.edit().putString("RandomCitation_s2",citation.getPassage()).apply();

        return citation;
    }
}
