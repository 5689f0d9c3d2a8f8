package com.dorvinia.lizhifm.share;

import com.dorvinia.lizhifm.share.platform.BasePlatform;
import com.dorvinia.lizhifm.share.platform.QQSharePlatform;
import com.dorvinia.lizhifm.share.platform.WeChatPlatform;
import com.dorvinia.lizhifm.share.platform.YixinSharePlatform;

/**
 * The platform types the app knows: 22 WeChat chat, 23 WeChat moments, 24 Yixin, 7 QQ. Other
 * types (Weibo is shared through its own SDK handler) give null and are left out.
 */
public class DefaultThirdPlatformMember implements IMemberToThirdPlatform {

    @Override
    public ThirdPlatform newPlatform(BasePlatform.PlatformConfig config) {
        switch (config.type) {
            case 22:
                return new WeChatPlatform(config, 0);
            case 23:
                return new WeChatPlatform(config, 1);
            case 24:
                return new YixinSharePlatform(config);
            case 7:
                return new QQSharePlatform(config);
            default:
                return null;
        }
    }
}
