/*
 * Callback for moving PK setup to its next step with a state and a duration.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

public interface IPkFlow {
    /**
     * 开启PK下一步
     */
    void onPkInitNextStep(int state, int duration);
}
