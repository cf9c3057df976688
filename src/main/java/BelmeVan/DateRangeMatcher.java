package BelmeVan;

/**
 * Pivot DateRange fragment matching algorithm.
 */
public class DateRangeMatcher {
  /**
   * Returns true (overlap assumed) when a range or its column is missing, or when either column is
   * not a known date-range column. Only otherwise are the values parsed and compared.
   */
  public  boolean overlaps(RangeCondition range1, RangeCondition range2)
      throws ScriptException {
    // Validate the ranges and their columns.
    if (range1 == null || range1.getColumn() == null ||
        range2 == null || range2.getColumn() == null)
      // Either one of the range parameters is missing the dimension columns,
      // We have to evaluate the condition to be true for a safe redirection to be
      // possible.
      return true;

    int dimension1 = dimensionOf(range1.getColumn().getFullName());
    if (dimension1 == -1)
      return true;
    int dimension2 = dimensionOf(range2.getColumn().getFullName());
    if (dimension2 == -1) {
      return true;
    }
    DateCursor dateValue1 = new DateCursor(dimension1, range1.getValue().toCharArray());
    DateCursor dateValue2 = new DateCursor(dimension2, range2.getValue().toCharArray());
    return dateValue1.matchesRange(dateValue2);
  }

  /**
   * Indices go from coarse to fine, 0 (year) to 6 (minute). matchesRange relies on this order by
   * comparing down to the smaller index.
   */
  private static int dimensionOf(String columnName) {
    if ("variables/daterangeyear".equals(columnName)) {
      return 0;
    } else if ("variables/daterangequarter".equals(columnName)) {
      return 1;
    } else if ("variables/daterangemonth".equals(columnName)) {
      return 2;
    } else if ("variables/daterangeweek".equals(columnName)) {
      return 3;
    } else if ("variables/daterangeday".equals(columnName)) {
      return 4;
    } else if ("variables/daterangehour".equals(columnName)) {
      return 5;
    } else if ("variables/daterangeminute".equals(columnName)) {
      return 6;
    } else
      return -1;
  }

  /**
   * The year position depends on the dimension. It is at 0 for year, at 4 for quarter or month,
   * after the first ", " for week or day, and at 6 for hour or minute.
   */
  private static int parseYear(int dimension, char[] dateString) throws ScriptException {
    int departureIndex;
    switch (dimension) {
      case 0: // Year
        departureIndex = 0;
        break;
      case 1: // Quarter
      case 2: // Month
        departureIndex = 4;
        break;
      case 3: // Week
      case 4: // Day
        int yearIndex = 0;

        while (yearIndex < dateString.length) {
          if (dateString[yearIndex] == ',' && dateString[yearIndex + 1] == ' ') {
            break;
          }
          yearIndex++;
        }
        if (yearIndex == dateString.length) {
          throw ScriptExceptions.create(0, "Cannot extract year from: {0}", new String(dateString) );

        }
        departureIndex = yearIndex + 2;
        break;
      case 5: // Hour
      case 6: // Minute
        departureIndex = 6;
        break;
      default:
        throw ScriptExceptions.create(0, "Unhandled dimension." );
    }

    // Four characters are read as decimal digits, e.g. '2','0','2','4' gives 2*1000+0*100+2*10+4 =
    // 2024.
    return digitValue(dateString[departureIndex]) * 1000 +
        digitValue(dateString[departureIndex + 1]) * 100 +
        digitValue(dateString[departureIndex + 2]) * 10 +
        digitValue(dateString[departureIndex + 3]);
  }

  /**
   * Given a dimension and a (valid) date string, extracts the month.
   *
   * @param dimension  the dimension of the date string.
   * @param dateString the valid date string.
   * @return the month, from 1 to 12.
   */
  private static int parseMonth(int dimension, char[] dateString) throws ScriptException {
    switch (dimension) {
      case 1: // Quarter
      case 2: // Month
      case 3: // Week
      case 4: // Day
        // Test order matters. "Ja" separates Jan from Jun/Jul before the index-2 checks, and 'M'
        // is split by the third letter ('r' for Mar, 'y' for May).
        if (dateString[0] == 'J' && dateString[1] == 'a')
          return 1; // Jan
        else if (dateString[0] == 'F')
          return 2; // Feb
        else if (dateString[0] == 'M' && dateString[2] == 'r')
          return 3; // Mar
        else if (dateString[0] == 'A' && dateString[1] == 'p')
          return 4; // Apr
        else if (dateString[0] == 'M' && dateString[2] == 'y')
          return 5; // May
        else if (dateString[0] == 'J' && dateString[2] == 'n')
          return 6; // Jun
        else if (dateString[0] == 'J' && dateString[2] == 'l')
          return 7; // Jul
        else if (dateString[0] == 'A' && dateString[1] == 'u')
          return 8; // Aug
        else if (dateString[0] == 'S')
          return 9; // Sep
        else if (dateString[0] == 'O')
          return 10; // Oct
        else if (dateString[0] == 'N')
          return 11; // Nov
        else if (dateString[0] == 'D')
          return 12; // Dec
        throw ScriptExceptions.create(0, "Invalid month!");

      case 5: // Hour
      case 6: // Minute
        // Hour and minute strings hold the month as two digits at indices 11-12, the day at 14-15,
        // the hour at 0-1 and the minute at 3-4.
        int monthIndex = 11;
        return digitValue(dateString[monthIndex]) * 10 +
            digitValue(dateString[monthIndex + 1]);
      default:
        throw ScriptExceptions.create(0, "Unhandled dimension." );
    }
  }

