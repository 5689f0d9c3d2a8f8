/*
 * Pairs a status type with an operation code, copied from a protobuf statusInfo when one is given.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class StatusInfo {

    public int statusType;
    public int operation;
    public StatusInfo(){

    }
    public StatusInfo(LZModelsPtlbuf.statusInfo proto){

        // A null message, or unset fields, leave both values at 0.
        if(proto!=null){

            if(proto.hasStatusType()){
                this.statusType = proto.getStatusType();
            }

            if(proto.hasOperation()){
                this.operation = proto.getOperation();
            }
        }
    }
}
