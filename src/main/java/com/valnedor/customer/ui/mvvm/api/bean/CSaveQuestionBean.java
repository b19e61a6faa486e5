/*
 * Pairs one int question id with an array of answer id strings.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class CSaveQuestionBean implements Serializable {

    public int questionId;
    public String[] answerIds;

}
