package com.dorvinia.lizhifm.common.base.models.bean.live;

/**
 * The "liveSubscribeGuide" part of the server's extended config (AppServerConfig). No code in this
 * tree reads its fields yet, so it holds none: its presence alone tells the server sent the part.
 */
public class LiveSubscribeGuideEntity {
}
