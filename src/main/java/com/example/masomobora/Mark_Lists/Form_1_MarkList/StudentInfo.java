/*
 * Holds one student's name, phone number and total marks in read-only form; the four mark-list
 * services return lists of these records.
 */
package com.example.masomobora.Mark_Lists.Form_1_MarkList;

public class StudentInfo {
    private String name;
    private String phoneNumber;
    private int totalMarks;

    public StudentInfo(String name, String phoneNumber, int totalMarks) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.totalMarks = totalMarks;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getTotalMarks() {
        return totalMarks;
    }
}
