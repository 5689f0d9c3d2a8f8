package com.dorvinia.lizhifm.record.audiomix;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's CPU count and top frequency, which size the resampler's work.
 */
public class CpuInfo {

    private static final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The first core's top frequency as "NNNNMhz"; "0Mhz" when the system does not say.
     */
    public static String getCpuFrequency() {
        long khz = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(MAX_FREQ_FILE));
            khz = Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            khz = 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return (khz / 1000) + "Mhz";
    }
}
