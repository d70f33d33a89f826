/*
 * Holds one practice topic's integer id and name, both set by the constructor.
 */
package com.alritix.learnfrench.dataclasses;

public class PracticeTopicsDataClass
{
    int id;
    String practice;

    /**
     * Returns the same stored name as getPractice, so either getter can be used.
     */
    public String getTopic() {return practice;}

    public PracticeTopicsDataClass(int id, String practice, String paid) {
        this.id = id;
        this.practice = practice;
    }

    public String getPractice(){return practice;}

    public int getId(){return id;}

}
