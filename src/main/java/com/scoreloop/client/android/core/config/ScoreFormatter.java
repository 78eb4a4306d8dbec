/*
 * Turns a Score into display text from format strings made of % tokens. The constructor copies the
 * built-in defaults, then overlays key = value entries parsed from a semicolon-separated
 * definition. In that definition, numeric keys name levels and mode:N keys name modes. render
 * picks the format for a FormatStyle, tokenizes it, and swaps each token for score data, a
 * configured symbol or formatted time. The static helpers go through one instance installed with
 * setInstance.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Cacheable;
import com.scoreloop.client.android.core.Deprecated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScoreFormatter {
    /**
     * Shared by all instances and copied into each one's formats map. FormatKey.NoLevelFormat has
     * no entry here, so its format has to come from the definition.
     */
    private static final HashMap<FormatKey, String> defaultFormats = new HashMap<FormatKey, String>();

    static {
        // In these formats, %r is the result, %R the result symbol, %S the separator, %L and %l
        // the level symbol and value. With the empty result symbol, the default renders, for
        // example, "120 for Level 3".
        defaultFormats.put(FormatKey.DefaultFormat, "%r%R %S %L %l");
        defaultFormats.put(FormatKey.ResultTimeConversion, "%h:%0m:%0s");
        defaultFormats.put(FormatKey.ScoresOnlyFormat, "%r%R");
        defaultFormats.put(FormatKey.LevelOnlyFormat, "%L %l");
        defaultFormats.put(FormatKey.ModeOnlyFormat, "%M %m");
        defaultFormats.put(FormatKey.LevelAndModeFormat, "%L %l %M %m");
        defaultFormats.put(FormatKey.ScoresAndLevelFormat, "%r%R %S %L %l");
        defaultFormats.put(FormatKey.LevelSymbol, "Level");
        defaultFormats.put(FormatKey.ModeSymbol, "Mode");
        defaultFormats.put(FormatKey.ResultSymbol, "");
        defaultFormats.put(FormatKey.MinorResultSymbol, "");
        defaultFormats.put(FormatKey.Separator, "for");
    }

    private static ScoreFormatter instance;

    /**
     * Matches one entry. The key is letters and digits with an optional :number suffix and may be
     * quoted. The value is either a double-quoted string that may contain escaped quotes, or
     * everything up to the next semicolon.
     */
    private final Pattern keyValuePattern = Pattern.compile("[ \r\n\t]*[\"]?([A-Za-z0-9]+(\\:[0-9]+)?)[\"]?[ ]*=[ ]*((\"([^\"\\\\]|\\\\\"|\\\\)*\")|[^;]*)[ \r\n\t]*");
    private final Pattern integerPattern  = Pattern.compile("[0-9]+");
    /**
     * Accepted tokens are %%, a single-letter token, a zero-padded time token such as %0m, or a
     * printf-style number ending in r or q, such as %.2r or %+.1q.
     */
    private final Pattern tokenPattern    = Pattern.compile("%%|%[rRtTqQlLmMsSh]|%0[hmsq]|%[0-9]?[,\\+ 0]*\\.[0-9]+[rq]");
    private final HashMap<FormatKey, String> formats;
    private final HashMap<Integer, String> modeFormats;
    private final HashMap<Integer, String> levelFormats;

    @Deprecated
    public ScoreFormatter(String definition) {
        formats = new HashMap<FormatKey, String>();
        modeFormats = new HashMap<Integer, String>();
        levelFormats = new HashMap<Integer, String>();
        
        
        formats.putAll(defaultFormats);
        parseFormats(definition);
    }

    @Cacheable
    public static ScoreFormatter getInstance() {
        return instance;
    }

    /**
     * Splits seconds into hours, minutes, seconds and hundredths and substitutes them into the
     * ResultTimeConversion format. With the default "%h:%0m:%0s", 3725.5 seconds gives h=1, m=2,
     * s=5 and renders "1:02:05". %0 pads single digits with one zero. Hours are not wrapped, so
     * 90000 seconds shows 25 hours.
     */
    private String formatTime(double seconds) {
        String format = formats.get(FormatKey.ResultTimeConversion);
        for (String item : tokenize(format)) {
            String value;

            int h = (int) (seconds / 3600);
            int m = (int) ((seconds % 3600) / 60);
            int s = (int) (seconds % 60);
            int q = (int) ((seconds * 100) % 100);

            char symbol = item.charAt(1);
            boolean leadingZero = false;
            if (symbol == '0') {
                leadingZero = true;
                symbol = item.charAt(2);
            }
            switch (symbol) {
                case 'h':
                    value = Long.toString(h);
                    break;

                case 'm':
                    value = Long.toString(m);
                    break;

                case 's':
                    value = Long.toString(s);
                    break;

                case 'q':
                    value = Long.toString(q);
                    break;

                default:
                    new StringBuilder().append("Unsupported time token: ").append(item); // simply put the value itself
                    value = item;
                    break;
            }

            if (leadingZero && value.length() < 2) {
                value = "0" + value;
            }

            // String.replace swaps every occurrence, so a token repeated in the format is filled
            // on its first pass.
            format = format.replace(item, value);
        }
        return format;
    }

    @Cacheable
    public static String format(Score score, FormatStyle style) {
        return getInstance().render(score, style);
    }

    /**
     * Collects tokens left to right, resuming each search at the end of the previous match, until
     * none is left. Literal text between tokens is not returned.
     */
    private List<String> tokenize(String format) {
        List<String> tokens = new ArrayList<String>();

        int i = 0;
        String token;
        do {
            Matcher m = tokenPattern.matcher(format);

            if (m.find(i)) {
                token = format.substring(m.start(), m.end());
                tokens.add(token);
                i = m.end();
            } else {
                token = null;
            }
        } while (token != null);
        return tokens;
    }

    @Cacheable
    public static void setInstance(ScoreFormatter instance) {
        ScoreFormatter.instance = instance;
    }

    @Cacheable
    public static String formatScore(Score score) {
        return getInstance().formatDefault(score);
    }

    /**
     * Applies entries in order, so a later duplicate key overwrites an earlier one. Keys starting
     * with mode: go to modeFormats, keys that FormatKey.fromName resolves go to formats, and plain
     * digit keys go to levelFormats; other keys are ignored. For 3 = Hard; mode:1 = "Easy", level
     * 3 maps to Hard and mode 1 maps to Easy.
     */
    private void parseFormats(String string) {
        if (string == null) {
            return;
        }

        Matcher matcher = keyValuePattern.matcher(string);
        int i = 0;
        while (matcher.find()) {
            String key = matcher.group(1).trim();
            String value = matcher.group(3).trim();
            i = matcher.end();

            // A quoted value loses its first and last characters, then escaped quotes become plain
            // ones, so "say \"hi\"" becomes say "hi".
            if (value.startsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            value = value.replace("\\\"", "\"");

            if (key.startsWith("mode:")) {
                try {
                    modeFormats.put(Integer.parseInt(key.substring("mode:".length())), value);
                } catch (NumberFormatException e) {
                    new StringBuilder().append("Invalid mode key: ").append(key);
                }
            } else {
                FormatKey format = FormatKey.fromName(key);
                if (format != null)
                {
                    formats.put(format, value);
                }
                else if (integerPattern.matcher(key).matches())
                {
                    try {
                        levelFormats.put(Integer.parseInt(key), value);
                    } catch (NumberFormatException e) {
                        new StringBuilder().append("Invalid level key: ").append(key);
                    }
                }
                else
                {
                    new StringBuilder().append("Unknown format key: ").append(key);
                }
            }

            // After each entry the next character must be a semicolon, which is skipped. Anything
            // else stops parsing, and the remaining entries are dropped.
            if (i < string.length()) {
                if (string.charAt(i) != ';') {
                    new StringBuilder().append("Missing format separator in string: ").append(string.substring(i));
                    break;
                }
                i++;
            }
        }

        if (i < string.length()) {
            new StringBuilder().append("Couldn't parse string (incorrect format): ").append(string.substring(i));
        }
    }

    @Deprecated
    public String formatDefault(Score score) {
        return render(score, FormatStyle.DefaultFormat);
    }

    /**
     * Returns the names of modes start through start + count - 1, with null where a mode has no
     * name. For example, getModeNames(1, 2) reads modes 1 and 2.
     */
    @Deprecated
    public String[] getModeNames(int start, int count) {
        String[] result = new String[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = modeFormats.get(i + start);
        }
        return result;
    }

    @Deprecated
    public String render(Score score, FormatStyle style) {

        String result = formats.get(style.getFormat());
        for (String token : tokenize(result)) {
            String replacement;
            // The token's last character selects the replacement, which is why both %r and %.2r
            // land in case 'r'.
            switch (token.charAt(token.length() - 1)) {
                case 'r':
                    if (token.length() > 2) {
                        // A complex token such as %.2r becomes the Java format %.2f, so 3.14159
                        // renders as "3.14". A plain %r rounds to a whole number, giving "3".
                        String format = token.replace('r', 'f'); // we got a complex pattern: decimal numbers, positive marks, etc.
                        replacement = String.format(format, score.getResult());
                    } else {
                        replacement = String.format("%.0f", score.getResult());
                    }
                    break;

                case 'R':
                    replacement = formats.get(FormatKey.ResultSymbol);
                    break;

                case 'l':
                    Integer level = score.getLevel();
                    // A missing level yields an empty string. A level with a configured name, such
                    // as 3 = Hard, shows that name; otherwise the number is shown.
                    if (level != null) {
                        String level_format = levelFormats.get(level);
                        if (level_format != null) {

                            replacement = levelFormats.get(level);
                        } else {
                            replacement = Integer.toString(level);
                        }
                    } else {
                        replacement = "";
                    }
                    break;

                case 'L':
                    replacement = formats.get(FormatKey.LevelSymbol);
                    break;

                case 'm':
                    Integer mode = score.getMode();
                    if (mode != null) {
                        String mode_format = modeFormats.get(mode);
                        if (mode_format != null) {

                            replacement = modeFormats.get(mode);
                        } else {
                            replacement = Integer.toString(mode);
                        }
                    } else {
                        replacement = "";
                    }
                    break;

                case 'M':
                    replacement = formats.get(FormatKey.ModeSymbol);
                    break;

                case 'S':
                    replacement = formats.get(FormatKey.Separator);
                    break;

                case 'T':
                    replacement = formatTime(score.getResult() == null ? 0 : score.getResult());
                    break;

                case 'q':
                    if (token.length() > 2) {
                        String format = token.replace('q', 'f');
                        replacement = String.format(format, score.getMinorResult());
                    } else {
                        replacement = String.format("%.0f", score.getMinorResult());
                    }
                    break;

                case 't':
                    replacement = formatTime(score.getMinorResult() == null ? 0 : score.getMinorResult());
                    break;

                case 'Q':
                    replacement = formats.get(FormatKey.MinorResultSymbol);
                    break;

                case '%':
                    replacement = "%";
                    break;

                default:
                    new StringBuilder().append("Unsupported token: ").append(token); // simply put the value itself
                    replacement = token;
                    break;

            }

            result = result.replace(token, replacement);
        }

        return result;
    }

}
