package com.dorvinia.lizhifm.livebusiness.funmode.models.events;

/**
 * The user signed in (loggedIn) or out.
 */
public class UserLoginEvent {

    public boolean loggedIn;

    public UserLoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
