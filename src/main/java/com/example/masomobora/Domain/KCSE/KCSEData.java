/*
 * Holds KCSE paper content in two Serializable shapes: a Question with an optional list of Part
 * entries. Each Part carries its own text, images, marks, correct answer and typed answer. The
 * outer class only groups the two nested types and has no state of its own.
 */
package com.example.masomobora.Domain.KCSE;

import java.io.Serializable;
import java.util.List;

/**
 * A KCSE paper's questions as the paper screens read them, with the answers the user types, per
 * question and per part. Travels in intents, so both kinds are Serializable.
 */
public class KCSEData {

    /**
     * Because it is a static nested class, it serializes without the outer KCSEData, which is not
     * Serializable.
     */
    public static class Question implements Serializable {
        private final String question;
        private final String questionImage;
        private final String answerImage;
        /**
         * Must be a Serializable list, such as an ArrayList, for the question to travel in an
         * intent.
         */
        private final List<Part> parts;
        private String userAnswer;
        /**
         * Declared as Integer rather than int, so a question can have no mark value at all.
         */
        private final Integer marks;
        private final String correct_answer;

        public Question(String question, String questionImage, String answerImage, List<Part> parts,
                        String userAnswer, Integer marks, String correct_answer) {
            this.question = question;
            this.questionImage = questionImage;
            this.answerImage = answerImage;
            this.parts = parts;
            this.userAnswer = userAnswer;
            this.marks = marks;
            this.correct_answer = correct_answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionImage() {
            return questionImage;
        }

        public String getAnswerImage() {
            return answerImage;
        }

        public List<Part> getParts() {
            return parts;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public String getCorrect_answer() {
            return correct_answer;
        }
    }

    public static class Part implements Serializable {
        private final String part;
        private final String questionPart;
        private final String questionImage;
        private final String answerImage;
        private final int marks;
        private final String correctAnswer;
        /**
         * Unlike the question-level answer, this one is not a constructor argument; it starts null
         * until setUserAnswer stores what was typed for this part.
         */
        private String userAnswer;

        public Part(String part, String questionPart, String questionImage, String answerImage, int marks, String correctAnswer) {
            this.part = part;
            this.questionPart = questionPart;
            this.questionImage = questionImage;
            this.answerImage = answerImage;
            this.marks = marks;
            this.correctAnswer = correctAnswer;
        }

        public String getPart() {
            return part;
        }

        public String getQuestionPart() {
            return questionPart;
        }

        public String getQuestionImage() {
            return questionImage;
        }

        public String getAnswerImage() {
            return answerImage;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
