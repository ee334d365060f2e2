package com.talrinex.jiyouce.update;

import java.io.Closeable;
import java.io.OutputStream;

/**
 * Runs a shell command, as root through su or in a plain sh. Where the shell cannot be started
 * the result's outputs stay null.
 */
public class RootUtil {

	public static class CommandResult {
		public String output;
		public String errorOutput;
	}

	public static CommandResult runCommand(String command, boolean asRoot,
			boolean readOutput) {
		CommandResult result = new CommandResult();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
			OutputStream shell = process.getOutputStream();
			shell.write((command + "\nexit\n").getBytes("UTF-8"));
			shell.close();
			if (readOutput) {
				result.output = HttpUtil.readText(process.getInputStream());
				result.errorOutput = HttpUtil.readText(process.getErrorStream());
			}
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				closeQuietly(process.getOutputStream());
				closeQuietly(process.getInputStream());
				closeQuietly(process.getErrorStream());
				process.destroy();
			}
		}
		return result;
	}

	private static void closeQuietly(Closeable stream) {
		try {
			stream.close();
		} catch (Exception e) {
			// ignored
		}
	}
}
