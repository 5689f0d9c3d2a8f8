package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The written part of an identity upload (op 101): the real name and the document number, and
 * whether the document is an identity card.
 */
public class UserAuthInfo {

    public static final int ID_TYPE_ID_CARD = 1;
    public static final int ID_TYPE_OTHER = 2;

    public String name;
    public String idNumber;
    public int idType;

    public UserAuthInfo(String name, String idNumber, int idType) {
        this.name = name;
        this.idNumber = idNumber;
        this.idType = idType;
    }

    public LZModelsPtlbuf.userAuthInfo toPb() {
        LZModelsPtlbuf.userAuthInfo.Builder builder = LZModelsPtlbuf.userAuthInfo.newBuilder().setIdType(idType);
        if (name != null) {
            builder.setName(name);
        }
        if (idNumber != null) {
            builder.setIdNumber(idNumber);
        }
        return builder.build();
    }
}
