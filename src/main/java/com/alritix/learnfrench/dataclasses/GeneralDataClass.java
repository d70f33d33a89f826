/*
 * Holds one word pair: a French word, its English meaning, an integer id and a favorite flag, all
 * set once through the constructor.
 */
package com.alritix.learnfrench.dataclasses;

public class GeneralDataClass {
    int id;
    String french, english, isFavorite;

    public GeneralDataClass(int id, String french, String english, String isFavorite) {
        this.id = id;
        this.french = french;
        this.english = english;
        this.isFavorite = isFavorite;
    }

    public int getId() {return id;}
    public String getFrench(){return french;}
    public String getEnglish(){return english;}
    /**
     * The favorite flag is kept and returned as a String, not a boolean.
     */
    public String getIsFavorite(){return isFavorite;}

}
