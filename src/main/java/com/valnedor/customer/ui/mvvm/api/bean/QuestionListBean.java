/*
 * Serializable holder of a question id, a type string and an answer list that starts empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionListBean implements Serializable {

  public long questionId;
  public String type;
  public List<String> answer = new ArrayList<>();


}
