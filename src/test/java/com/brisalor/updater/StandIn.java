package com.brisalor.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Starts a stand-in of stubs/ as a process for a test, and stops it.
 */
public final class StandIn implements AutoCloseable
{
	public static final Path REQUESTS = Path.of("target", "requests.jsonl");

	private final Process process;

	/**
	 * Blocks until the process prints its first line, taken as its sign of readiness; with stderr
	 * merged, an early error line also ends the wait.
	 */
	private StandIn(List<String> start, String... arguments) throws IOException
	{
		List<String> command = new ArrayList<>(start);
		command.addAll(List.of(arguments));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = output.readLine();
		// The output closed before any line, so the process ended without starting.
		if (line == null)
		{
			throw new IOException(command + " did not start");
		}
		// Keeps reading the rest of the output so the process never stalls on a full pipe; as a
		// daemon it does not keep the JVM alive.
		Thread drain = new Thread(() -> output.lines().forEach(System.out::println));
		drain.setDaemon(true);
		drain.start();
	}

	/**
	 * The tracker stand-in on /dev/ttyUSB0, with its stubs/tracker.py arguments.
	 */
	public static StandIn tracker(String... arguments) throws IOException
	{
		return new StandIn(List.of("python3", "stubs/tracker.py"), arguments);
	}

	/**
	 * The web services stand-in, with its stubs/web.py arguments, logging what it receives to
	 * {@link #REQUESTS}.
	 */
	public static StandIn web(String... arguments) throws IOException
	{
		// A fresh log, so requests() sees only what this instance received.
		Files.deleteIfExists(REQUESTS);
		return new StandIn(List.of("python3", "stubs/web.py", "--requests", REQUESTS.toString()), arguments);
	}

	/**
	 * The requests the web stand-in received, oldest first.
	 */
	public static List<JSONObject> requests() throws IOException
	{
		List<JSONObject> requests = new ArrayList<>();
		// One JSON object per line; Files.readAllLines throws if the log does not exist yet.
		for (String line : Files.readAllLines(REQUESTS))
		{
			requests.add(new JSONObject(line));
		}
		return requests;
	}

	@Override
	public void close() throws InterruptedException
	{
		process.destroy();
		// Waits for the process to end so a following instance does not start alongside it.
		process.waitFor();
	}
}
