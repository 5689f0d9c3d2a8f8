/*
 * One-shot fragment lifecycle callback that resumes a saved identity upload. When the view of the
 * activity's current fragment is created, it chooses the step to show, shows it, and unregisters
 * itself so the restore runs only once.
 */
package com.dorvinia.lizhifm.activities.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dorvinia.lizhifm.model.StepInfo;

class UploadIdentityActivity$1$1$1
  extends FragmentManager.FragmentLifecycleCallbacks
{
  final UploadIdentityActivity$1$1 parent;
  
  UploadIdentityActivity$1$1$1(UploadIdentityActivity$1$1 paramParent)
  {
    this.parent = paramParent;
  }
  
  @Override
  public void onFragmentViewCreated(FragmentManager paramFragmentManager, Fragment paramFragment, View paramView, Bundle paramBundle)
  {
    // Reacts only to the fragment the activity holds as current, matched by id; views of any other
    // fragment pass through and keep the callback registered.
    if ((this.parent.parent.activity.currentFragment != null) && (paramFragment != null) && (this.parent.parent.activity.currentFragment.getId() == paramFragment.getId()))
    {
      StepInfo localStepInfo;
      // -1 means no saved step type, so the step comes from nextStep() alone.
      if (this.parent.parent.activity.lastStepType != -1)
      {
        // Pick the step whose type matches the saved step type
        for (StepInfo stepInfo : this.parent.parent.activity.stepInfos)
        {
          // If no type matches, currentStep keeps its earlier value; if that value is not in the
          // list, indexOf gives -1 and the count becomes the full list size.
          if (this.parent.parent.activity.lastStepType == stepInfo.type)
          {
            this.parent.parent.activity.currentStep = stepInfo;
            break;
          }
        }
        // Steps left after the matched one: with 4 steps and the match at index 1, 4 - (1 + 1) =
        // 2.
        this.parent.parent.activity.remainingStepCount = (this.parent.parent.activity.stepInfos.size() - (this.parent.parent.activity.stepInfos.indexOf(this.parent.parent.activity.currentStep) + 1));
        localStepInfo = this.parent.parent.activity.nextStep();
      }
      else
      {
        localStepInfo = this.parent.parent.activity.nextStep();
      }
      this.parent.parent.activity.showStep(localStepInfo);
      this.parent.parent.activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
    }
  }
}
