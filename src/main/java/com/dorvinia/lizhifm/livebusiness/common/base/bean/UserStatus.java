/*
 * Holds a target's id, type and status list from a protobuf userStatus. isOnline uses
 * findActiveStatus to pick the first entry of type 1 and then checks its operation.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.LinkedList;
import java.util.List;

public class UserStatus {

    public List<StatusInfo> statuses = new LinkedList<>();
    public int targetType;
    public long targetId;

    public UserStatus(){

    }

    public UserStatus(LZModelsPtlbuf.userStatus proto){

        if(proto!=null){

            if(proto.hasTargetId()){
                this.targetId = proto.getTargetId();
            }

            if(proto.hasTargetType()){
                this.targetType = proto.getTargetType();
            }


            // Each status entry is wrapped as a StatusInfo, in message order.
            if(proto.getStatusCount()!=0){

                for(LZModelsPtlbuf.statusInfo info:proto.getStatusList()){

                    this.statuses.add(new StatusInfo(info));
                }
            }
        }
    }

    /**
     * Returns the first entry whose type is 1, or null if none matches.
     */
    public StatusInfo findActiveStatus(){

        if(statuses!=null){
            for (StatusInfo status : statuses){
                if(status.statusType==1){
                    return status;
                }
            }
        }
        return null;
    }

    public boolean isOnline(){
        StatusInfo status = findActiveStatus();
        // Only that first type-1 entry counts: with entries {type 1, op 0} then {type 1, op 1},
        // the result is false.
        return status!=null && status.statusType==1 && status.operation==1;
    }
}
