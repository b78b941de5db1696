package com.lorvalix.partymgr;

import com.lorvalix.partymgr.blacklist.BlacklistManager;
import com.lorvalix.partymgr.session.SessionManager;
import com.lorvalix.partymgr.settings.SettingsManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Routes chat lines to blacklist enforcement and to session vote handling. Every name the patterns
 * capture is 3 to 16 letters, digits or underscores.
 */
public class ChatListener {

    /** Ranked format: "Name: 2" or "Name 2" at end of message */
    private static final Pattern VOTE_PATTERN =
            Pattern.compile("\\b([A-Za-z0-9_]{3,16})\\b[^A-Za-z0-9_]*([1-4])\\s*$");

    /** EasyHost format: "Name 327" — same structure but last number is exactly 3 digits */
    private static final Pattern EASYHOST_FALLBACK_PATTERN =
            Pattern.compile("\\b([A-Za-z0-9_]{3,16})\\b[^A-Za-z0-9_]*(\\d{3})\\s*$");

    /** Detects "X has joined the party" / "X joined the party" — captures the joining player name. */
    private static final Pattern JOIN_PATTERN =
            Pattern.compile(
                    "\\b([A-Za-z0-9_]{3,16})\\b[^A-Za-z0-9_]*(?:has )?joined the party[.!]?",
                    Pattern.CASE_INSENSITIVE);

    /** Handles an incoming chat message: blacklist enforcement and session vote detection. */
    public static void onMessage(String message) {
        if (message == null || message.isBlank()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() == null) return;

        if (!PartyManagerCommon.isModActive(mc)) return;

        // Blacklist enforcement runs before the session check, so blacklisted joiners are kicked
        // even when no session is active.
        checkBlacklist(message, mc);
        if (!SessionManager.hasAnyActiveSession()) return;

        // 1) Match party members from the online player list.
        for (PlayerInfo entry : mc.getConnection().getOnlinePlayers()) {
            String name = resolveProfileName(entry);
            if (name == null || name.isBlank()) continue;

            String content = extractContent(message, name);
            if (content == null || content.isEmpty()) continue;

            // The first online player whose name yields content that the session accepts ends the
            // handling. Otherwise the pattern fallbacks below run.
            if (SessionManager.handleChatMessage(name, content)) {
                return;
            }
        }

        // 2) Fallback: detect "Name vote" at the end of the message.
        Matcher m = VOTE_PATTERN.matcher(message);
        // Example: "[Party] Name: 2" gives name "Name" and vote "2". "Name 12" does not match,
        // because a single digit from 1 to 4 must end the message.
        if (m.find()) {
            SessionManager.handleChatMessage(m.group(1), m.group(2));
        }

        // 3) EasyHost allows 3-digit numeric server codes (e.g. "Name 327").
        if (SessionManager.hasActiveEasyHost()) {
            Matcher ehm = EASYHOST_FALLBACK_PATTERN.matcher(message);
            if (ehm.find()) {
                SessionManager.handleChatMessage(ehm.group(1), ehm.group(2));
            }
        }
    }

    /**
     * Scans every incoming message for "X has joined the party".
     * If the joining player is blacklisted (personal or public), kick them immediately
     * and send them a private explanation + party-chat notice.
     */
    private static void checkBlacklist(String message, Minecraft mc) {
        Matcher m = JOIN_PATTERN.matcher(message);
        if (!m.find()) return;

        // The group holds only letters, digits and underscores, so each command below takes it as
        // a single word.
        String joiner = m.group(1);

        boolean personalMatch = BlacklistManager.contains(joiner);
        boolean publicMatch   = SettingsManager.isUsePublicBlacklist()
                                && PublicBlacklistCache.contains(joiner);

        if (!personalMatch && !publicMatch) return;

        // Kick first, then explain
        mc.getConnection().sendCommand("p kick " + joiner);

        // A personal match takes precedence, so a player on both lists gets the host message.
        if (personalMatch) {
            mc.getConnection().sendCommand(
                    "msg " + joiner + " You were kicked from the party because you are blacklisted by the host");
            mc.getConnection().sendCommand(
                    "pc " + joiner + " was kicked from the party because they are blacklisted by the host.");
        } else {
            mc.getConnection().sendCommand(
                    "msg " + joiner + " You were kicked from the party because you are publicly blacklisted");
            mc.getConnection().sendCommand(
                    "pc " + joiner + " was kicked from the party because they are publicly blacklisted");
        }
    }

    // Called from PartyManagerCommon.init(); no-op.
    public static void register() {}

    /**
     * Tries the profile name first, then the tab-list display name. Returns null when neither
     * cleans to a 3 to 16 character name.
     */
    private static String resolveProfileName(PlayerInfo entry) {
        if (entry.getProfile() != null) {
            String n = cleanName(entry.getProfile().name());
            if (n != null) return n;
        }
        if (entry.getTabListDisplayName() != null) {
            String n = cleanName(entry.getTabListDisplayName().getString());
            if (n != null) return n;
        }
        return null;
    }

    /** Strips MCPVP tab-list formatting like {@code "Name19ms"} → {@code "Name"}. */
    private static String cleanName(String raw) {
        if (raw == null || raw.isBlank()) return null;
        String cleaned = raw.replaceAll("[^A-Za-z0-9_]", "");
        // MCPVP tab list appends a two-digit latency value (e.g. "19ms") directly to the name
        cleaned = cleaned.replaceFirst("\\d{2}ms$", "");
        // Example: "Name19ms" becomes "Name". A result shorter than 3 or longer than 16 characters
        // gives null, the same range the chat patterns accept.
        return cleaned.length() >= 3 && cleaned.length() <= 16 ? cleaned : null;
    }

    /**
     * Extracts message content that follows the last occurrence of {@code playerName}.
     * Enforces word boundaries so "Nam" never matches inside "Name".
     * Strips leading punctuation (colon, space separator, etc.) from the content.
     *
     * <p>Examples:
     * <pre>
     * extractContent("[Party] Name: 2",    "Name") → "2"
     * extractContent("[Party] Name 328",   "Name") → "328"
     * extractContent("NameBoy: 1",         "Name") → null   (word boundary fail)
     * </pre>
     */
    static String extractContent(String fullMsg, String playerName) {
        String lower    = fullMsg.toLowerCase(Locale.ROOT);
        String lowerName = playerName.toLowerCase(Locale.ROOT);

        // The search ignores case, but only the last occurrence is tested. If it fails a boundary
        // check the result is null, even when an earlier occurrence would pass.
        int idx = lower.lastIndexOf(lowerName);
        if (idx < 0) return null;

        // ---- Trailing word boundary: char right after name must NOT be alphanumeric/_
        int afterIdx = idx + playerName.length();
        if (afterIdx < fullMsg.length()) {
            char next = fullMsg.charAt(afterIdx);
            if (Character.isLetterOrDigit(next) || next == '_') return null;
        }

        // ---- Leading word boundary: char right before name must NOT be alphanumeric/_
        if (idx > 0) {
            char prev = fullMsg.charAt(idx - 1);
            if (Character.isLetterOrDigit(prev) || prev == '_') return null;
        }

        // Example: in "[Party] Name: 2" the name starts at 8, so afterIdx is 12 and ": 2" is left,
        // which becomes "2".
        String after = (afterIdx < fullMsg.length()) ? fullMsg.substring(afterIdx) : "";
        // Strip leading punctuation and whitespace (handles ": " separator, etc.)
        after = after.replaceFirst("^[^A-Za-z0-9]+", "").trim();
        // Null when only punctuation or whitespace follows the name.
        return after.isEmpty() ? null : after;
    }
}
