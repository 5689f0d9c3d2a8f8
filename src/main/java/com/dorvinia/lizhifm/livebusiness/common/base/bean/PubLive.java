/*
 * Serializable holder for a published live show, filled from a protobuf pubLive by
 * copyWithProtoBufLive, which copies each optional field only when the message sets it.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PubLive implements Serializable {
    public byte[] image;
    public String name;
    public String text;
    public long jockey;
    public long radioId;
    public long startTime;
    public long endTime;
    public List<LZModelsPtlbuf.pubLiveTag> pubTagNames;

    public int money;
    public boolean isPayLive = false;
    public boolean isDiscountEnable = false;
    //打折后的钱数
    public int discountedMoney;

    /**
     * Fields absent from the message keep their current values, so calling this on a reused object
     * mixes old and new data.
     */
    public void copyWithProtoBufLive(LZModelsPtlbuf.pubLive pubLiveProto){

        if (pubLiveProto.hasImage()) {

            this.image = pubLiveProto.getImage().toByteArray();
        }

        if (pubLiveProto.hasName()) {

            this.name = pubLiveProto.getName();
        }

        if (pubLiveProto.hasText()) {

            this.text = pubLiveProto.getText();
        }

        // A message with no tags leaves pubTagNames as it was, which is null on a fresh object.
        if (pubLiveProto.getPubTagNamesCount() > 0) {
            pubTagNames = new ArrayList<>();
            this.pubTagNames = pubLiveProto.getPubTagNamesList();
        }

        if (pubLiveProto.hasJockey()) {
            this.jockey = pubLiveProto.getJockey();
        }

        if (pubLiveProto.hasRadioId()) {

            this.radioId = pubLiveProto.getRadioId();
        }

        if (pubLiveProto.hasStartTime()) {

            this.startTime = pubLiveProto.getStartTime();
        }

        if (pubLiveProto.hasEndTime()) {

            this.endTime = pubLiveProto.getEndTime();
        }
        // Money is copied even when unset, and then takes the message default.
        this.money = pubLiveProto.getMoney();
        // The discount flag is only ever set to true here; a message without discounted money
        // leaves both the flag and the amount unchanged.
        if(pubLiveProto.hasDiscountedMoney()){
            isDiscountEnable =true;
            this.discountedMoney = pubLiveProto.getDiscountedMoney();
        }
    }
}
