package com.example.masomobora.Domain.CBC_Primary;

import com.example.masomobora.Domain.Highschool.Question2;

import java.util.List;

/**
 * A pre-primary multiple-choice question: the same kind as Question2, without form or topic.
 */
public class Question_CBC_Primary extends Question2 {

    public Question_CBC_Primary(String text, List<String> choices, int correctOptionIndex, String questionImage) {
        // Form and topic are always null for these questions.
        super(text, choices, correctOptionIndex, null, null, questionImage);
    }
}
