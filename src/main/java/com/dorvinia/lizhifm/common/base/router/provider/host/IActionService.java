/*
 * Service contract for handling Action objects. Two action overloads, which differ by an optional
 * source string, return a boolean, and separate calls count appearances, handle third-party ad
 * variants, build an Intent and check a task id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.model.ThirdAd;

import java.util.List;

public interface IActionService extends IBaseService {
    boolean action(Action action, Context context);

    boolean action(Action action, Context context, String source);

    void countAppare(Action action);

    void countThirdAdAppare(Action action, long trackID, List<String> appReportUrl, int currentIndex);

    boolean thirdAdAction(Action action, Context context, String source, ThirdAd thirdAd);

    Intent getActionIntent(Action action, Context context, String app_name, int second, int source);

    boolean isValid(int taskId);
}
