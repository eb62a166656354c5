package org.obrotia.demo.jfep;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a link in the system's web browser.
 */
public class BareBonesBrowserLaunch {
	/**
	 * Uses java.awt.Desktop where it can browse, else xdg-open; tells the user in a dialog when no
	 * browser could be started.
	 */
	public static void openURL(final String url) {
		try {
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				// xdg-open fails with a non-zero exit code when it finds no browser
				new ProcessBuilder("xdg-open", url).inheritIO().start().onExit()
						.thenAccept(process -> {
							if (process.exitValue() != 0) {
								SwingUtilities.invokeLater(() -> tell(url, "xdg-open found no browser"));
							}
						});
			}
		} catch (Exception e) {
			tell(url, e.toString());
		}
	}

	private static void tell(String url, String reason) {
		JOptionPane.showMessageDialog(null, "Could not start a web browser for " + url + ":\n"
				+ reason);
	}
}
