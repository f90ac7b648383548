package com.example.masomobora.Artificial_Intelligence;

/**
 * USER and SENSEI are static, so every new Conversation overwrites both values for all instances
 * and for every reader of Conversation.USER and Conversation.SENSEI.
 */
public class Conversation {
    public static String USER;
    public static String SENSEI;

    public Conversation(String USER, String SENSEI) {
        Conversation.USER= USER;
        Conversation.SENSEI = SENSEI;
    }

    //getters
    public String getUSER() {
        return USER;
    }
    public String getSENSEI() {
        return SENSEI;
    }
}
