/*
 * Converts a task-card protobuf response into plain fields: a banner, guide text, a guide action
 * and task groups. fromProto copies each optional string only when the response has it, leaving
 * the rest null. Each group goes through TaskInfoGroup.fromProto, which in turn converts each task
 * with TaskInfo.fromProto. The result keeps the order of groups and tasks in the message.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class MyLiveTaskCardInfo {
    public String banner; //广告banner
    public List<TaskInfoGroup> taskGroups; //	任务组列表
    public String guideContent; //引导语
    public String guideAction; //活动跳转

    /**
     * 解析响应数据
     */
    public static MyLiveTaskCardInfo fromProto(LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo response) {
        MyLiveTaskCardInfo myLiveTaskCardInfo = new MyLiveTaskCardInfo();
        if (response.hasBanner()) {
            myLiveTaskCardInfo.banner = response.getBanner();
        }
        if (response.hasGuideContent()) {
            myLiveTaskCardInfo.guideContent = response.getGuideContent();
        }
        if (response.hasGuideAction()) {
            myLiveTaskCardInfo.guideAction = response.getGuideAction();
        }
        // taskGroups is always a non-null list, empty when the response carries no groups, so
        // callers can iterate without checking for null.
        List<TaskInfoGroup> taskInfoGroups = new ArrayList<>();
        List<LZModelsPtlbuf.taskInfoGroup> taskInfoGroupList = response.getTaskInfoGroupsList();
        if (taskInfoGroupList != null && !taskInfoGroupList.isEmpty()) {
            // One TaskInfoGroup per message entry, appended in message order.
            for (LZModelsPtlbuf.taskInfoGroup taskInfoGroup : taskInfoGroupList) {
                taskInfoGroups.add(TaskInfoGroup.fromProto(taskInfoGroup));
            }
        }
        myLiveTaskCardInfo.taskGroups = taskInfoGroups;
        return myLiveTaskCardInfo;
    }
}
