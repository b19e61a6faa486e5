/*
 * Static helpers for java.util.Date and Calendar: formatting and parsing with SimpleDateFormat
 * patterns, shifting times by seconds, minutes or days, finding day, week, month and year bounds,
 * and counting gaps between dates. Each call builds its own Calendar or SimpleDateFormat in the
 * JVM default zone and locale, so calls share no state beyond the constants. Several helpers keep
 * only the date or time part of a Date by formatting it to a string and parsing it back. The week
 * methods number weeks with a chosen first weekday and seven minimal days in week one, then step
 * between weeks through getLastYearWeek and getNextYearWeek. getYMD and the getHms methods print a
 * parse error and return null, while formatStringToDate rethrows it unchecked.
 */
package com.valnedor.liblibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000, computed in long arithmetic.
     */
    public static final long ONE_DAY_MILLS = 1000L * 60 * 60 * 24;

    public static final String DATE_FORMAT_D =  "dd日";
    public static final String DATE_FORMAT_HMS =  "HH:mm:ss";
    public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";
    public static final String DATE_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_YMDHMS = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_YMDHMSSS = "yyyyMMddHHmmssSSS";
    public static final String DATE_FORMAT_YMDHMSZn = "yyyy-MM月dd日 HH:mm:ss";
    public static final String DATE_FORMAT_YMD_ = "yyyy/MM/dd";
    public static final String DATE_FORMAT_YMD__ = "yyyyMMdd";
    public static final String DATE_FORMAT_YMDHCN = "yyyy年M月d日EEEE";
    public static final String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_HM = "HH:mm";
    public static final String DATE_FORMAT_MD = "MM月dd日";
    public static final String DATE_FORMAT_MDHM = "MM月dd日 HH:mm";
    public static final String DATE_FORMAT_YM = "yyyy年MM月";
    public static final String DATE_FORMAT_Y =  "yyyy";
    public static final String DATE_FORMAT_MDH =  "MM-dd HH:mm";
    public static final int WEEK_DAYS = 7;

    // "yyyy-MM-dd HH:mm" 的长度
    private static final int dateLength = 16;


    /**
     * 获取若干分钟后的时间
     */
    public static Date getTimeAgo(Date src, int MINUTE) {
        // Calendar.add carries across hour, day and month bounds, and a negative MINUTE moves the
        // time back.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(src);
        calendar.add(Calendar.MINUTE, MINUTE);
        return calendar.getTime();
    }

    /**
     *  获得日期YMD
     */
    public static Date getYMD(Date src){
        // Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so the result is
        // midnight in the default zone on the same date as src.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatDateToString(src,"yyyy-MM-dd");
        try {
            return (Date)df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getAge(int birth) {
        // Only the calendar years are subtracted, so the month and day of birth are ignored: birth
        // year Y-30 gives 30 all year long.
        return (Integer.parseInt(formatDateToString(now(),"yyyy")) - birth);
    }

    public static int getAge(String cardNo) {
        // Characters at index 6 to 9 are read as the birth year; a string shorter than 10
        // characters throws StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException.
        int birthYear = Integer.parseInt(cardNo.substring(6, 10));
        return getAge(birthYear);
    }
    /**
     * 获得日期09:09:09
     */
    public static Date getHms(Date src){
        // Parsing only time fields yields that time of day on the epoch day, so the returned Date
        // carries the clock time of src and no real date.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String dateStr = formatDateToString(src,"HH:mm:ss");
        try {
            return (Date)df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获得日期09:09:09  用于从数据库拿时分秒数据
     */
    public static Date geSqltHms(String time){
        // Same parse as getHms(String): a "HH:mm:ss" string becomes a Date on the epoch day, and a
        // bad string prints the error and returns null.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            return (Date)df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获得日期09:09:09
     */
    public static Date getHms(String time){
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            return (Date)df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getTodaysWeek(Date currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // Calendar numbers Sunday as 1 through Saturday as 7; the mapping below shifts this to
        // Monday = 1 through Sunday = 7, e.g. Wednesday (4) becomes 3.
        int w = cal.get(Calendar.DAY_OF_WEEK);
        if (w == 1) {
            return 7;
        }
        return w - 1;
    }

    // 获得本周一的日期
    public static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // A Sunday is first moved back to Saturday so that it counts as the last day of the
        // Monday-start week, not the first day of the next one.
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    // 获得以星期六为一周第一天时本周第一天的日期
    public static Date getThisWeekMondayofSataday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Sunday is moved back to Saturday, which is also the week start used here, so a Sunday
        // belongs to the week that began the day before.
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天为星期六
        cal.setFirstDayOfWeek(Calendar.SATURDAY);

        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day - (day < cal.getFirstDayOfWeek() ? WEEK_DAYS : 0));
        return cal.getTime();
    }

    // 根据一个日期，返回前后若干天的日期
    public static Date getDateByDayStep(Date someDate, int dayStep) {
        Calendar cal = Calendar.getInstance();
        // 设置当前日期
        cal.setTime(someDate);
        // 加减天数
        cal.add(Calendar.DAY_OF_MONTH, dayStep);
        return cal.getTime();
    }

    // 根据一个日期，返回前后若干分钟的时间
    public static Date getDateByMinStep(Date someDate, int dayStep) {
        Calendar cal = Calendar.getInstance();
        // 设置当前日期
        cal.setTime(someDate);
        // 加减分钟数
        cal.add(Calendar.MINUTE, dayStep);
        return cal.getTime();
    }

    /**
     * 返回以秒为单位的日期
     */
    public static long getMillsBySeconds(Date date) {
        // Integer division truncates the milliseconds, so the result is whole seconds since the
        // epoch.
        return date.getTime() / 1000;
    }

    public static long getDateDeviation(Date begin, Date end) {
        // Both sides are truncated to seconds before subtracting, so the result is the absolute
        // gap in whole seconds regardless of argument order.
        return Math.abs(getMillsBySeconds(end) - getMillsBySeconds(begin));
    }

    public static long getDateDeviationNoAbs(Date begin, Date end) {
        // Signed variant: negative when end is before begin.
        return getMillsBySeconds(end) - getMillsBySeconds(begin);
    }

    public static Date now() {
        return new Date();
    }

    public static String nowStr() {
        return formatDateToString(now(), DATE_FORMAT_FULL);
    }

    public static Date buildByDateAndTime(Date date, Date time) {
        // The date part of one argument and the time part of the other are joined as "yyyy-MM-dd
        // HH:mm:ss" and parsed back; a parse failure surfaces as the RuntimeException from
        // formatStringToDate.
        String dateStr = formatDateToString(date, "yyyy-MM-dd");
        String timeStr = formatDateToString(time, "HH:mm:ss");
        return formatStringToDate(dateStr + " " + timeStr, "yyyy-MM-dd HH:mm:ss");
    }

    public static String buildByDateAndTimeStr(Date date, Date time) {
        String dateStr = formatDateToString(date, "yyyy-MM-dd");
        String timeStr = formatDateToString(time, "HH:mm:ss");
        return dateStr + " " + timeStr;
    }

    public static List<Date> get14Days(Date date) {
        List<Date> days = new ArrayList<>();
        int weekDays = getTodaysWeek(date);
        // With w the Monday = 1 weekday number, w+6 earlier days are added newest first, reaching
        // back to Monday of the previous week; for Wednesday (w = 3) that is 9 days.
        for (int i = 1; i < weekDays + 7; i++) {
            days.add(getYMD(getDateByDayStep(date, -i)));
        }
        // 14-w later days follow, oldest first, ending on Sunday of the next week (Wednesday +
        // 11); today is appended last, giving 21 entries, all at midnight and not in date order.
        for (int j = 1; j <= (14 - weekDays); j++) {
            days.add(getYMD(getDateByDayStep(date, j)));
        }
        days.add(getYMD(date));
        return days;
    }

    public static List<Date> get28Days(Date date) {
        List<Date> days = new ArrayList<>();
        int weekDays = getTodaysWeek(date);
        // Same layout as get14Days over five weeks: w+13 earlier days back to Monday two weeks
        // ago, 21-w later days to Sunday two weeks ahead, then today, giving 35 entries.
        for (int i = 1; i < weekDays + 14; i++) {
            days.add(getYMD(getDateByDayStep(date, -i)));
        }
        for (int j = 1; j <= (21 - weekDays); j++) {
            days.add(getYMD(getDateByDayStep(date, j)));
        }
        days.add(getYMD(date));
        return days;
    }

    public static Date getTodayBegin() {
        // The date part of now is joined with a time parsed on the epoch day, so the result is
        // today at 00:00:00 in the default zone.
        return DateUtils.buildByDateAndTime(DateUtils.getYMD(new Date()), DateUtils.getHms("00:00:00"));
    }
    public static Date getTodayEnd() {
        return DateUtils.buildByDateAndTime(DateUtils.getYMD(new Date()), DateUtils.getHms("23:59:59"));
    }
    public static Date getSomedayBegin(Date day) {
        return DateUtils.buildByDateAndTime(DateUtils.getYMD(day), DateUtils.getHms("00:00:00"));
    }
    public static String getSomedayBeginStr(Date day) {
        return formatDateToString(DateUtils.getSomedayBegin(day), "yyyy-MM-dd HH:mm:ss");
    }
    public static Date getSomedayEnd(Date day) {
        return DateUtils.buildByDateAndTime(DateUtils.getYMD(day), DateUtils.getHms("23:59:59"));
    }
    public static String getSomedayEndStr(Date day) {
        return formatDateToString(DateUtils.getSomedayEnd(day), "yyyy-MM-dd HH:mm:ss");
    }
    public static String getSomedayBegin(String day) {
        // Plain concatenation with no check that day really is a "yyyy-MM-dd" string.
        return day + " 00:00:00";
    }
    public static String getSomedayEnd(String day) {
        return day + " 23:59:59";
    }


    public static Date getMonthStart(Date date) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // Every field below the month is reset, so the result is 00:00:00.000 on day 1 of the
        // month of date.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
    public static Date getMonthEnd(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum gives the real length of that month, e.g. 29 for February in a leap
        // year, 30 for April.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String getHMByMinutes(long duration){
        // Minutes split into hours and remainder: 135 gives min 15, hour 2, "2小时15分钟"; 45 gives
        // hour 0, so only "45分钟".
        long min = duration % 60;
        long hour= ( duration - min)/60;
        if(hour>0) {
            return String.format("%d%s%d%s",hour,"小时",min,"分钟");
        }else {
            return String.format("%d%s",min,"分钟");
        }
    }
    /**
     * 起始时间和结束时间天数差，包含头尾
     */
    public static long getDateDeviationDaywithEnd(Date begin, Date end) {
        LocalDate dateStart = date2LocalDate(begin);
        LocalDate dateEnd = date2LocalDate(end);
        // Both dates are reduced to local dates in the system zone before subtracting epoch days,
        // so times of day do not matter; the same day gives 1, and a null argument makes
        // date2LocalDate return null and this line throw NullPointerException.
        return dateEnd.toEpochDay()-dateStart.toEpochDay()+1;
    }
    /**
     * 起始时间和结束时间天数差
     */
    public static long getDateDeviationDay(Date begin, Date end) {
        LocalDate dateStart = date2LocalDate(begin);
        LocalDate dateEnd = date2LocalDate(end);
        // Same as getDateDeviationDaywithEnd without the +1, so the same day gives 0 and an
        // earlier end gives a negative count.
        return dateEnd.toEpochDay()-dateStart.toEpochDay();
    }


    public static LocalDate date2LocalDate(Date date){
        if(null == date){
            return null;
        }else {
            Instant instant = date.toInstant();// An instantaneous point on the time-line.(时间线上的一个瞬时点。)
            ZoneId zoneId = ZoneId.systemDefault();// A time-zone ID, such as {@code Europe/Paris}.(时区)
            // The system default zone decides which local date an instant falls on.
            ZonedDateTime zonedDateTime = instant.atZone(zoneId);// A date-time with a time-zone in the ISO-8601 calendar system,(带时区的时间)
            return zonedDateTime.toLocalDate();
        }
    }

    /**
     * java.time.LocalDate转换为java.util.Date
     *
     * @param localDate
     * @return java.util.Date
     */
    public static Date localDate2Date(LocalDate localDate) {

        if (localDate == null) {
            return null;
        }
        ZoneId zoneId = ZoneId.systemDefault();
        // atStartOfDay takes the first valid instant of that date in the zone, which is midnight
        // unless a zone offset change skips it.
        ZonedDateTime zonedDateTime = localDate.atStartOfDay(zoneId);
        return Date.from(zonedDateTime.toInstant());

    }

    /**
     * 获得时间范围内的日期，包括首尾
     */
    public static List<Date> getDayListBetween(String begin, String end){
        List<Date> result = new ArrayList<>();
        Date start = DateUtils.formatStringToDate(begin,"yyyy-MM-dd");
        Date endTime = DateUtils.formatStringToDate(end,"yyyy-MM-dd");
        Calendar tempStart = Calendar.getInstance();
        tempStart.setTime(start);
        Calendar tempEnd = Calendar.getInstance();
        tempEnd.setTime(endTime);
        // The end is pushed one day later so the strict before() check still includes the end
        // date; equal begin and end give one entry, and a begin after end gives an empty list.
        tempEnd.add(Calendar.DAY_OF_MONTH, 1);
        while (tempStart.before(tempEnd)) {
            result.add(tempStart.getTime());
            tempStart.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }

    /**
     * 获取若干秒后的时间
     */
    public static Date getTimeAgoBySECOND(Date src, int SECOND) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(src);
        // A negative SECOND moves the time back.
        calendar.add(Calendar.SECOND, SECOND);
        return calendar.getTime();
    }


    /**
     * 日期转换成字符串格式
     */
    public static String formatDateToString(Date time, String DateFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(DateFormat);
        // Uses the default locale and zone, so patterns with EEEE or 月 produce text in that
        // locale.
        return inputFormat.format(time);
    }
    /**
     * 字符串格式转换成日期
     */
    public static Date formatStringToDate(String date, String DateFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(DateFormat);
        try {
            return inputFormat.parse(date);
        } catch (ParseException e) {
            // Only the message of the ParseException is kept; its stack trace is not chained as
            // the cause.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * 判断时间是否在时间段内
     */
    public static boolean isTimeInRange(Date nowTime, Date[] timeRange) {
        // Both bounds are inclusive: a time equal to timeRange[0] or timeRange[1] counts as
        // inside. The array needs at least two elements.
        if (nowTime.before(timeRange[0])) {
            return false;
        }
        if (nowTime.after(timeRange[1])) {
            return false;
        }
        return true;
    }

    /**
     * 获取某一天的小时分钟的时间 一分钟一个刻度
     */
    public static String getDateToMinute(String date) {
        // Keeps the first 16 characters, turning "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd HH:mm";
        // null or shorter strings come back unchanged.
        if(null!=date&&date.length()>=dateLength){
            date = date.substring(0, dateLength);
        }
        return date;
    }

    /**
     * 获得一年内每周的周一和周日日期
     */
    public static List<String[]> getWeeksByYear(final int yearNum) {
        int weekNum = getWeekNumOfYear(yearNum);
        List<String[]> weeks = new ArrayList<>(weekNum);
        for (int i = 1; i <= weekNum; i++) {
            // Each entry is {Monday, Sunday} of week i; with Monday first and seven minimal days,
            // week 1 is the first full Monday-start week of the year.
            weeks.add(new String[]{getDateForDayOfWeek(yearNum, i, Calendar.MONDAY), getDateForDayOfWeek(yearNum, i, Calendar.SUNDAY)});
        }
        return weeks;
    }

    /**
     * 获得一年内的周数
     */
    public static int getWeekNumOfYear(final int yearNum) {
        return getWeekNumOfYear(yearNum, Calendar.MONDAY);
    }

    /**
     * 获得一年内的周数
     */
    public static int getWeekNumOfYear(final int yearNum, int firstDayOfWeek) {
        // Asks for the given weekday in week 53 of a Monday-start year; the lenient calendar rolls
        // a nonexistent week 53 into the next year, so the year prefix tells whether week 53
        // exists.
        String lastDay = getDateForDayOfWeek(yearNum, 53, firstDayOfWeek);
        String year = lastDay.substring(0, 4);
        return year.equals(yearNum + "") ? 53 : 52;
    }

    public static int getWeeksOfWeekYear(final int yearNum) {
        Calendar calendar = Calendar.getInstance();

        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Seven minimal days means week 1 must lie wholly inside the year.
        calendar.setMinimalDaysInFirstWeek(WEEK_DAYS);

        calendar.set(Calendar.YEAR, yearNum);

        // Only YEAR is set, so the week-year is the one containing that year's version of the
        // current month and day.
        return calendar.getWeeksInWeekYear();
    }

    /**
     * 返回对应年、周、星期的 yyyy-mm-dd格式（以周一为一周第一天）
     */
    public static String getDateForDayOfWeek(int yearNum, int weekNum, int dayOfWeek) {
        return getDateForDayOfWeek(yearNum, weekNum, dayOfWeek, Calendar.MONDAY);

    }

    /**
     * 返回对应年、周、星期的  yyyy-mm-dd格式
     */
    public static String getDateForDayOfWeek(int yearNum, int weekNum, int dayOfWeek, int firstDayOfWeek) {

        // Fields are only stored by set(); the date is resolved at getTime() from YEAR,
        // WEEK_OF_YEAR and DAY_OF_WEEK under the first-day and minimal-days rules set here.
        Calendar calendar = Calendar.getInstance();

        calendar.setFirstDayOfWeek(firstDayOfWeek);

        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        calendar.setMinimalDaysInFirstWeek(WEEK_DAYS);

        calendar.set(Calendar.YEAR, yearNum);

        calendar.set(Calendar.WEEK_OF_YEAR, weekNum);// 设置为yearNum 年的第weekNum 周

        return formatDateToString(calendar.getTime(),"yyyy-MM-dd");
    }



    public static int getWeekOfDate(String datetime) throws ParseException {
        Calendar calendar = Calendar.getInstance();

        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setMinimalDaysInFirstWeek(WEEK_DAYS);

        Date date = formatStringToDate(datetime,"yyyy-MM-dd");

        calendar.setTime(date);

        // Returns Calendar's DAY_OF_WEEK, Sunday = 1 through Saturday = 7; the first-day and
        // minimal-days settings above do not change this numbering.
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        return week;
    }

    /**
     * 返回一周七天的时间
     *
     * @param yearNum 年
     * @param weekNum 周
     */
    public static List<String> getWeekDays(int yearNum, int weekNum) {
        return getWeekDays(yearNum, weekNum, Calendar.MONDAY);
    }

    public static List<String> getWeekDays(int yearNum, int weekNum, int firstDayWeek) {

        List<String> weekDays = new ArrayList<String>(WEEK_DAYS);
        // 循环一周七天，获取每天对应的时间
        for (int i = 0, dayOfWeek = firstDayWeek; i < WEEK_DAYS; i++, dayOfWeek++) {
            weekDays.add(getDateForDayOfWeek(yearNum, weekNum, dayOfWeek, firstDayWeek));
        }
        return weekDays;
    }


    /**
     * 返回上一周的周序号和年份 {周, 年}
     */
    public static int[] getLastYearWeek(int year, int week) {
        if (week <= 0) {
            throw new IllegalArgumentException("周序号不能小于1！！");
        }
        int[] returnResult = new int[]{week, year};
        //如果当前星期序号等于1，则返回上一年星期的最大值，否则序号减一
        if (week == 1) {
            returnResult[1] = year - 1;
            returnResult[0] = getWeekNumOfYear(returnResult[1]);
        } else {
            returnResult[0] = week - 1;
        }
        return returnResult;
    }

    /**
     * 返回下一周的周序号和年份 {周, 年}
     */
    public static int[] getNextYearWeek(int year, int week) {
        if (week <= 0) {
            throw new IllegalArgumentException("周序号不能小于1！！");
        }
        int[] returnResult = new int[]{week, year};
        //如果当前星期序号等于当前年最大序号，则返回下一年，并且星期序号返回1，否则序号加一
        int maxWeek = getWeekNumOfYear(year);
        // Only an exact match with the year's maximum rolls over to week 1 of the next year; any
        // other week is incremented.
        if (week == maxWeek) {
            returnResult[1] += 1;
            returnResult[0] = 1;
        } else {
            returnResult[0] += 1;
        }
        return returnResult;
    }



    public static int[] getWeekAndYear(String beforeDate, int flag, int firstDayWeek) throws ParseException {

        Date date = formatStringToDate(beforeDate,"yyyy-MM-dd");

        Calendar c = Calendar.getInstance();

        c.setTime(date);

        c.setFirstDayOfWeek(firstDayWeek);

        c.setMinimalDaysInFirstWeek(WEEK_DAYS);

        // getWeekYear can differ from the calendar year: days in early January before the first
        // full week belong to the last week of the previous week-year.
        int returnYearNum = c.getWeekYear();

        int returnWeek = c.get(Calendar.WEEK_OF_YEAR);

        int[] returnResult = new int[]{returnWeek, returnYearNum};

        // flag -1 moves to the previous week, 1 to the next week, and any other value leaves the
        // week unchanged.
        switch (flag) {
            case -1: {
                returnResult = getLastYearWeek(returnYearNum, returnWeek);
                break;
            }
            case 1: {
                returnResult = getNextYearWeek(returnYearNum, returnWeek);
                break;

            }
            case 0:
            default: {
                break;
            }
        }
        return returnResult;
    }

    //计算天数
    public static int getDaysBetween(String date1, String date2) throws ParseException {
        if (date1 != null && date1.length() > 0 && date2 != null && date2.length() > 0) {
            // The arguments are swapped twice, so the result is date2 minus date1 in days; null or
            // empty input gives 0.
            Date d1 = formatStringToDate(date2,"yyyy-MM-dd");
            Date d2 = formatStringToDate(date1,"yyyy-MM-dd");
            return getDaysBetween(d2, d1);
        }
        return 0;
    }


    //计算天数
    private static int getDaysBetween(Date beforeDate, Date afterDate) {
        // The millisecond gap divided by 86,400,000 truncates toward zero, so 1.5 days gives 1 and
        // -1.5 gives -1.
        long between_days = (afterDate.getTime() - beforeDate.getTime()) / (1000 * 3600 * 24);

        return (int) between_days;
    }

    public static int getDaysGapOfDates(Date firstDate, Date secondDate){
        if(firstDate == null || secondDate == null){
            return 0;
        }
        return getDaysBetween(firstDate,secondDate);
    }

    public static int getYearGapOfDates(Date firstDate, Date secondDate){
        if(firstDate == null || secondDate == null){
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(firstDate);
        int firstYear = cal.get(Calendar.YEAR);
        cal.setTime(secondDate);
        int secondYear = cal.get(Calendar.YEAR);
        // Only calendar years are compared: the last day of one year and the first day of the next
        // give 1.
        return secondYear-firstYear;
    }

    public static int getMonthGapOfDates(Date firstDate, Date secondDate){
        if(firstDate == null || secondDate == null){
            return 0;
        }
        long msDiff = secondDate.getTime() - firstDate.getTime();
        // Months are approximated as 30 whole days: a gap of 59 days gives 1, 60 gives 2.
        return (int) (msDiff / (1000 * 60 * 60 * 24) / 30);
    }

    public static boolean isContainCurrent(List<String> weeks) {
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = dateFm.format(new Date());
        boolean flag = false;
        for (int i = 0; i < weeks.size(); i++) {
            // Compares today's "yyyy-MM-dd" string with each entry; the loop does not stop at the
            // first match.
            if (nowDate.equals(weeks.get(i))) {
                flag = true;
            }
        }
        return flag;
    }

    public static String getCalculateDateToString(String dateString,int num) throws ParseException {
        String endTime = null;
        if (dateString != null && dateString.length() > 0) {
            Date date = formatStringToDate(dateString,"yyyy-MM-dd");
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            // DAY_OF_YEAR is set, not added: num 1 gives the first day of that date's year, and
            // the lenient calendar rolls num 0 back to the last day of the previous year. Null or
            // empty input returns null.
            day.set(Calendar.DAY_OF_YEAR, num);
            endTime = formatDateToString(day.getTime(),"yyyy-MM-dd");
        }
        return endTime;
    }

    /**
     * 获取年和周
     */
    public static int[] getYearAndWeeks(String beforeDate, String dateString) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(formatStringToDate(dateString,"yyyy-MM-dd"));
        // The weekday of dateString becomes the first day of the week used to number beforeDate's
        // week.
        int week = c.get(Calendar.DAY_OF_WEEK);
        return getWeekAndYear(beforeDate, 0, week);
    }

    /**
     * 通过日期获取时间
     */
    public static List<String> getWeekDaysAroundDate(String beforeDate, int flag, String dateString) throws ParseException {
        Calendar c = Calendar.getInstance();
        int week;
        c.setTime(formatStringToDate(dateString,"yyyy-MM-dd"));
        week = c.get(Calendar.DAY_OF_WEEK);
        int[] dateInt = getWeekAndYear(beforeDate, flag, week);
        // Lists the seven days of the selected week, starting on the weekday of dateString.
        return getWeekDays(dateInt[1], dateInt[0], week);
    }

    /**
     * 按照某个时间点将一天分成若干时间段
     *
     * @param startHour 每天的开始时刻
     */
    public static List<String[]> getTimePointsByHour(int[] startHour) {
        List<String[]> ranges = new ArrayList<>();
        for (int i = 0; i < startHour.length; i++) {
            String[] range=new String[2];
            range[0] = startHour[i] + ":00:00";
            // Each range ends one second before the next start, and the last wraps to the first:
            // {6, 18} gives 6:00:00–17:59:59 and 18:00:00–5:59:59. The subtraction runs before the
            // string concatenation, and hours are not zero-padded.
            range[1] = startHour[(i + 1) % startHour.length] - 1 + ":59:59";
            ranges.add(range);
        }
        return ranges;
    }
    /**
     * 按照加减几天
     */
    public static Date addDays(Date date, int amount) {
        return add(date, Calendar.DAY_OF_MONTH, amount);
    }

    public static Date add(Date date, int calendarField, int amount) {

        if (date == null) {
            // Unlike most helpers here, null is rejected up front with IllegalArgumentException.
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, amount);
        return c.getTime();

    }

    /**
     * 获取当前日期的最大时间
     */
    public static Date getCurDateWithMaxTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    /**
     * 获取当前日期的最小时间
     */
    public static Date getCurDateWithMinTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Clearing milliseconds makes the result exactly 00:00:00.000 today.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static String getYMDHMSSS() {
        SimpleDateFormat dateFm = new SimpleDateFormat(DATE_FORMAT_YMDHMSSS);
        return dateFm.format(new Date());
    }

    public static Date getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 0);
        return calendar.getTime();
    }

    public static Date getMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 1);
        // After moving into the next month, day 0 rolls back to the last day of the current month;
        // the time of day of now is kept.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        return calendar.getTime();
    }

    public static String getSomeWeekMonday(Date someDay) {
        return formatDateToString(getThisWeekMonday(someDay), "yyyy-MM-dd")+" 00:00:00";
    }

    public static String getSomeWeekMondayofSataDay(Date someDay) {
        return formatDateToString(getThisWeekMondayofSataday(someDay), "yyyy-MM-dd")+" 00:00:00";
    }

    public static String getSomeWeekSunday(Date someDay) {
        // Monday plus 6 days is Sunday of that week, returned with " 23:59:59".
        return formatDateToString(getDateByDayStep(getThisWeekMonday(someDay), 6), "yyyy-MM-dd")+" 23:59:59";
    }

    public static String getSomeWeekSundayofSataday(Date someDay) {
        // Six days after the Saturday start is the Friday that closes that week.
        return formatDateToString(getDateByDayStep(getThisWeekMondayofSataday(someDay), 6), "yyyy-MM-dd")+" 23:59:59";
    }

    public static Date getSomeWeekSundayDate(Date someDay) {
        return getDateByDayStep(getThisWeekMonday(someDay), 6);
    }

    public static Date getYearFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, 0);
        return calendar.getTime();
    }

    public static Date getYearLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Day 0 of the year rolls back to the last day of the previous year, and adding one year
        // then gives the last day of the current year; the time of day of now is kept.
        calendar.set(Calendar.DAY_OF_YEAR, 0);
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }

    //获取从2020-08-05所在周起到今天之后若干天的日期
    public static List<Date> getLineDate() {

        List<Date> days = new ArrayList<>();
        Date date = DateUtils.now();
        int weekDays = DateUtils.getTodaysWeek(date);
        // Days from the fixed start date to now, truncated toward zero by getDaysBetween.
        int beginDays = DateUtils.getDaysBetween(DateUtils.formatStringToDate("2020-08-05", "yyyy-MM-dd"), date);
        //今天以前的天
        for (int i = 1; i < beginDays+weekDays; i++) {
            days.add(DateUtils.getYMD(DateUtils.getDateByDayStep(date, -i)));
        }
        //今天以后的天
        for (int j = 1; j <= (21 - weekDays); j++) {
            days.add(DateUtils.getYMD(DateUtils.getDateByDayStep(date, j)));
        }
        days.add(DateUtils.getYMD(date));

        return days;

    }
    public static String getPreMonAndNextSumDay(Date today) {
        int weekDays = DateUtils.getTodaysWeek(today);
        // For Wednesday (w = 3) begin is 9 days back, the Monday of the previous week, and end is
        // 11 days ahead, the Sunday of the next week; both are joined with "@".
        Date beginDate = DateUtils.getDateByDayStep(today, -7 - weekDays + 1);
        Date endDate = DateUtils.getDateByDayStep(today, 7 * 2 - weekDays);
        return DateUtils.formatDateToString(beginDate,"yyyy-MM-dd") + "@" +
                DateUtils.formatDateToString(endDate,"yyyy-MM-dd");
    }

    public static void main(String[] args) {
        // Prints the same range as getPreMonAndNextSumDay for a fixed date literal.
        Date date = DateUtils.formatStringToDate("2020-12-21","yyyy-MM-dd");
        int weekDays = DateUtils.getTodaysWeek(date);
        Date beginDate = DateUtils.getDateByDayStep(date, -7 - weekDays + 1);
        Date endDate = DateUtils.getDateByDayStep(date, 7 * 2 - weekDays);
        System.out.println(DateUtils.formatDateToString(beginDate,"yyyy-MM-dd") + "@" +
                DateUtils.formatDateToString(endDate,"yyyy-MM-dd"));
    }

    /**
     * 根据年龄获得出生年份
     */
    public static String getBirthYearByAge(Integer age){
        // Current calendar year minus age, with "-01-01" appended; a null age fails when unboxed.
        return (Integer.valueOf(DateUtils.formatDateToString(DateUtils.now(),DateUtils.DATE_FORMAT_Y))-age) +"-01-01";
    }
    /**
     * 当前时间前/后n天是星期几
     */
    public static String getWeek(int sign) {

        Calendar calendar = Calendar.getInstance();
        // sign shifts from today in days, so -1 names yesterday's weekday.
        calendar.add(Calendar.DATE, sign);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
                return "星期日";
            default:
                break;
        }
        return "";
    }

    /**
     * 计算时间差
     */
    public static int differentDaysByMillisecond(Date startTime,Date endTime) {
        int days;
        long between = endTime.getTime() - startTime.getTime();
        // Truncates toward zero like getDaysBetween; either argument being null throws
        // NullPointerException.
        days = (int) (between / (24 * 60 * 60 * 1000));
        return days;
    }

    /**
     * 获取两个日期之间的所有日期，包括首尾
     */
    public static List<Date> getDayBetween(Date dFirst, Date dEnd) {
        List<Date> dateList = new ArrayList<>();
        Calendar calFirst = Calendar.getInstance();
        calFirst.setTime(dFirst);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEnd);
        //将截至日期+1,到下面比较的时候只要取头不取尾
        calEnd.add(Calendar.DAY_OF_MONTH, 1);
        while (calFirst.before(calEnd)) {

            dateList.add(calFirst.getTime());
            //天数加1
            calFirst.add(Calendar.DAY_OF_YEAR, 1);
        }

        return dateList;
    }

    /**
     * 时间计算(day为负数就是前几天 正数就是后几天)
     */
    public static String addday(String d,int num) throws ParseException{
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = df.parse(d);
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.DAY_OF_MONTH,num);
        String dt1=df.format(rightNow.getTime());
        // Prints the result to standard output before returning it.
        System.out.println(dt1);
        return dt1;
    }

    /**
     * 获取当前日期前后的日期
     */
    public static String getPastDate(int past,Date nowdate,boolean addOrSubtraction) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowdate);
        if(addOrSubtraction){
            // Setting DAY_OF_MONTH beyond the month's range relies on leniency to roll into the
            // neighbouring month: day 3 minus 5 becomes day -2, which lands in the previous month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + past);
        }else{
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - past);
        }
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

    /**
     * 根据年份和月份，获取该月最后一天的日期
     * @param year
     * @param month
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here, while Calendar.MONTH is 0-based.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // roll moves DATE from 1 back to the month's last day without changing the month, e.g.
        // month 2 of a leap year gives 29.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

}
