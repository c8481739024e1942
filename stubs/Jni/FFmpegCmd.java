// Stand-in for the ffmpeg wrapper library's FFmpegCmd: runs the ffmpeg program found on PATH
// instead of a bundled native library.
package Jni;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import a.f;

public class FFmpegCmd {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private FFmpegCmd() {
    }

    /**
     * Runs the command line {@code cmds} (its first element is the program) on a worker thread and
     * reports to {@code listener}. {@code duration} is the expected output length in microseconds.
     */
    public static void exec(final String[] cmds, final long duration, final f listener) {
        final String[] command = Arrays.copyOf(cmds, cmds.length);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(command, duration, listener);
            }
        }, "FFmpegCmd").start();
    }

    private static void runCommand(String[] command, long duration, f listener) {
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            listener.b();
            return;
        }
        try {
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    report(line, duration, listener);
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            report(line, duration, listener);
            reader.close();
            int code = process.waitFor();
            if (code == 0) {
                listener.a();
            } else {
                listener.b();
            }
        } catch (IOException e) {
            process.destroy();
            listener.b();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            listener.b();
        }
    }

    private static void report(CharSequence line, long duration, f listener) {
        if (duration <= 0) {
            return;
        }
        Matcher m = TIME.matcher(line);
        while (m.find()) {
            long hours = Long.parseLong(m.group(1));
            long minutes = Long.parseLong(m.group(2));
            double seconds = Double.parseDouble(m.group(3));
            long micros = (hours * 3600L + minutes * 60L) * 1000000L + Math.round(seconds * 1000000.0);
            listener.a(micros / (float) duration);
        }
    }
}
