package com.alritix.learnfrench.dataclasses;

/**
 * A topic or a word with its picture; image is a field name of R.drawable.
 */
public class LearnWithPicturesTopicDataClass {
    String image, name;

    public LearnWithPicturesTopicDataClass(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage(){return image;}
    public String getName(){return name;}

}
