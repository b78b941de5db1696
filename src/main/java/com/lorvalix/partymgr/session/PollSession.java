/*
 * Runs a numbered chat poll. start posts the question and its numbered answers. handleVote records
 * one numeric vote per player name and confirms it both locally and by private message. tick ends
 * the poll when the vote total meets the requirement or the duration runs out, and then posts the
 * tallies with a winner or a draw. The chat channel is fixed by the flag passed to start.
 */
package com.lorvalix.partymgr.session;

import com.lorvalix.partymgr.stats.StatsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class PollSession {

    private final String question;
    private final List<String> answers;
    private final int requiredVotes;
    /**
     * Seconds are converted at 20 ticks per second, so 30 becomes 600.
     */
    private final int durationTicks;

    /**
     * Holds one counter per answer at index answer number minus 1. It is sized at construction, so
     * the answers list must not change size afterwards.
     */
    private final int[] voteCounts;
    private final Set<String> votedPlayers = new HashSet<>();
    private int ticksElapsed = 0;
    private boolean finished = false;
    /**
     * Set by start and read by sendChat, so the results go to the same channel as the prompt.
     */
    private boolean partyChat = false;

    public PollSession(String question, List<String> answers, int requiredVotes, int durationSeconds) {
        this.question = question;
        this.answers = answers;
        this.requiredVotes = requiredVotes;
        this.durationTicks = durationSeconds * 20;
        this.voteCounts = new int[answers.size()];
    }

    public void start(Minecraft client, boolean partyChat) {
        this.partyChat = partyChat;
        StringBuilder msg = new StringBuilder("[Poll] ").append(question);
        for (int i = 0; i < answers.size(); i++) {
            msg.append(" | ").append(i + 1).append(" - ").append(answers.get(i));
        }
        // A value of 0 or less leaves the poll to end only on timeout; tick uses the same test.
        if (requiredVotes > 0) {
            msg.append(" | Required Votes: ").append(requiredVotes);
        }
        sendChat(client, msg.toString());
    }

    public boolean handleVote(String playerName, String content) {
        if (finished || playerName == null) return false;
        // Names are compared exactly, so "Steve" and "steve" can each vote.
        if (votedPlayers.contains(playerName)) return false;

        Minecraft client = Minecraft.getInstance();

        try {
            // " 2 " parses to 2. Non-numeric text reaches the catch, and out-of-range numbers
            // return before any state changes.
            int choice = Integer.parseInt(content.trim());
            if (choice < 1 || choice > answers.size()) return false;

            String answerLabel = answers.get(choice - 1);
            // With three answers, content "2" increments voteCounts[1].
            voteCounts[choice - 1]++;
            votedPlayers.add(playerName);
            StatsManager.incrementVotes();

            if (client.player != null) {
                client.player.sendSystemMessage(Component.literal(
                        "[Poll] " + playerName + " voted " + choice + " (" + answerLabel + ")"));
            }

            if (client.getConnection() != null) {
                client.getConnection().sendCommand("msg " + playerName + " Your vote '" + answerLabel + "' has been added");
            }

            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void tick(Minecraft client) {
        if (finished) return;

        ticksElapsed++;

        if (requiredVotes > 0) {
            int total = 0;
            for (int v : voteCounts) total += v;
            // With a requirement of 5 and counts {3,2}, the total is 5, so the poll ends on this
            // tick before its duration.
            if (total >= requiredVotes) {
                announceResults(client);
                return;
            }
        }

        // ticksElapsed is raised first, so a 600-tick poll ends on the 600th call.
        if (ticksElapsed >= durationTicks) {
            announceResults(client);
        }
    }

    private void announceResults(Minecraft client) {
        // Set first, so further votes and ticks are ignored and SessionManager drops the poll.
        finished = true;

        int maxVotes = 0;
        // maxVotes starts at 0 and stays 0 when no one voted, which selects the "No votes cast"
        // branch.
        for (int v : voteCounts) if (v > maxVotes) maxVotes = v;

        StringBuilder result = new StringBuilder("[Poll Results] ").append(question).append(": ");
        for (int i = 0; i < answers.size(); i++) {
            result.append(answers.get(i)).append(": ").append(voteCounts[i]);
            if (i < answers.size() - 1) result.append(", ");
        }

        if (maxVotes == 0) {
            result.append(" | No votes cast.");
        } else {
            // Collects every answer tied at the top count. Counts {2,2,1} for A,B,C give "Draw (A
            // and B)"; a three-way tie gives "A, B and C".
            List<String> winners = new ArrayList<>();
            for (int i = 0; i < voteCounts.length; i++) {
                if (voteCounts[i] == maxVotes) winners.add(answers.get(i));
            }
            if (winners.size() == 1) {
                result.append(" | Winner: ").append(winners.get(0));
            } else {
                result.append(" | Draw (");
                for (int i = 0; i < winners.size(); i++) {
                    if (i > 0) result.append(i == winners.size() - 1 ? " and " : ", ");
                    result.append(winners.get(i));
                }
                result.append(")");
            }
        }

        sendChat(client, result.toString());
    }

    private void sendChat(Minecraft client, String message) {
        if (client.getConnection() == null) return;
        if (partyChat) {
            client.getConnection().sendCommand("pc " + message);
        } else {
            client.getConnection().sendChat(message);
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
