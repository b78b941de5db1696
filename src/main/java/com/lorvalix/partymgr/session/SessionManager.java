/*
 * Keeps at most one vote-kick, one poll and one easy-host session in static fields and sends each
 * incoming chat message to whichever of them are still running. Each tick advances every held
 * session and clears its field once it reports finished. Starting an easy-host session stops the
 * previous one, while starting a vote-kick or poll just replaces the held reference.
 */
package com.lorvalix.partymgr.session;

import net.minecraft.client.Minecraft;

public class SessionManager {

    /**
     * null means none. A finished session can stay here until the next tick clears it.
     */
    private static VoteKickSession activeVoteKick = null;
    private static PollSession activePoll = null;
    private static EasyHostSession activeEasyHost = null;

    public static void startVoteKick(VoteKickSession session) {
        activeVoteKick = session;
    }

    public static void startPoll(PollSession session) {
        activePoll = session;
    }

    public static void startEasyHost(EasyHostSession session) {
        // Stopping the old session ends its adverts and invites before the new one takes its
        // place.
        if (activeEasyHost != null && !activeEasyHost.isFinished()) activeEasyHost.stop();
        activeEasyHost = session;
    }

    public static void stopEasyHost() {
        if (activeEasyHost != null) {
            // Cleared at once instead of waiting for tick to notice the finished flag.
            activeEasyHost.stop();
            activeEasyHost = null;
        }
    }

    public static boolean hasActiveVoteKick() {
        return activeVoteKick != null && !activeVoteKick.isFinished();
    }

    public static boolean hasActivePoll() {
        return activePoll != null && !activePoll.isFinished();
    }

    public static boolean hasActiveEasyHost() {
        return activeEasyHost != null && !activeEasyHost.isFinished();
    }

    public static boolean hasAnyActiveSession() {
        return hasActiveVoteKick() || hasActivePoll() || hasActiveEasyHost();
    }

    /** @return true if the message was consumed as a vote/code entry */
    public static boolean handleChatMessage(String playerName, String content) {
        // Every running session sees the message, because |= evaluates its right side each time. A
        // "1" can therefore count both as a kick vote and as a poll vote.
        boolean counted = false;
        if (activeVoteKick != null && !activeVoteKick.isFinished()) {
            counted |= activeVoteKick.handleVote(playerName, content);
        }
        if (activePoll != null && !activePoll.isFinished()) {
            counted |= activePoll.handleVote(playerName, content);
        }
        if (activeEasyHost != null && !activeEasyHost.isFinished()) {
            counted |= activeEasyHost.handleCode(playerName, content);
        }
        return counted;
    }

    /**
     * Each session is dropped on the same tick it finishes, in the order vote-kick, poll,
     * easy-host.
     */
    public static void tick(Minecraft client) {
        if (activeVoteKick != null) {
            activeVoteKick.tick(client);
            if (activeVoteKick.isFinished()) activeVoteKick = null;
        }

        if (activePoll != null) {
            activePoll.tick(client);
            if (activePoll.isFinished()) activePoll = null;
        }

        if (activeEasyHost != null) {
            activeEasyHost.tick(client);
            if (activeEasyHost.isFinished()) activeEasyHost = null;
        }
    }
}