  private static int parseDay(int dimension, char[] dateString) throws ScriptException {
    switch (dimension) {
      case 3: // Week
      case 4: // Day
        // dateString[5] maybe a ',' or a digit.
        return (dateString[5] == ',') ? digitValue(dateString[4]) :
            digitValue(dateString[4]) * 10 + digitValue(dateString[5]);
      case 5: // Hour
      case 6: // Minute
        int dayIndex = 14;
        return digitValue(dateString[dayIndex]) * 10 +
            digitValue(dateString[dayIndex + 1]);
      default:
        throw ScriptExceptions.create(0, "Unhandled dimension." );
    }
  }

  private static int parseHour(int dimension, char[] dateString) throws ScriptException {
    switch (dimension) {
      case 5: // Hour
      case 6: // Minute
        int hourIndex = 0;
        return digitValue(dateString[hourIndex]) * 10 +
            digitValue(dateString[hourIndex + 1]);
      default:
        throw ScriptExceptions.create(0, "Unhandled dimension." );
    }
  }

  private static int parseMinute(int dimension, char[] dateString) throws ScriptException {
    switch (dimension) {
      case 6: // Minute
        int minuteIndex = 3;
        return digitValue(dateString[minuteIndex]) * 10 +
            digitValue(dateString[minuteIndex + 1]);
      default:
        throw ScriptExceptions.create(0, "Unhandled dimension." );
    }
  }

  /**
   * Returns the number of days in a month.
   *
   * @param yr the year to use in calculation.
   * @param m  the month to use in calculation.
   * @return the number of days in {@code m} for {@code yr}.
   */
  public static int daysInMonth(int yr, int m) throws ScriptException {
    switch (m) {
      case 1: // Jan.
      case 3: // Mar.
      case 5: // May
      case 7: // Jul
      case 8: // Aug
      case 10: // Oct
      case 12: // Dec
        return 31;
      case 2: // Feb
        return isLeapYear(yr) ? 29 : 28;
      case 4: // Apr
      case 6: // Jun
      case 9: // Sep
      case 11: // Nov
        return 30;
    }
    throw ScriptExceptions.create(0, "Invalid month: {0}", m);
  }

  private static boolean isLeapYear(int yr) {
    // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
    return ((yr % 4) == 0
        && (yr % 100) != 0)
        || (yr % 400) == 0;

  }

  private static int digitValue(int ch) {
    return ch - '0';
  }

  /**
   * Utility class we use to carry input values.
   */
  public final static class DateCursor {
    private int year = 2;
    private int quarter = -1;
    private int month = -1;
    private int day = -1;
    private int hour = -1;
    private int minute = -1;
    private final int dimension;

    public DateCursor(int dimension, int year, int quarter, int month,
                      int day, int hour, int minute) {

      this.dimension = dimension;
      this.year = year;
      this.quarter = quarter;
      this.month = month;
      this.day = day;
      this.hour = hour;
      this.minute = minute;
    }

    public DateCursor(int dimension, char[] dateString) throws ScriptException {
      this.dimension = dimension;

      // Cases fall through, so a finer dimension also fills every coarser field. Week and day fill
      // day, month and quarter, and hour adds hour.
      switch(dimension) {
        case 0: // Year, no need to parse anything extra.
          break;
        case 6: // Minute
          minute = parseMinute(dimension, dateString); // fall through
        case 5: // Hour
          hour = parseHour(dimension, dateString); // fall through
        case 3: // Week
        case 4: // Day
          day = parseDay(dimension, dateString); // fall through
        case 2: // Month
          month = parseMonth(dimension, dateString); // fall through
        case 1: // Quarter
          // Month is only parsed here for the quarter dimension. Finer dimensions already set it
          // above. Quarter is then derived, e.g. month 5 gives (5-1)/3+1 = 2.
          if (month == -1) month = parseMonth(dimension, dateString);
          quarter = (month - 1) / 3 + 1;
          break;
        default:
          throw ScriptExceptions.create(0, "Unhandled dimension." );
      }
      // Year is common to all dimensions.
      year = parseYear(dimension, dateString);
    }

