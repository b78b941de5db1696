/*
 * Runs a hosting session that repeats a chat advert on a fixed tick interval and queues one party
 * invite for each distinct player who types the session code. The queued invites are sent one at a
 * time, with a cooldown between them. start sends the first advert, and tick must then be called
 * every client tick to send later adverts and drain the queue that handleCode fills. stop ends all
 * further output.
 */
package com.lorvalix.partymgr.session;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.client.Minecraft;

public class EasyHostSession {

    private static final int AD_INTERVAL_TICKS = 600;  // 30 seconds
    private static final int INVITE_COOLDOWN_TICKS = 60; // 3 seconds between invites

    private final String code;
    private final String message;
    /**
     * Clamped to 1..3, so 0 becomes 1 and 5 becomes 3; each advert posts the same message this
     * many times.
     */
    private final int sendAmount;

    private boolean finished = false;
    private int ticksElapsed = 0;
    /**
     * Set to 60 after each invite and counted down to 0 before the next, so invites go out 61
     * ticks apart.
     */
    private int inviteCooldownTicks = 0;

    private final Queue<String> inviteQueue = new ArrayDeque<>();
    /**
     * Holds lowercased names, so "Steve" and "steve" are queued only once. Names are never
     * removed, so a player is invited at most once per session.
     */
    private final Set<String> invitedPlayers = new HashSet<>();

    public EasyHostSession(String code, String message, int sendAmount) {
        this.code = code.trim();
        this.message = message;
        this.sendAmount = Math.max(1, Math.min(3, sendAmount));
    }

    public void start(Minecraft client) {
        sendAd(client);
    }

    public void stop() {
        finished = true;
    }

    public boolean handleCode(String playerName, String content) {
        if (finished || playerName == null || content == null) return false;
        if (!content.trim().equals(code)) return false;
        String lower = playerName.toLowerCase();
        // A repeat of a valid code still returns true, so the caller treats it as consumed.
        if (invitedPlayers.contains(lower)) return true;
        invitedPlayers.add(lower);
        inviteQueue.add(playerName);
        return true;
    }

    public void tick(Minecraft client) {
        if (finished) return;

        ticksElapsed++;

        // ticksElapsed is raised before this check, so the first repeat advert comes on tick 600,
        // after the one sent by start.
        if (ticksElapsed % AD_INTERVAL_TICKS == 0) {
            sendAd(client);
        }

        if (inviteCooldownTicks > 0) {
            inviteCooldownTicks--;
        } else if (!inviteQueue.isEmpty()) {
            String playerToInvite = inviteQueue.poll();
            // The player is dequeued and the cooldown is reset even when there is no connection.
            if (client.getConnection() != null) {
                client.getConnection().sendCommand("p invite " + playerToInvite);
            }
            inviteCooldownTicks = INVITE_COOLDOWN_TICKS;
        }
    }

    private void sendAd(Minecraft client) {
        if (client.getConnection() == null) return;
        for (int i = 0; i < sendAmount; i++) {
            client.getConnection().sendChat(message);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public String getCode() {
        return code;
    }
}
