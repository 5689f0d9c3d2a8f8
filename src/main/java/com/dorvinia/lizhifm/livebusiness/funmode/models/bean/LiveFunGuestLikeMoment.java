package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import java.io.Serializable;

/**
 * A guest's part in the like moment: the seat the guest sits on, whom the guest chose and on
 * which seat, and the guest's state in the moment. selectResult 0 means the choice was not
 * returned.
 */
public class LiveFunGuestLikeMoment implements Serializable {
    public long userId;
    public int seat;
    public long selectedUserId;
    public int selectedSeat;
    public int userLikeMomentState;
    public int selectResult;
}
