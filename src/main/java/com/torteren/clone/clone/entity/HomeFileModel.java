/*
 * Describes one file entry for a list: a File with display name, folder, count and time strings,
 * plus a numeric type flag and an icon resource. Callers set the name first and then call
 * setFlagAndIcon, which reads the extension and fills in both flag and icon. The four static
 * extension lists it consults are filled on first use and shared by every instance.
 */
package com.torteren.clone.clone.entity;

import android.text.TextUtils;

import com.torteren.clone.clone.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {

    private File file;
    private String fileName;
    private String folderPath;
    private String count;
    private String time;

    private int icon;
    private int flag;

    /**
     * Extension lists include the leading dot and are compared ignoring case; each is filled
     * lazily by its matcher the first time that matcher finds it empty.
     */
    private final static ArrayList<String> ZIP = new ArrayList<>();
    private final static ArrayList<String> VIDEO = new ArrayList<>();
    private final static ArrayList<String> MUSIC = new ArrayList<>();
    private final static ArrayList<String> PICTURE = new ArrayList<>();

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Derives flag and icon from the text after the last dot in fileName, so the order of checks
     * decides the category; for example "song.MPEG" is not in the video list, falls through to
     * music and gets flag 7.
     */
    public void setFlagAndIcon() {
        // Flag codes run from 1 to 9 by category; an empty name and an unrecognised extension
        // share code 10.
        int isNull=10,isZip=1,isPDF=2,isDoc=3,isPPT=4,isXls=5,isVideo=6,isMusic=7,isTxt=8,isPicture=9,isOther=10;
        if (TextUtils.isEmpty(fileName)){
            setFlag(isNull);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        // The index must be above 0, so a name with no dot (-1) or one whose only dot is the first
        // character, such as ".nomedia" (0), is treated as other. For "report.PDF" the index is 6
        // and str is ".PDF", which matches flag 2.
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            String str = fileName.substring(index);
            if (isZip(str)) {
                setFlag(isZip);
                setIcon(R.mipmap.ic_file_zip);
            } else if (str.equalsIgnoreCase(".PDF")) {
                setFlag(isPDF);
                setIcon(R.mipmap.ic_file_pdf);
            } else if (str.equalsIgnoreCase(".doc") || str.equalsIgnoreCase(".docx")) {
                setFlag(isDoc);
                setIcon(R.mipmap.ic_file_word);
            } else if (str.equalsIgnoreCase(".ppt") || str.equalsIgnoreCase(".pptx")) {
                setFlag(isPPT);
                setIcon(R.mipmap.ic_file_ppt);
            } else if (str.equalsIgnoreCase(".xls") || str.equalsIgnoreCase(".xlsx")) {
                setFlag(isXls);
                setIcon(R.mipmap.ic_file_excel);
            } else if (isVideo(str)) {
                setFlag(isVideo);
                setIcon(R.mipmap.ic_file_video);
            } else if (isMusic(str)) {
                setFlag(isMusic);
                setIcon(R.mipmap.ic_file_music);
            } else if (str.equalsIgnoreCase(".txt")) {
                setFlag(isTxt);
                setIcon(R.mipmap.ic_file_text);
            } else if (isPicture(str)) {
                // Pictures receive flag 9, but this branch assigns no icon, so icon keeps whatever
                // value it held before.
                setFlag(isPicture);
            } else {
                setFlag(isOther);
                setIcon(R.mipmap.ic_file_unknown);
            }
        } else {
            setFlag(isOther);
            setIcon(R.mipmap.ic_file_unknown);
        }
    }

    /**
     * Returns true when str equals one of the archive extensions, ignoring case; only the final
     * extension is passed in, so "a.tar.gz" arrives as ".gz" and does not match.
     */
    private boolean isZip(String str) {
        if (ZIP.isEmpty()) {
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".rar");
        }
        for (String data : ZIP) {
            if (data.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideo(String str) {
        if (VIDEO.isEmpty()) {
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String data : VIDEO) {
            if (data.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ".mpeg" and ".mpeg-4" are listed here and not in the video list, so files with those
     * extensions are reported as music.
     */
    private boolean isMusic(String str) {
        if (MUSIC.isEmpty()) {
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String data : MUSIC) {
            if (data.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPicture(String str) {
        if (PICTURE.isEmpty()) {
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String data : PICTURE) {
            if (data.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }
}
