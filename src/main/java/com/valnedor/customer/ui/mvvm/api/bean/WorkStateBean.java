/*
 * Reports a status code and its text with one job, bJob. The job carries company, contact,
 * address, coordinates, pay strings, two QR code strings and a room list. Start and finish times
 * come in short and _full string forms.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class WorkStateBean implements Serializable {

    public String statusCode;
    public String statusDesc;
    public BJobBean bJob;

    public static class BJobBean implements Serializable {
        /**
         * The id is a primitive, so an unset id reads 0, whereas the room ids below are boxed and
         * read null.
         */
        public long id;
        public String compName;
        public String occName;
        public String mobile;
        public String headUrl;
        public String nickName;
        public String address;
        public String exStartTime;
        public String exFinishTime;
        /**
         * lon and lat are doubles and default to 0.0.
         */
        public double lon;
        public double lat;
        public String salary;//未结算薪资
        public String realSalary;//实际结算薪资
        public String qrCodeEnd;
        public String qrCodeBegin;
        public String exceptionState;//异常订单订单状态
        public String acStartTime;
        public String acStartTime_full;
        public String acFinishTime;
        public String acFinishTime_full;
        public String realWorkTime;//工时
        public String workTomeLong;//工时预计
        public String exStartTime_full;
        public String exFinishTime_full;

        /**
         * The room list is null until assigned.
         */
        public List<HotelJmRelationBean> rooms;//房间

        public static class HotelJmRelationBean {
            public Long id;
            public Long jmId;
            public Long roomId;
            public Long bId;
            public Long cId;
            public String statusCode;
            public String statusDesc;
            public String bName;
            public String cName;

            /**
             * These amounts are boxed Integers, so an absent one is null, and unboxing it into an
             * int throws NullPointerException.
             */
            public Integer feeB;
            public Integer realSalary;
            public Integer feeM;
            public String roomName;

            public String itemExt1;
            public String itemExt2;
            public String itemExt3;

        }
    }


}
