package com.example.masomobora.Domain.University;

import com.example.masomobora.Domain.Highschool.Question2;

import java.util.List;

/**
 * A university multiple-choice question: the same kind as Question2, without form or topic.
 */
public class Question extends Question2 {

    public Question(String text, List<String> choices, int correctOptionIndex, String questionImage) {
        // Form and topic are always null. Only the text, choices, correct index and image are set.
        super(text, choices, correctOptionIndex, null, null, questionImage);
    }
}
