/*
 * Drives the plugin through the stub server with scripted lines such as "join Ann birthday.use",
 * "Ann /bday 5 3" or "tick 3600", and checks the text it printed. Each run builds a new server on
 * the same config file, so a birthday set in one run is read back in the next.
 */
package me.pelrovio.BirthdayBroadcast;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.time.LocalDate;
import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest {
	/**
	 * Named by nanoTime so each test instance, one per test method in JUnit 4, starts from its own
	 * empty file.
	 */
	File config = new File("target/" + System.nanoTime());

	String run(String lines) throws Exception {
		var server = new Bukkit(config);
		for (String line : lines.split("\n")) {
			server.run(line);
		}
		return server.out.replaceAll(" You havn't.*", "");
	}

	@Test
	public void setsAndShowsBirthday() throws Exception {
		assertEquals("[Ann]\n[Ann] Your birthday is set to 5/3!\n", run("join Ann birthday.use\nAnn /bday 5 3"));
		assertEquals("[Ann] Your birthday is 5/3!\n", run("join Ann birthday.use\nAnn /bday"));
	}

	@Test
	public void refuses() throws Exception {
		assertEquals("[Ann]\n[Ann] Usage: /bday <day> <month>\n[Ann] That's not a valid number!\n[Ann] That's not a valid day!\nYou weren't born, so you have no birthday!\n[Ann]\n[Ann] You don't have permission!\n",
				run("join Ann birthday.use\nAnn /bday 5\nAnn /bday x 3\nAnn /bday 32 3\n/bday\njoin Ann\nAnn /bday"));
	}

	@Test
	public void greetsOnBirthdayOnly() throws Exception {
		int day = LocalDate.now().getDayOfMonth(), month = LocalDate.now().getMonthValue();
		// Bob's month and Cy's day are shifted by one with wraparound, so only Ann's birthday is
		// today.
		run("join Ann birthday.use\nAnn /bday " + day + " " + month + "\njoin Bob birthday.use\nBob /bday " + day + " " + (month % 12 + 1) + "\njoin Cy birthday.use\nCy /bday " + (day % 28 + 1) + " " + month);
		assertEquals("[Ann] got ItemStack[type=CAKE, amount=1]\nPlease wish Ann a Happy Birthday!\n", run("join Ann birthday.bypassmsg\njoin Bob\njoin Cy\njoin Ann"));
	}

	@Test
	public void remindsOnlyThoseWithoutBirthday() throws Exception {
		run("join Ann birthday.use\nAnn /bday 5 3");
		assertEquals("[Bob]\n[Bob]\n[Bob]\n", run("join Ann\njoin Bob\njoin Bob\ntick 3600"));
	}
}
