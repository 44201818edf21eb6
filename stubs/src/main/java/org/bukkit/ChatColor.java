/* Stand-in for the Bukkit server API: the colours the plug-in uses. */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e'), GOLD('6'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
