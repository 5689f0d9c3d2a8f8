/*
 * Holds one phone-contact entry and converts it to the protobuf addressBookInfo message.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.contact;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class AddressBookEntry {
    public String nickname;
    public String relation;
    /**
     * 手机号
     */
    public String phoneNumber;
    /**
     * 手机联系人名称
     */
    public String name;

    /**
     * Only name and phoneNumber are copied, so nickname and relation are not sent. Generated
     * protobuf setters reject null, so both fields must be set before this is called.
     */
    public LZModelsPtlbuf.addressBookInfo toProto(){
       return LZModelsPtlbuf.addressBookInfo
                .newBuilder()
                .setName(this.name)
                .setPhoneNumber(this.phoneNumber).build();
    }

}
