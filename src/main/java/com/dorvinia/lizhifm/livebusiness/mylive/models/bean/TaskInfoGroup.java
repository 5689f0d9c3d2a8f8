/*
 * Converts one task-group protobuf message into a tip, a title and a list of TaskInfo.
 * MyLiveTaskCardInfo.fromProto calls it for each group, and it calls TaskInfo.fromProto for each
 * task in message order. Missing tip or title stays null.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoGroup {
    public String tip;//任务提示
    public String title;//	任务组标题
    public List<TaskInfo> tasks;// 任务列表

    /**
     * 解析任务组信息
     */
    public static TaskInfoGroup fromProto(LZModelsPtlbuf.taskInfoGroup taskInfoGroup) {
        TaskInfoGroup group = new TaskInfoGroup();
        if (taskInfoGroup.hasTaskTip()) {
            group.tip = taskInfoGroup.getTaskTip();
        }
        if (taskInfoGroup.hasTitle()) {
            group.title = taskInfoGroup.getTitle();
        }
        // tasks is always assigned a list, empty when the message has no tasks, so it is never
        // null after fromProto.
        List<TaskInfo> taskInfoList = new ArrayList<>();

        List<LZModelsPtlbuf.taskInfo> taskInfoListTemp = taskInfoGroup.getTaskInfosList();

        if (taskInfoListTemp != null && !taskInfoListTemp.isEmpty()) {
            for (LZModelsPtlbuf.taskInfo taskInfo : taskInfoListTemp) {
                taskInfoList.add(TaskInfo.fromProto(taskInfo));
            }
        }
        group.tasks = taskInfoList;
        return group;
    }
}
