/*
 * Converts one task protobuf message into a plain object. Each field is copied only when the
 * message has it, so missing strings stay null and missing values stay 0.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class TaskInfo {
    public String name;//	任务名称
    /**
     * Raw progress values as sent, e.g. 3 and 10. No ratio or clamping is computed here.
     */
    public long currentValue; //当前值
    public long targetValue; //	目标值
    public String remark;//	任务提示

    /**
     * 解析任务信息
     */
    public static TaskInfo fromProto(LZModelsPtlbuf.taskInfo taskInfo) {
        TaskInfo task = new TaskInfo();
        if (taskInfo.hasName()) {
            task.name = taskInfo.getName();
        }
        if (taskInfo.hasCurrentVaule()) {
            task.currentValue = taskInfo.getCurrentVaule();
        }
        if (taskInfo.hasTargetVaule()) {
            task.targetValue = taskInfo.getTargetVaule();
        }
        if (taskInfo.hasRemark()) {
            task.remark = taskInfo.getRemark();
        }
        return task;
    }
}
