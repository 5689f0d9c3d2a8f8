/*
 * Records startup timings in a static six-slot StepTimer. Slot 0 covers the whole startup, 1 the
 * Application, 2 the worker profile, 3 the entry activity, 4 the nav activity and 5 the current
 * task. End markers copy stage costs into a StageRecord. finish closes slots 4 and 0, reports a
 * copy of the record and resets. After that, every method returns early, so the nulled fields are
 * never touched.
 */
package com.dorvinia.lizhifm.app.startup.tracing;

import com.dorvinia.lizhifm.util.StepTimer;

/**
 * APP启动耗时抓取 一共分为 共：6 个 阶段抓取
 */
public class StartupTracer {

    private static StepTimer stageLog;
    private static StageRecord stageRecord;

    private static boolean finished;

    static {
        // 5 + 1 gives six slots, indexed 0 to 5.
        stageLog = new StepTimer(5 + 1);
        stageRecord = new StageRecord();
    }

    /**
     * 记录APP启动时候开始时间
     */
    public static void markApplicationStart() {
        if (finished) {
            return;
        }
        // Slot 0 opens together with the Application slot, so the total spans from here to finish.
        stageLog.begin(0, "STARTUP_APP");
        stageLog.begin(1, "STARTUP_Application");
    }

    /**
     * 记录Application结束耗时
     */
    public static void markApplicationEnd() {
        if (finished) {
            return;
        }
        stageLog.end(1);
        stageRecord.applicationCost = stageLog.getCost(1);
    }

    /**
     * 记录 WorkerProfile 开始时间
     */
    public static void markWorkerStart() {
        if (finished) {
            return;
        }
        stageLog.begin(2, "STARTUP_WorkerProfile");
    }

    /**
     * 记录 WorkerProfile 结束耗时
     */
    public static void markWorkerEnd() {
        if (finished) {
            return;
        }
        stageLog.end(2);
        stageRecord.workerProfileCost = stageLog.getCost(2);
    }

    /**
     * 记录APP启动时候 EnterPointActivity 开始时间
     */
    public static void markEnterStart() {
        if (finished) {
            return;
        }
        stageLog.begin(3, "STARTUP_EnterPointActivity");
    }

    /**
     * 记录APP启动时候 EnterPointActivity 结束耗时
     */
    public static void markEnterEnd() {
        if (finished) {
            return;
        }
        stageLog.end(3);
        stageRecord.enterPointCost = stageLog.getCost(3);
    }

    /**
     * 记录APP启动时候 NavBarActivity 开始时间
     */
    public static void markNavStart() {
        if (finished) {
            return;
        }
        stageLog.begin(4, "STARTUP_NavBarActivity");
    }

    /**
     * 记录APP启动时候 记录启动完成时候 耗时
     */
    public static void finish() {
        if (finished) {
            return;
        }
        stageLog.end(4);
        // 停止记录 耗时时间
        stageLog.end(0);
        stageRecord.totalCost = stageLog.getCost(0);
        stageRecord.navBarCost = stageLog.getCost(4);
        // A copy is sent because reset nulls stageRecord while the reporter serializes on another
        // thread.
        new EventReporter().reportStartup(new StageRecord(stageRecord));
        reset();
    }

    /**
     * 记录APP启动时候 耗时任务
     */
    public static void markTaskStart(String name) {
        if (finished) {
            return;
        }
        // Every task shares slot 5, so a second start before an end overwrites the first.
        // StartupManager brackets each task in turn.
        stageLog.begin(5, "STARTUP_" + name);
    }

    public static void markTaskEnd() {
        if (finished) {
            return;
        }
        // The task's cost is not copied into the record.
        stageLog.end(5);
    }

    private static void reset() {
        // finished never goes back to false, so tracing happens only once per process.
        finished = true;
        stageLog = null;
        stageRecord = null;
    }
}
