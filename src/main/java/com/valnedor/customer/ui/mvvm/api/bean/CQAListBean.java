/*
 * Serializable questionnaire in three levels: pages, the questions on each page, and the
 * selections for each question. Every question and selection has an int id and a flag that starts
 * false.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CQAListBean implements Serializable {

    public List<QuestionPagesDTO> questionPages = new ArrayList<>();

    public static class QuestionPagesDTO {
        public List<PageQuestionsDTO> pageQuestions = new ArrayList<>();

        public static class PageQuestionsDTO {

            public int id;
            public String questionModel;
            public String content;
            public String desc;
            public boolean isOK = false;

            /**
             * Not initialized, unlike the two lists above it, so it is null until assigned.
             */
            public List<SelectionsDTO> selections;

            public static class SelectionsDTO {

                public int id;
                public String content;
                public boolean isChecked = false;


            }
        }


    }
}
