/*
 * Describes one step by resource ids for its tip, its step, and its correct and wrong example
 * images, plus a facing-back flag, a flag for showing a rectangle view, and a type.
 */
package com.dorvinia.lizhifm.model;

public class StepInfo
{
    public int tips1Res;//提示语
    public int stepRes;//步骤
    public int correctImgRes;//正确图片
    public int errorImgRes;//错误图片
    public boolean isFacingBack;
    public boolean isShowRectView;
    public int type;

    /**
     * This constructor leaves isShowRectView false; use the seven-argument constructor to set it.
     */
    public StepInfo(int tips1Res, int stepRes, int correctImgRes, int errorImgRes, boolean isFacingBack, int type)
    {
        this.tips1Res = tips1Res;
        this.stepRes = stepRes;
        this.correctImgRes = correctImgRes;
        this.errorImgRes = errorImgRes;
        this.isFacingBack = isFacingBack;
        this.type = type;
    }

    public StepInfo(int tips1Res, int stepRes, int correctImgRes, int errorImgRes, boolean isFacingBack, boolean isShowRectView, int type)
    {
        this.tips1Res = tips1Res;
        this.stepRes = stepRes;
        this.correctImgRes = correctImgRes;
        this.errorImgRes = errorImgRes;
        this.isFacingBack = isFacingBack;
        this.isShowRectView = isShowRectView;
        this.type = type;
    }
}
