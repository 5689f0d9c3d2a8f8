/*
 * Fills a ProgramJockeyInfo from a JSON object that may carry program and jockey entries. It then
 * links the parsed jockey to the program and to the radio the caller already placed in the info.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Program中获取主播信息
 */
public class ProgramJockeyParser {


    /**
     * 解析 JSONObject中的 program, jockey 字段
     *
     * @param object JSONObject
     * @param info   ProgramJockeyInfo
     */
    public static ProgramJockeyInfo parseProgramJockey(JSONObject object, ProgramJockeyInfo info) throws JSONException {
        // A passed-in info is updated in place. Fields whose key is absent keep their old values,
        // and radio is never read from the JSON.
        if (info == null) {
            info = new ProgramJockeyInfo();
        }
        // program
        if (object.has("program")) {
            info.program = Voice.parseJson(object.getJSONObject("program"));
        }

        // jockey
        if (object.has("jockey")) {
            info.jockey = User.parseJson(object.getJSONObject("jockey"));
        }

        if (info.radio != null && info.jockey != null) {
            // A list that is null or not an ArrayList is replaced, so clear and add always run on
            // an ArrayList.
            if (info.radio.jockeys == null || !(info.radio.jockeys instanceof ArrayList)) {
                info.radio.jockeys = new ArrayList<Long>();
            }
            // Afterwards the radio lists exactly one jockey id and the jockey exactly one radio
            // id.
            info.radio.jockeys.clear();
            info.radio.jockeys.add(info.jockey.id);

            if (info.jockey.radio == null || !(info.jockey.radio instanceof ArrayList)) {
                info.jockey.radio = new ArrayList<Long>();
            }
            info.jockey.radio.clear();
            info.jockey.radio.add(info.radio.id);
        }

        if (info.program != null && info.jockey != null) {
            info.program.jockeyId = info.jockey.id;
        }
        return info;
    }

    /**
     * program-jockey 数据封装类
     */
    public static class ProgramJockeyInfo {
        public Radio radio;
        public Voice program;
        public User jockey;
    }

}
