/*
 * Screenshot record made of an id, a type, a classroom id and an image path.
 */
package com.xh.business_module.db;

/**
 * 截图记录, type 0: 快答老师自动截图
 */
public class ScreenshotBean {
    /**
     * Boxed so that a record can have no id; it stays null until setId is called.
     */
    private Long id;
    /**
     * Has no setter, so an instance built here keeps type 0.
     */
    private int type;
    private String classRoomId;
    private String imagePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "ScreenshotBean{id=" + id + ", type=" + type + ", classRoomId=" + classRoomId + ", imagePath=" + imagePath + "}";
    }
}
