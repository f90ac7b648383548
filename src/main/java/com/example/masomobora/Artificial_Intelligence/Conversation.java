package com.example.masomobora.Artificial_Intelligence;

/**
 * USER and SENSEI name who speaks in the conversation log; each Conversation keeps its own pair.
 */
public class Conversation {
    public static final String USER = "USER";
    public static final String SENSEI = "SENSEI";
    private final String user;
    private final String sensei;

    public Conversation(String USER, String SENSEI) {
        this.user = USER;
        this.sensei = SENSEI;
    }

    //getters
    public String getUSER() {
        return user;
    }
    public String getSENSEI() {
        return sensei;
    }
}
