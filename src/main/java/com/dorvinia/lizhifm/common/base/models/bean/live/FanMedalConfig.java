package com.dorvinia.lizhifm.common.base.models.bean.live;

/**
 * The fan-medal settings in the live group of the server's extended config
 * (businessGroup.live.fanMedal). No screen in this tree reads its fields yet, so it holds none:
 * its presence alone tells the server sent the group.
 */
public class FanMedalConfig {
}
