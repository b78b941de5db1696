/*
 * Runs a yes/no chat vote to kick a player from the party. start posts the prompt, and handleVote
 * accepts "1" or "2" once per player name. tick kicks the target with the party kick command once
 * yes votes reach the requirement, or posts a failure message when the duration ends. A kick also
 * announces itself in party chat, raises the kick statistic and, when enabled, adds the target to
 * the blacklist with the reason.
 */
package com.lorvalix.partymgr.session;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.stats.StatsManager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class VoteKickSession {

    private final String targetPlayer;
    private final String reason;
    private final int requiredVotes;
    /**
     * Converted at 20 ticks per second.
     */
    private final int durationTicks;

    /**
     * A net count, because each "2" also lowers it with a floor of 0. The votes 1, 1, 2 leave yes
     * at 1 and no at 1.
     */
    private int yesVotes = 0;
    private int noVotes = 0;
    private final Set<String> votedPlayers = new HashSet<>();
    private int ticksElapsed = 0;
    private boolean finished = false;
    /**
     * Set by start and read by sendChat for the prompt and the failure message. The kick
     * announcement always uses party chat.
     */
    private boolean partyChat = false;
    private final boolean blacklistOnKick;

    public VoteKickSession(String targetPlayer, String reason, int requiredVotes, int durationSeconds, boolean blacklistOnKick) {
        this.targetPlayer = targetPlayer;
        this.reason = reason;
        this.requiredVotes = requiredVotes;
        this.durationTicks = durationSeconds * 20;
        this.blacklistOnKick = blacklistOnKick;
    }

    public void start(Minecraft client, boolean partyChat) {
        this.partyChat = partyChat;
        StringBuilder msg = new StringBuilder();
        msg.append("Kick ").append(targetPlayer).append("?");
        msg.append(" | 1 - Yes | 2 - No");
        msg.append(" | Required Yesses: ").append(requiredVotes);
        if (reason != null && !reason.isBlank()) {
            msg.append(" | Reason: ").append(reason);
        }
        sendChat(client, msg.toString());
    }

    public boolean handleVote(String playerName, String content) {
        if (finished || playerName == null) return false;
        if (votedPlayers.contains(playerName)) return false;

        Minecraft client = Minecraft.getInstance();

        // Matched exactly without trimming, so " 1" is not counted.
        if (content.equals("1")) {
            yesVotes++;
            votedPlayers.add(playerName);
            StatsManager.incrementVotes();
            notifyVote(client, playerName, "YES", yesVotes, requiredVotes);
            confirmVote(client, playerName, "Yes");
            return true;
        } else if (content.equals("2")) {
            noVotes++;
            // Cancel one previous YES vote (if any)
            yesVotes = Math.max(0, yesVotes - 1);
            votedPlayers.add(playerName);
            StatsManager.incrementVotes();
            // Passes the reduced count: with yes at 2 of 3, a "2" vote shows 1/3.
            notifyVote(client, playerName, "NO", yesVotes, requiredVotes);
            confirmVote(client, playerName, "No");
            return true;
        }

        return false;
    }

    /**
     * Shown only to the local player as a system message and never sent to chat.
     */
    private void notifyVote(Minecraft client, String voter, String choice, int yes, int req) {
        if (client.player != null) {
            client.player.sendSystemMessage(Component.literal(
                    "[VoteKick] " + voter + " voted " + choice + " (" + yes + "/" + req + " yes)"));
        }
    }

    /**
     * Sends a private message to the voter through the msg command.
     */
    private void confirmVote(Minecraft client, String playerName, String label) {
        if (client.getConnection() != null) {
            client.getConnection().sendCommand("msg " + playerName + " Your vote '" + label + "' has been added");
        }
    }

    public void tick(Minecraft client) {
        if (finished) return;

        ticksElapsed++;

        // Checked on every tick before the timeout. A requirement of 0 or less kicks on the first
        // tick.
        if (yesVotes >= requiredVotes) {
            executeKick(client);
            return;
        }

        if (ticksElapsed >= durationTicks) {
            if (yesVotes >= requiredVotes) executeKick(client);
            else sendFailure(client);
        }
    }

    private void executeKick(Minecraft client) {
        // Set before the connection check, so with no connection the session still ends, but
        // without a kick, stats or blacklist entry.
        finished = true;
        if (client.getConnection() == null) return;
        client.getConnection().sendCommand("p kick " + targetPlayer);
        StringBuilder announcement = new StringBuilder(targetPlayer).append(" was kicked because the vote reached the requirement");
        if (reason != null && !reason.isBlank()) {
            announcement.append(" (Reason: ").append(reason).append(")");
        }
        client.getConnection().sendCommand("pc " + announcement);
        StatsManager.incrementKicks();
        if (blacklistOnKick) {
            // A null reason is stored as an empty string.
            BlacklistManager.add(targetPlayer, reason != null ? reason : "");
        }
    }

    private void sendFailure(Minecraft client) {
        finished = true;
        sendChat(client, "Vote Kick for " + targetPlayer + " did not reach the requirement.");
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

    /**
     * Returns the net yes count, which "2" votes lower.
     */
    public int getYesVotes() {
        return yesVotes;
    }

    public int getNoVotes() {
        return noVotes;
    }

    public String getTargetPlayer() {
        return targetPlayer;
    }
}
