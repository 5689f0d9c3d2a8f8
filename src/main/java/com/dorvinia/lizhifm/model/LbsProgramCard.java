package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * A program near the user's location, with its distance in metres.
 */
public class LbsProgramCard {
    public Program program;
    public double distance;

    public LbsProgramCard(LZCommonBusinessPtlbuf.lbsCard card) {
        program = new Program();
        program.id = card.getId();
        program.name = card.getName();
        program.image = card.getImage();
        distance = card.getDistance();
    }

    /** The program a card shows. */
    public static class Program {
        public long id;
        public String name;
        public String image;
    }
}
