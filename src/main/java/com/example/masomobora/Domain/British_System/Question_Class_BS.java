package com.example.masomobora.Domain.British_System;

import com.example.masomobora.Domain.Highschool.Question2;

import java.util.List;

/**
 * A British-system multiple-choice question: the same kind as Question2, with the year in place
 * of the form.
 */
public class Question_Class_BS extends Question2 {

    public Question_Class_BS(String text, List<String> choices, int correctOptionIndex, String year, String topic, String questionImage) {
        // The year is stored in Question2's form field.
        super(text, choices, correctOptionIndex, year, topic, questionImage);
    }
}
