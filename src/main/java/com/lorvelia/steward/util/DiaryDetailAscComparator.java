package com.lorvelia.steward.util;

import com.lorvelia.api.entity.locale.TDiaryDetail;

import java.util.Comparator;

public class DiaryDetailAscComparator implements Comparator{

    public int compare(Object a, Object b) {
        return this.compareDetails((TDiaryDetail) a, (TDiaryDetail)b);
    }

    /**
     * Higher progress ids come first, then larger otime, then larger add time. Returns 0 only when all three are equal.
     * Non-numeric ids or add times throw while parsing.
     */
    public int compareDetails(TDiaryDetail detail1, TDiaryDetail detail2){
        int pid1 = Integer.parseInt(detail1.getProgressId());
        int pid2 = Integer.parseInt(detail2.getProgressId());
        int result = -1;
        if(pid1 >= pid2){
            if(pid1 == pid2 && detail1.getOtime() <= detail2.getOtime()){
                if(detail1.getOtime() == detail2.getOtime()){
                    result = Long.compare(Long.parseLong(detail2.getAddTime()), Long.parseLong(detail1.getAddTime()));
                }else{
                    result = 1;
                }
            }
        }else{
            result = 1;
        }
        return result;
    }
}
