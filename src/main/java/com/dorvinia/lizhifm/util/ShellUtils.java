package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands through "sh" and collects what they print.
 */
public class ShellUtils {

    /**
     * Runs the commands one after another in one shell and returns the lines printed on standard
     * output, then those printed on standard error. Returns null when the shell can't be started.
     */
    public static List<String> execCommand(String[] commands) {
        if (commands == null || commands.length == 0) {
            return null;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            java.io.OutputStream os = process.getOutputStream();
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.write('\n');
            }
            os.write("exit\n".getBytes());
            os.flush();
            os.close();
            List<String> lines = new ArrayList<>();
            // Standard error is read at the same time, so a full error pipe can't stall the child.
            final List<String> errorLines = new ArrayList<>();
            final BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            Thread errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        readLines(errorReader, errorLines);
                    } catch (java.io.IOException e) {
                        LogUtils.error(e);
                    }
                }
            }, "ShellUtilsStderr");
            errorThread.start();
            readLines(new BufferedReader(new InputStreamReader(process.getInputStream())), lines);
            errorThread.join();
            lines.addAll(errorLines);
            process.waitFor();
            return lines;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void readLines(BufferedReader reader, List<String> lines) throws java.io.IOException {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
    }
}
