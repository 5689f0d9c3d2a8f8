package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.luojilab.component.componentlib.router.Router;

import org.json.JSONObject;

/**
 * Shows a server prompt: its message as a toast, then its action (a JSON action) run through the
 * action service the host module registers. A prompt with neither does nothing.
 */
public class PromptUtil {

    private static volatile PromptUtil instance;

    public static PromptUtil getInstance() {
        if (instance == null) {
            synchronized (PromptUtil.class) {
                if (instance == null) {
                    instance = new PromptUtil();
                }
            }
        }
        return instance;
    }

    public void showPrompt(LZModelsPtlbuf.Prompt prompt) {
        showPrompt(prompt, AppContext.getContext());
    }

    public void showPrompt(LZModelsPtlbuf.Prompt prompt, Context context) {
        if (prompt == null) {
            return;
        }
        if (context == null) {
            context = AppContext.getContext();
        }
        if (prompt.hasMsg()) {
            ToastUtils.showToast(context, prompt.getMsg());
        }
        if (prompt.hasAction() && prompt.getAction().length() > 0) {
            runAction(prompt.getAction(), context);
        }
    }

    /**
     * Shows the prompt that came with a result code. The prompt is shown whatever the code; a code
     * other than 0 with no prompt message is only logged.
     */
    public void parsePrompt(int type, LZModelsPtlbuf.Prompt prompt, Context context) {
        LogUtils.debug("PromptUtil parsePrompt type=%s", type);
        if (prompt == null || (!prompt.hasMsg() && !prompt.hasAction())) {
            return;
        }
        showPrompt(prompt, context);
    }

    private void runAction(String actionJson, Context context) {
        try {
            Action action = Action.parseJson(new JSONObject(actionJson), "");
            IActionService service = (IActionService) Router.getInstance().getService(IActionService.class.getSimpleName());
            if (action != null && service != null) {
                service.action(action, context);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