    // Moves the day six days ahead, rolling over month and year as needed.
    public void advance() throws ScriptException {
      // Uses the length of the month before the increment. Jan 28 gives 34 > 31, so Feb 3. Dec 30
      // gives Jan 5 of the next year. Since day is at most days+6, the rolled day is 1..6.
      final int days = daysInMonth(year, month);
      day += 6;
      if (day > days) {
        // Rollover to the next month.
        month++;
        day = day % days;
        if (month > 12) {
          // Rollover to the next year.
          year++;
          month = month % 12;
        }
        quarter = (month - 1) / 3 + 1;
      }
    }

    public boolean matchesRange(DateCursor other) throws ScriptException {
      // Two values are compared only down to the coarser of their two dimensions.
      final int minDimension = (this.dimension < other.dimension) ?
          this.dimension : other.dimension;

      // Treat this condition as special, since week boundaries may span adjacent months or years.
      if (this.dimension == 3 || other.dimension == 3)
        return matchesCrossing(other, minDimension);

      // At this point, neither dimension is a week.
      boolean matched = true;
      // Fall-through ANDs equality of every field from minDimension up to year. Minute is the
      // first case, so it assigns matched directly.
      switch (minDimension) {
        case 6: // Minute
          matched = minute == other.minute;
        case 5: // Hour
          matched = matched && hour == other.hour;
        case 4: // Day
          matched = matched && day == other.day;
        case 2: // Month
          matched = matched && month == other.month;
        case 1: // Quarter
          // Quarters are verified because they are correlated to the Month field.
          matched = matched && quarter == other.quarter;
        case 0: // Year
          matched = matched && year == other.year;
          break;
        default:
          break;
      }

      return matched;
    }

    private boolean matchesCrossing(DateCursor other, int minDimension) throws ScriptException {
      // True when the other side is year, quarter or month, so only those coarse fields decide the
      // match.
      final boolean evaluatesToYear = minDimension < 3;

      final DateCursor week = (this.dimension == 3) ? this : other; // Dimension 3 is 'Week'
      final DateCursor date = (week == this) ? other : this;

      // 'weekDay' is a 'day' copy of the week value.
      // We carry forward the value of the 'less granular' dimensions (year, month).
      final DateCursor weekDay = new DateCursor(4,
          week.year, week.quarter, week.month,
          week.day, week.hour, week.minute);

      // The two dates are separated in the following different ways:
      // 1. in the same month and within the correct day range (day+6).
      // 2. in adjacent months.
      // 3. in adjacent years (Dec vs Jan).
      // 4. any other range, which will evaluate to false.
      boolean matchesSection = false;

      final int yearDifference = date.year - week.year;
      final int monthDifference = date.month - week.month;
      if (evaluatesToYear) { // This is where we set the rule for 'correlating date'.
        // If the top-level values evaluate to matching year (and quarter, transitively via month),
        // the values are deemed to match.
        matchesSection = date.matchesRange(weekDay);
      } else {
        // The '+6' logic will also handle the transition to next year, since we advance properly.
        final int dayDifference = date.day - week.day;
        // Same year and month, with the date 0 to 6 days after the week's day. For example, week
        // day 10 covers days 10 to 16.
        matchesSection = yearDifference == 0 && monthDifference == 0 &&
            dayDifference <= 6 && dayDifference >= 0;
      }

      // If we're not able to matchSection, the date is out.
      if (matchesSection) return true;

      // Take it to the last step. Two adjacent dates.
      if (yearDifference == 0 && monthDifference == 1) { // Check adjacent months
        weekDay.advance();
        // Now, we're six days ahead of where we were.
        matchesSection = evaluatesToYear ? // see if {week/minute, ..., year = ... }
            date.matchesRange(weekDay) :
            (weekDay.year == date.year &&
                weekDay.month == date.month &&
                (weekDay.day - date.day) >= 0);
      } else if (yearDifference == 1 && (monthDifference == -11 || date.dimension == 0)) { // Check adjacent years (a year has no month)
        weekDay.advance();
        // Now, we're six days ahead of where we were.
        matchesSection = evaluatesToYear ? // see if {week/minute, ..., year = ... }
            date.matchesRange(weekDay) :
            (weekDay.year == date.year &&
                weekDay.month == date.month &&
                (weekDay.day - date.day) >= 0);
      }
      return matchesSection;
    }
  }
}
