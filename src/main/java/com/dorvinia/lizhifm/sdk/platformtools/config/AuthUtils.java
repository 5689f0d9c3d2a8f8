package com.dorvinia.lizhifm.sdk.platformtools.config;

public class AuthUtils {

    /**
     * Returns 3, 2 or 1 for the highest level whose action mask in {@link AppConfig}
     * contains any of the given action bits, otherwise 0.
     */
    static int resolveLevel(final int action) {

        return (AppConfig.getInstance().getHighLevelActions() & action) > 0 ? 3 :
                (AppConfig.getInstance().getMiddleLevelActions() & action) > 0 ?
                        2 :
                        (AppConfig.getInstance().getLowLevelActions() & action) > 0 ? 1 : 0;
    }

    public interface Levels {
    }

    public interface AuthAction {
    }
}
