/*
 * Pairs an image path with a double average value.
 */
package renterix.me.api.bean.local;

public class MoviePicInfo {

    public double average;
    public String imagePath;
}
