/*
 * Builds one category's view data by parsing two JSON strings from FeedbackConstants on each call.
 * The first is the category array, scanned for the first entry with a matching cid; the second is
 * an object keyed by category id as a string, each key holding that category's problem array. Both
 * results go into one JSONObject as Java objects, not JSON values.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.commonbusiness.common.models.feedback.FeedbackConstants;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.FeedbackProblem;
import com.dorvinia.lizhifm.model.FeedbackPrompt;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Looks up a feedback category and its problems in the built-in lists of FeedbackConstants.
 */
public class FeedbackCategoryUtil {

    /**
     * Returns a holder with "categoryItem" (a FeedbackCategory) and "problemList" (an ArrayList of
     * FeedbackProblem); "categoryItem" is absent when no category has this cid.
     */
    public static JSONObject getCategoryData(int categoryId) {
        JSONObject result = new JSONObject();
        try {
            JSONArray categories = new JSONArray(FeedbackConstants.feedbackCategories);
            for (int i = 0; i < categories.length(); i++) {
                JSONObject item = categories.getJSONObject(i);
                // An entry without cid reads as -1, so it matches only when categoryId is -1.
                if (item.optInt("cid", -1) == categoryId) {
                    FeedbackCategory category = new FeedbackCategory();
                    category.cid = categoryId;
                    category.title = item.optString("title");
                    // A missing desc stays null, while a missing title (line above) becomes "".
                    category.desc = item.optString("desc", null);
                    result.put("categoryItem", category);
                    break;
                }
            }
            ArrayList<FeedbackProblem> problems = new ArrayList<>();
            // For example, categoryId 3 reads key "3"; when that key is missing, problemList is
            // empty.
            JSONArray items = new JSONObject(FeedbackConstants.feedbackProblems).optJSONArray(String.valueOf(categoryId));
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    FeedbackProblem problem = new FeedbackProblem();
                    problem.proId = item.optInt("proId");
                    problem.desc = item.optString("desc");
                    JSONObject prompt = item.optJSONObject("prompt");
                    if (prompt != null) {
                        problem.prompt = new FeedbackPrompt();
                        problem.prompt.requiredFlag = prompt.optInt("requiredFlag");
                        problem.prompt.optionalFlag = prompt.optInt("optionalFlag");
                        // Missing msg and toast stay null; missing flags read as 0.
                        problem.prompt.msg = prompt.optString("msg", null);
                        problem.prompt.toast = prompt.optString("toast", null);
                    }
                    problems.add(problem);
                }
            }
            result.put("problemList", problems);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return result;
    }
}
