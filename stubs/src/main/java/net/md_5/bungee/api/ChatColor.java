// Stand-in for the BungeeCord chat API of the Bukkit server (see README): only what the plug-ins call.
package net.md_5.bungee.api;

public final class ChatColor {
    public static final ChatColor GRAY = new ChatColor('7'), GREEN = new ChatColor('a'), RED = new ChatColor('c');

    private final String string;

    private ChatColor(char code) { string = "\u00a7" + code; }

    @Override
    public String toString() { return string; }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return org.bukkit.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
