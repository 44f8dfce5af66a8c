/*
 * Turns yyyy-MM-dd text into a LocalDate, then a midnight LocalDateTime, then an SQL Timestamp,
 * with each step built on the one before so a bad date fails in one place.
 */
package velravia.today.lekha_admin.common.date;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import velravia.today.lekha_admin.exception.custom.DateParseException;

/**
 * Dates come in as text in the form yyyy-MM-dd; null stays null.
 */
public class DateUtil {

    public static LocalDate stringToLocalDate(String date) {
        if (date == null) return null;
        try {
            // Surrounding spaces are trimmed first, so " 2020-05-05 " parses, while another layout
            // such as 05/05/2020 raises DateParseException.
            return LocalDate.parse(date.trim());
        } catch (DateTimeParseException e) {
            throw new DateParseException("Invalid date: " + date);
        }
    }

    public static LocalDateTime stringToLocalDateTime(String date) {
        LocalDate localDate = stringToLocalDate(date);
        // A date becomes the start of its day, so 2001-02-01 gives 2001-02-01T00:00.
        return localDate == null ? null : localDate.atStartOfDay();
    }

    public static Timestamp stringToSqlTimestamp(String date) {
        LocalDateTime dateTime = stringToLocalDateTime(date);
        return dateTime == null ? null : Timestamp.valueOf(dateTime);
    }
}
