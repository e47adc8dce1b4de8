/*
 * Records which months of one year have data. yearNo reads 0 when unset, and monthNo holds boxed
 * Integers, so a null entry throws when unboxed to int.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;
import java.util.List;

public class MacCanReportYearAndMonthEntity implements Serializable {

    /**
     * 有数据的月份集合（表示一年中的哪些月份有数据）
     */
    private List<Integer> monthNo;
    /**
     * 有数据的年份
     */
    private int yearNo;

    public List<Integer> getMonthNo() {
        return monthNo;
    }

    public int getYearNo() {
        return yearNo;
    }


    public void setMonthNo(List<Integer> monthNo) {
        this.monthNo = monthNo;
    }

    public void setYearNo(int yearNo) {
        this.yearNo = yearNo;
    }
}
