/*
 * Holds a file entry's name and full path, flags marking its kind, and a track number.
 */
package renterix.me.api.bean;

public class FilePath {
    public String fileName;
    public String filePath;   //smb://222/sda/文件夹/文件夹/文件
    public boolean isDir;
    public boolean isUp;
    public boolean isCue;
    public boolean isSacd;
    public boolean isM3u;
    public int track;

}
