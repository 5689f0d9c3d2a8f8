/*
 * Carries one address-book friend returned by the server, built from an addressBookFriendInfo
 * protobuf message by fromProto.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.contact;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class AddressBookFriend {

    /**
     * 头像图标
     */
    public String avatarIcon;
    /**
     * 通讯录名称
     */
    public String addressBookName;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 手机号
     */
    public String phoneNumber;
    /**
     * 关系
     */
    public int relation;
    public String remark;
    /**
     * 用户ID
     */
    public long userId;

    /**
     * Copies each field only when the message reports it present, so absent fields keep Java
     * defaults: null for the strings, 0 for relation and userId. A message without userId
     * therefore yields userId 0, which is indistinguishable from an explicit 0. remark is not read
     * from the message and stays null here.
     */
    public static AddressBookFriend fromProto(LZModelsPtlbuf.addressBookFriendInfo proto) {
        AddressBookFriend addressBookFriend = new AddressBookFriend();
        if (proto.hasAddressBookName()) {
            addressBookFriend.addressBookName = proto.getAddressBookName();
        }
        if (proto.hasAvatarIcon()) {
            addressBookFriend.avatarIcon = proto.getAvatarIcon();
        }
        if (proto.hasNickname()) {
            addressBookFriend.nickname = proto.getNickname();
        }
        if (proto.hasPhoneNumber()) {
            addressBookFriend.phoneNumber = proto.getPhoneNumber();
        }
        if (proto.hasRelation()) {
            addressBookFriend.relation = proto.getRelation();
        }
        if (proto.hasUserId()) {
            addressBookFriend.userId = proto.getUserId();
        }
        return addressBookFriend;
    }



}
