/*
 * Serializable credit summary with a double score, an int total, profile and text fields, and a
 * log of int score changes with detail and time. The log starts empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditBean  implements Serializable {

    public double myScore;
    public String headUrl;
    public int allScore;
    public String cardName;
    public String scoreDesc;
    public String judge;
    public List<ScoreLogDTO> scoreLog = new ArrayList<>();

    public static class ScoreLogDTO {

        public int itemScore;
        public String itemDetail;
        public String itemTime;
    }
}
