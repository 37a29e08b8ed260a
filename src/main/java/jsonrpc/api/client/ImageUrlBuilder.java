/*
 * Builds an image URL by appending a fixed resize query, with width and height, to the given path.
 */
package jsonrpc.api.client;

/**
 * 图片缩放URL的生成
 */
public class ImageUrlBuilder {

    public static String buildImageViewUrl(String path,int width,int height){
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(path);
        strBuilder.append("?imageView2/2");
        // For path "p.jpg", width 100 and height 50, the result is
        // "p.jpg?imageView2/2/w/100/h/50".
        strBuilder.append("/w/").append(width)
                .append("/h/").append(height);
        return strBuilder.toString();
    }
}
