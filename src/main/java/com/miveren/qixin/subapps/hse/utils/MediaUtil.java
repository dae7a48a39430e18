/*
 * A process-wide singleton that holds the latest capture names and selection through plain getters
 * and setters. Because it lives in a static field, the values outlive a recreated activity but not
 * the process. Only getInstance is synchronized.
 */
package com.miveren.qixin.subapps.hse.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照、摄像、选图的结果记录：相机返回时页面可能已重建，文件名保存在这里
 */
public class MediaUtil {

    private static MediaUtil instance;

    /**
     * 最近一次拍照的文件名
     */
    private String imageName;

    /**
     * 最近一次摄像的文件名
     */
    private String videoName;

    /**
     * 最近一次选中的文件路径
     */
    private List<String> pathList = new ArrayList<>();

    private MediaUtil() {
    }

    /**
     * Created lazily; the lock makes concurrent first calls share one instance.
     */
    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to it show here.
     */
    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }
}
