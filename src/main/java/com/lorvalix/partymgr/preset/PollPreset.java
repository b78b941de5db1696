/*
 * Holds one saved poll: its name, question, answers, the votes it needs and its duration in
 * seconds. The getters return an empty string or an empty list in place of null.
 */
package com.lorvalix.partymgr.preset;

import java.util.ArrayList;
import java.util.List;

public class PollPreset {
    private String name;
    private String question;
    private List<String> answers;
    private int requiredVotes;
    private int duration;

    public PollPreset(String name, String question, List<String> answers, int requiredVotes, int duration) {
        this.name          = name;
        this.question      = question;
        // The answers are copied, so later changes to the caller's list do not reach the preset. A
        // null list throws NullPointerException here.
        this.answers       = new ArrayList<>(answers);
        this.requiredVotes = requiredVotes;
        this.duration      = duration;
    }

    public String getName()         { return name     != null ? name     : ""; }
    public String getQuestion()     { return question != null ? question : ""; }
    /**
     * This returns the stored list itself, not a copy, so a caller that edits it changes the
     * preset.
     */
    public List<String> getAnswers() { return answers != null ? answers : List.of(); }
    public int getRequiredVotes()   { return requiredVotes; }
    /** Duration in seconds. */
    public int getDuration()        { return duration; }
}
