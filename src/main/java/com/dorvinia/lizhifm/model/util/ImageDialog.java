/*
 * Holds the settings of an image dialog: image, action, aspect ratio, delay, start and end time,
 * interval and a never-remind flag. parseFromPtlbuf copies only the fields that the protobuf
 * message marks as present, so absent fields keep their current values. Calling it on a fresh
 * object leaves those fields at 0 or null. The condition field is never filled by this parser.
 */
package com.dorvinia.lizhifm.model.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;

@NBSInstrumented
public class ImageDialog {
    public long id;
    public Action action;
    public float aspect;
    public int delay;
    public int endTime;
    public int startTime;
    public String image;
    public int interval;
    public int showNeverRemind;
    public Condition condition;

    public void parseFromPtlbuf(LZModelsPtlbuf.imageDialog pbImageDialog) {
        if (pbImageDialog.hasId()) {
            this.id = pbImageDialog.getId();
        }
        if (pbImageDialog.hasAction()) {
            try {
                LogUtils.debug("action=%s", pbImageDialog.getAction());
                // The action arrives as a JSON string. If parsing throws a JSONException, the
                // error is only logged and action keeps its previous value.
                this.action = Action.parseJson(NBSJSONObjectInstrumentation.init(pbImageDialog.getAction()), "");
            } catch (JSONException e) {
                LogUtils.warn(e);
            }
        }
        if (pbImageDialog.hasAspect()) {
            this.aspect = pbImageDialog.getAspect();
        }
        if (pbImageDialog.hasDelay()) {
            this.delay = pbImageDialog.getDelay();
        }
        if (pbImageDialog.hasEndTime()) {
            this.endTime = pbImageDialog.getEndTime();
        }
        if (pbImageDialog.hasStartTime()) {
            this.startTime = pbImageDialog.getStartTime();
        }
        if (pbImageDialog.hasImage()) {
            this.image = pbImageDialog.getImage();
        }
        if (pbImageDialog.hasInterval()) {
            this.interval = pbImageDialog.getInterval();
        }
        if (pbImageDialog.hasShowNeverRemind()) {
            // The protobuf boolean is stored as an int: true becomes 1 and false becomes 0.
            this.showNeverRemind = pbImageDialog.getShowNeverRemind() ? 1 : 0;
        }
    }
}
