/*
 * Wraps text so it keeps its own direction when placed inside text of the other direction, using
 * Unicode marks and embedding characters. unicodeWrap judges the overall direction of the text
 * with a heuristic. It then uses getEntryDirection and getExitDirection, which scan the start and
 * the end of the text for strong characters, to decide whether a mark is needed before and after.
 * Two shared instances cover a left-to-right and a right-to-left surrounding context. That context
 * is the only per-instance state.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

public final class BidiWrapper {

    static {
        MenuCloseCallback defaultHeuristic = DirectionHeuristics.defaultHeuristic;
        // LRM (U+200E) and RLM (U+200F) are invisible strong characters. One placed beside the
        // wrapped text stops neighbouring weak characters from taking on the text's direction.
        LRM_MARK = Character.toString('\u200e');
        RLM_MARK = Character.toString('\u200f');
        LTR_INSTANCE = new BidiWrapper(false);
        RTL_INSTANCE = new BidiWrapper(true);
    }

    /**
     * rtlContext is the direction of the surrounding text into which wrapped strings will be
     * inserted.
     */
    public BidiWrapper(boolean rtlContext) {
        MenuCloseCallback ltrHeuristic = DirectionHeuristics.ltrHeuristic;
        this.isRtlContext = rtlContext;
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the start of the text gives no direction.
    public static int getEntryDirection(CharSequence text) {
        // The scanner holds the position and the last char read. This method advances index by
        // hand and uses previousDirection only for the backward walk.
        DirectionScanner state = new DirectionScanner(text);
        int result = 0;
        state.index = 0;
        int firstEmbeddingLevel = 0;
        int lastDir = 0;
        int depth = 0;
        // Scanning stops at the first character that fixes firstEmbeddingLevel, that is, the first
        // non-formatting character met inside an embedding.
        while (state.index < state.length && firstEmbeddingLevel == 0) {
            byte type;
            CharSequence t = state.text;
            char ch = t.charAt(state.index);
            state.lastChar = ch;
            if (!Character.isHighSurrogate(ch)) {
                state.index++;
                char c = state.lastChar;
                // Chars below 1792 read their class from a precomputed table. Other chars, and
                // surrogate pairs, ask Character.
                if (c < 1792) {
                    type = DirectionScanner.directionCache[c];
                } else {
                    type = Character.getDirectionality(c);
                }
            } else {
                // A high surrogate is read as one code point, so both chars of the pair are
                // consumed together.
                int cp = Character.codePointAt(t, state.index);
                state.index += Character.charCount(cp);
                type = Character.getDirectionality(cp);
            }

            switch (type) {
                case 0:
                    // strong left-to-right
                    if (depth == 0) {
                        // A strong character outside any embedding decides at once. For example,
                        // "abc" returns -1 at its first char.
                        return -1;
                    }
                    firstEmbeddingLevel = depth;
                    break;
                case 1:
                case 2:
                    // strong right-to-left
                    if (depth == 0) {
                        return 1;
                    }
                    firstEmbeddingLevel = depth;
                    break;
                case 9:
                    // whitespace is skipped
                    break;
                case 14:
                case 15:
                    // left-to-right embedding or override
                    ++depth;
                    // lastDir remembers the direction of the embedding opened most recently, in
                    // case the first directional character sits inside it.
                    lastDir = -1;
                    break;
                case 16:
                case 17:
                    // right-to-left embedding or override
                    ++depth;
                    lastDir = 1;
                    break;
                case 18:
                    // pop directional format
                    --depth;
                    // A pop clears lastDir, so the backward walk below must work out which
                    // embedding is current.
                    lastDir = 0;
                    break;
                default:
                    // Numbers, neutrals and other weak classes are passed over at depth 0, because
                    // firstEmbeddingLevel stays 0 and the loop goes on. Inside an embedding they
                    // end the loop just as a strong character does.
                    firstEmbeddingLevel = depth;
                    break;
            }
        }

        // No character with a direction was found.
        if (firstEmbeddingLevel == 0) {
            // result is still 0 here. For example, empty text or "123 " meets nothing with a
            // direction.
            return result;
        }

        // The last embedding before the first directional character decides.
        if (lastDir != 0) {
            // For example, with RLE followed by "a", depth becomes 1 and lastDir becomes 1, and
            // "a" sets firstEmbeddingLevel to 1. So 1 is returned, because the text is entered
            // through a right-to-left embedding.
            return lastDir;
        }

        // Last was a pop.  Walk back to find the embedding that holds the first directional character.
        while (state.index > 0) {
            switch (state.previousDirection()) {
                case 14: // LRE
                case 15: // LRO
                    // Walking back, an embedding start at the remembered level is the one that
                    // holds the first directional character. A start at any other level only
                    // lowers depth, through the line after the switch.
                    if (firstEmbeddingLevel == depth) return -1;
                    break;
                case 16: // RLE
                case 17: // RLO
                    if (firstEmbeddingLevel == depth) return 1;
                    break;
                case 18: // POP
                    // continue skips the decrement below, so a pop seen backwards raises depth by
                    // exactly one.
                    ++depth;
                    continue;
                default:
                    continue;
            }
            --depth;
        }
        // Reached only when the walk finds no matching embedding start.
        return result;
    }

    // Returns -1 for LTR, 1 for RTL and 0 when the end of the text gives no direction.
    public static int getExitDirection(CharSequence text) {
        DirectionScanner state = new DirectionScanner(text);
        // Scans backwards from the end. depth counts the embeddings entered through pops seen so
        // far, and embDepth records the depth of the last directional character inside them.
        state.index = state.length;
        int depth = 0;
        int embDepth = 0;
        while (state.index > 0) {
            switch (state.previousDirection()) {
                case 0:
                    // For example, "abc" returns -1 at its last char.
                    if (depth == 0) return -1;
                    if (embDepth == 0) embDepth = depth;
                    break;
                case 1:
                case 2:
                    if (depth == 0) return 1;
                    if (embDepth == 0) embDepth = depth;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // Reaching the start of the embedding that holds the last directional
                    // character means the text ends inside it, so that embedding's direction is
                    // the answer.
                    if (embDepth == depth) return -1;
                    --depth;
                    break;
                case 16:
                case 17:
                    if (embDepth == depth) return 1;
                    --depth;
                    break;
                case 18:
                    // Seen backwards, a pop enters an embedding, so depth grows.
                    ++depth;
                    break;
                default:
                    if (embDepth == 0) embDepth = depth;
                    break;
            }
        }
        return 0;  // no opinion
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence input) {
        MenuCloseCallback defaultHeuristic = DirectionHeuristics.defaultHeuristic;
        // A null input gives null, not an empty builder.
        if (input == null) {
            return null;
        }
        // The overall direction of the text comes from the default heuristic, applied over the
        // whole input.
        boolean textIsRtl = defaultHeuristic.isRtlText(input, input.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean entryIsRtl = (textIsRtl ? DirectionHeuristics.rtlHeuristic : DirectionHeuristics.ltrHeuristic)
                .isRtlText(input, input.length());
        String exitMark = "";
        String rlm = RLM_MARK;
        String lrm = LRM_MARK;
        boolean rtlContext = this.isRtlContext;
        // A mark matching the context goes first when the text starts in the opposite direction.
        // In a left-to-right context an RTL start gets LRM, and in a right-to-left context an LTR
        // start gets RLM. Otherwise nothing is added.
        result.append(!rtlContext && (entryIsRtl || getEntryDirection(input) == 1)
                ? lrm
                : rtlContext && (!entryIsRtl || getEntryDirection(input) == -1) ? rlm : "");
        // Only text whose overall direction differs from the context is wrapped: U+202B (RLE) for
        // RTL text or U+202A (LRE) for LTR text, closed by U+202C (PDF).
        if (textIsRtl != rtlContext) {
            result.append(textIsRtl ? '\u202b' : '\u202a');
            result.append(input);
            result.append('\u202c');
        } else {
            result.append(input);
        }
        boolean exitIsRtl = (textIsRtl ? DirectionHeuristics.rtlHeuristic : DirectionHeuristics.ltrHeuristic)
                .isRtlText(input, input.length());
        // The closing mark follows the same rule as the opening one, but it uses the direction at
        // the end of the text.
        if (!rtlContext && (exitIsRtl || getExitDirection(input) == 1)) {
            exitMark = lrm;
        } else if (rtlContext && (!exitIsRtl || getExitDirection(input) == -1)) {
            exitMark = rlm;
        }
        result.append(exitMark);
        return result;
    }
    public final boolean isRtlContext;
    public static final BidiWrapper RTL_INSTANCE;
    public static final BidiWrapper LTR_INSTANCE;
    public static final String LRM_MARK;
    public static final String RLM_MARK;
}
