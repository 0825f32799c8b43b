// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit;

public enum ChatColor {
    /**
     * Only three colours here; Bukkit's enum has the full set.
     */
    GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = '\u00a7';
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }
}
