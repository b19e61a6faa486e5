/*
 * Serializable holder of a title and a list of answer strings, which starts empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobEvalBean implements Serializable {

  public String title;
  public List<String> answers = new ArrayList<>();


}
