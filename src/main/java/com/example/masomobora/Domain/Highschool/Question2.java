/*
 * Keeps one question's text, choices, correct index, optional form, topic and image, together with
 * the mutable pick that scoring compares with the correct index.
 */
package com.example.masomobora.Domain.Highschool;

import java.io.Serializable;
import java.util.List;

/**
 * A multiple-choice question with the answer the user picked. Travels in intents, so it is
 * Serializable; no answer picked is index -1.
 */
public class Question2 implements Serializable {

    private final String text;
    /**
     * Stored as passed, with no copy, so the list must itself be Serializable (an ArrayList is)
     * for the question to travel in an intent.
     */
    private final List<String> choices;
    private final int correctOptionIndex;
    private final String form;
    private final String topic;
    private final String questionImage;
    private int userAnswerIndex = -1;

    public Question2(String text, List<String> choices, int correctOptionIndex, String form, String topic, String questionImage) {
        this.text = text;
        this.choices = choices;
        this.correctOptionIndex = correctOptionIndex;
        this.form = form;
        this.topic = topic;
        this.questionImage = questionImage;
    }

    public String getText() {
        return text;
    }

    public List<String> getChoices() {
        return choices;
    }

    public int getCorrectOptionIndex() {
        return correctOptionIndex;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    /**
     * There is no range check: any int is stored, and only a value equal to correctOptionIndex
     * counts as right.
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
    }
}
