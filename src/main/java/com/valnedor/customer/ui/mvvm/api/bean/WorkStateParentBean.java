/*
 * Bundles insurance info, a list of WorkStateBean entries, message strings, a red package, and a
 * step reward with its claim record. The top-level containers expose public fields. StepReward,
 * StepRewardAccountLog and the nested stage beans keep private fields behind getters and setters
 * that only read or assign, with no checks. Every reference field starts null, so each nested
 * object and list needs a null check before use.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class WorkStateParentBean implements Serializable {
    public InsuranceInfoBean insuranceInfo;
    public List<WorkStateBean> list;
    public List<String> msgs;
    public RedPackageBean redPackage;

    /**
     * Both the step reward and its claim record stay null when absent, independently of each
     * other.
     */
    public StepReward stepReward;
    public StepRewardAccountLog stepRewardAccountLog;
    /**
     * The id is boxed, so a missing one stays null.
     */
    public static class RedPackageBean implements Serializable {
        public Long id;
        public String desc;
    }

    public static class InsuranceInfoBean implements Serializable {
        public String tip;
        public String xinhuaMobile;
        public String contentUrl;
        public String content;
        public String icon;
        /**
         * contents is null until assigned; each entry gives a title, price and description as
         * strings.
         */
        public List<ContentsBean> contents;

        public static class ContentsBean implements Serializable {
            public String title;
            public String price;
            public String desc;
        }
    }



    /**
     * Getters return the stored values unchanged, so a missing id comes back null rather than 0,
     * and the money and step come back as raw strings.
     */
    public static class StepRewardAccountLog implements Serializable {
        private Long id;//领取记录id
        private String money;//奖励的金额
        private String step;//达成的阶段进度

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }


    /**
     * Each of the three stages is a separate class, and stepPercent has a different type in each:
     * int in LastBean, double in CurStepBean and String in NextBean. Comparing stages therefore
     * needs a conversion first, for example turning a String "40" and a double 42.5 into one
     * numeric type.
     */
    public static class StepReward implements Serializable {
        private String tip;
        private LastBean last;//达到级别
        private CurStepBean curStep;//目前进度
        private NextBean next;//下一阶段进度

        /**
         * Setters store the reference as given, without copying it, and passing null clears that
         * stage.
         */
        public NextBean getNext() {
            return next;
        }

        public void setNext(NextBean next) {
            this.next = next;
        }

        public CurStepBean getCurStep() {
            return curStep;
        }

        public void setCurStep(CurStepBean curStep) {
            this.curStep = curStep;
        }

        public LastBean getLast() {
            return last;
        }

        public void setLast(LastBean last) {
            this.last = last;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        /**
         * All four values are strings, so any arithmetic on them needs parsing first.
         */
        public static class NextBean {

            private String stepTime;
            private String stepPercent;
            private String stepMoney;
            private String stepPerson;

            public String getStepPerson() {
                return stepPerson;
            }

            public void setStepPerson(String stepPerson) {
                this.stepPerson = stepPerson;
            }

            public String getStepTime() {
                return stepTime;
            }

            public void setStepTime(String stepTime) {
                this.stepTime = stepTime;
            }

            public String getStepPercent() {
                return stepPercent;
            }

            public void setStepPercent(String stepPercent) {
                this.stepPercent = stepPercent;
            }

            public String getStepMoney() {
                return stepMoney;
            }

            public void setStepMoney(String stepMoney) {
                this.stepMoney = stepMoney;
            }
        }

        public static class CurStepBean {

            private String stepTime;
            /**
             * As a double it keeps a fractional percent such as 42.5; when unset it reads 0.0.
             */
            private double stepPercent;

            public String getStepTime() {
                return stepTime;
            }

            public void setStepTime(String stepTime) {
                this.stepTime = stepTime;
            }

            public double getStepPercent() {
                return stepPercent;
            }

            public void setStepPercent(double stepPercent) {
                this.stepPercent = stepPercent;
            }
        }

        public static class LastBean {

            private String stepTime;
            /**
             * As an int it reads 0 when unset and cannot hold a fractional percent such as 42.5.
             */
            private int stepPercent;
            private String stepPerson;
            private String stepMoney;

            public String getStepPerson() {
                return stepPerson;
            }

            public void setStepPerson(String stepPerson) {
                this.stepPerson = stepPerson;
            }

            public String getStepTime() {
                return stepTime;
            }

            public void setStepTime(String stepTime) {
                this.stepTime = stepTime;
            }

            public int getStepPercent() {
                return stepPercent;
            }

            public void setStepPercent(int stepPercent) {
                this.stepPercent = stepPercent;
            }

            public String getStepMoney() {
                return stepMoney;
            }

            public void setStepMoney(String stepMoney) {
                this.stepMoney = stepMoney;
            }
        }
    }
}
