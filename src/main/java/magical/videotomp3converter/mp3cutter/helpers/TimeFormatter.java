/*
 * Formats a duration given as millisecond text into zero-padded hours, minutes and seconds. For
 * example, "3725000" gives 3725 seconds, then 5 seconds, 62 whole minutes, 2 minutes and 1 hour,
 * which produces "01:02:05".
 */
package magical.videotomp3converter.mp3cutter.helpers;

public class TimeFormatter {
    public static String formatDuration(String duration) {

        if(duration ==null){
            // Null input gives this fixed placeholder and not a parsed time.
            return "88:88:88";
        }
        // Integer division drops any partial second, and text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        long dur = Long.parseLong(duration) / 1000;
        StringBuilder durSb = new StringBuilder();
        long seconds = dur % 60;
        String secondsStr;
        String hrsStr;
        long temp = (dur - seconds) / 60;
        long minutes = temp % 60;
        String minutesStr;
        long hours = (temp - minutes) / 60;
        // Only values below 10 get padding, so hours from 100 up print with three or more digits.
        if (hours < 10) {
            hrsStr = "0" + String.valueOf(hours);
        } else {
            hrsStr = String.valueOf(hours);
        }
        if (minutes < 10) {
            minutesStr = "0" + String.valueOf(minutes);
        } else {
            minutesStr = String.valueOf(minutes);
        }
        if (seconds < 10) {
            secondsStr = "0" + String.valueOf(seconds);
        } else {
            secondsStr = String.valueOf(seconds);
        }
        durSb.append(hrsStr);
        durSb.append(":");
        durSb.append(minutesStr);
        durSb.append(":");
        durSb.append(secondsStr);
        return durSb.toString();
    }
}
