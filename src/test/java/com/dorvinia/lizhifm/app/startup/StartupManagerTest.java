package com.dorvinia.lizhifm.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.AppShell;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.app.startup.task.StartupTask;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.util.StepTimer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * J01/J03: the app's start in the main process, as Robolectric creates AppShell from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupManagerTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    private static final int TASK_SLOT = 5;

    @Test
    public void mainProcessRunsPlannedTasksInOrderAndInitialisesCore() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppShell);

        // The tasks that ran on the main thread, in the order the tracer timed them.
        List<String> ran = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StepTimer.TAG)) {
            String[] parts = item.msg.split(" ");
            if (Integer.parseInt(parts[0]) == TASK_SLOT) {
                ran.add(parts[1]);
            }
        }
        TaskPlan plan = new TaskPlan();
        plan.setEnabled(true);
        plan.build();
        List<String> planned = new ArrayList<String>();
        for (StartupTask task : plan.getPreCoreTasks()) {
            planned.add("STARTUP_MANGER_beforeCoreInit_task_" + task);
        }
        for (StartupTask task : plan.getMainTasks()) {
            planned.add("STARTUP_MANGER_ui_task_" + task);
        }
        assertFalse(planned.isEmpty());
        assertEquals(planned, ran);

        // Core init: storage paths, local and session databases, net core, the app config.
        assertNotNull(LizhiCore.getCachePath());
        assertNotNull(LizhiCore.getAccountStorage());
        assertNotNull(SessionManager.getSessionDBHelper());
        assertNotNull(LizhiCore.getNetCore());
        assertTrue(LizhiCore.getAppConfig() == AppConfig.getInstance());
        // The components registered their services before the core read them.
        assertNotNull(ModuleServiceUtil.HostService.dbService);
        assertNotNull(ModuleServiceUtil.SocialService.socialModuleService);
    }

    @Test
    public void disabledTasksAreLeftOutOfThePlan() {
        // Not enabled, so the background tasks stay separate instead of being merged.
        TaskPlan plan = new TaskPlan();
        plan.setEnabled(false);
        plan.build();
        List<String> all = new ArrayList<String>();
        List<List<StartupTask>> lists = new ArrayList<List<StartupTask>>();
        lists.add(plan.getPreCoreTasks());
        lists.add(plan.getMainTasks());
        lists.add(plan.getPoolTasks());
        lists.add(plan.getAsyncTasks());
        for (List<StartupTask> list : lists) {
            for (StartupTask task : list) {
                all.add(task.toString());
            }
        }
        // Outside SDKs that are not in this build.
        assertFalse(all.contains("Umeng"));
        assertTrue(all.contains("LoaderLibrary"));
    }
}
