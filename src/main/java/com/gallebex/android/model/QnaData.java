/*
 * Immutable holder for a question, its answer and a header flag; there are no setters, so a
 * constructor fixes all three values.
 */
package com.gallebex.android.model;

public class QnaData {

    private final String question;
    private final String answer;
    private final boolean isHeader;

    /**
     * Shorthand that leaves isHeader false.
     */
    public QnaData(String question, String answer) {
        this(question, answer, false);
    }

    public QnaData(String question, String answer, boolean isHeader) {
        this.question = question;
        this.answer = answer;
        this.isHeader = isHeader;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isHeader() {
        return isHeader;
    }

}
