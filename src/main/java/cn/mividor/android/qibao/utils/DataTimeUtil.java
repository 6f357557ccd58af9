/*
 * Formats and compares date-time strings in the "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd" patterns,
 * and keeps static last-click timestamps that let UI handlers ignore repeated taps. The date
 * helpers parse with a new SimpleDateFormat on each call, in the device's default zone and locale,
 * except transformationDataToUnix, which parses as UTC. The click guards share one rule: a call
 * counts as a repeat if it comes within a fixed window after the last accepted call. Only a
 * non-repeat call updates the stored time. buttonIsDoubleClick and bottomTabIsDoubleClick read and
 * write the same lastClickTime, so each one's window is measured from the other's last accepted
 * tap too.
 */
package cn.mividor.android.qibao.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DataTimeUtil {
    private DataTimeUtil() {
    }

    private static final String SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT_UPPER_BY_MONTH = "yyyy-MM-dd";


    /**
     * 比较后台返回日期与系统当前日期比较
     *
     * @param dateStr 格式：2014-08-01 08:50:00
     * @return 如果是当天只显示时间，否则显示日期和时间
     */
    public static String getFormatDataTime(String dateStr) {

        // Null or empty input gives an empty string before any splitting.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        // The input must hold a space or a 'T' between day and time, since index 1 is read below;
        // the 'T' form covers ISO-style values.
        String[] datatime = null;
        if (!dateStr.contains("T")) {
            datatime = dateStr.split(" ");
        } else {
            datatime = dateStr.split("T");
        }
        String day = datatime[0];
        String time = datatime[1];
        /**对时间进行转化**/
        if (isCheckCurrenDay(day)) {
            return getTime(time);
        }
        String currentDatatime = day + " " + getTime(time);
        return currentDatatime;
    }

    /**
     * 去毫秒
     *
     * @param time
     * @return
     */
    public static String getTime(String time) {
        // Cuts at the last '.', so "08:50:00.5" becomes "08:50:00"; a time with no '.' is returned
        // unchanged.
        if (time.indexOf('.') != -1) {

            return time.substring(0, time.lastIndexOf('.'));
        } else {

            return time;

        }

    }

    private static long checkPhonekeyLastClickTime;
    private static long toastLastClickTime;

    public static boolean checkPhonekeyIsDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        long tDvalue = time - checkPhonekeyLastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        // A positive gap is required, so a first call (stored time 0 gives a huge gap) or a clock
        // that went backwards counts as a new tap and is recorded.
        if (0L < tDvalue && tDvalue < 2000L) {//时间间隔2000毫秒
            return true;
        }
        // Gaps between 2000 and 5000 ms also count as repeats; toastLongIsDoubleClick is still
        // called so its own timestamp is advanced, but its result does not change the return
        // value.
        if (0L < tDvalue && tDvalue < 5000L) {//时间间隔5000毫秒
            if (toastLongIsDoubleClick()) {
            }
            return true;
        }
        // Only an accepted tap is recorded, so a burst of quick taps is measured from the first
        // one, not the latest.
        checkPhonekeyLastClickTime = time;
        return false;
    }

    public static boolean toastLongIsDoubleClick() {
        long time = System.currentTimeMillis();
        long tDvalue = time - toastLastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        if (0L < tDvalue && tDvalue < 2000L) {//时间间隔2000毫秒
            return true;
        }
        toastLastClickTime = time;
        return false;
    }

    private static long lastClickTime;

    public static boolean buttonIsDoubleClick() {
        long time = System.currentTimeMillis();
        long tDvalue = time - lastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        // Example: taps 400 ms apart after an accepted tap are rejected until 600 ms have passed
        // since that accepted tap.
        if (0L < tDvalue && tDvalue < 600L) {//时间间隔600毫秒
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean bottomTabIsDoubleClick() {
        long time = System.currentTimeMillis();
        // Shares lastClickTime with buttonIsDoubleClick, so a button tap also starts this 100 ms
        // window.
        long tDvalue = time - lastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        if (0L < tDvalue && tDvalue < 100L) {//时间间隔100毫秒
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static long backLastClickTime;

    public static boolean leftBackIsDoubleClick() {
        long time = System.currentTimeMillis();
        long tDvalue = time - backLastClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        if (0L < tDvalue && tDvalue < 500L) {//时间间隔500毫秒
            return true;
        }
        backLastClickTime = time;
        return false;
    }

    private static long backClickTime;

    public static boolean backIsDoubleClick() {
        long time = System.currentTimeMillis();
        long tDvalue = time - backClickTime; //核心功能，是用当前时间-上次点击的时间，看间隔时间长不
        // Unlike the other guards, the time is stored on every call, so each tap restarts the 2000
        // ms window; the first call sees a gap from 0 and returns false.
        backClickTime = time;
        if (tDvalue < 2000) {
            return true;
        }
        return false;
    }

    /**
     * 转化日期格式并返回时间戳值
     *
     * @param date 传入的日期格式date = 2015-01-01 00:00:00
     * @return
     */
    public static long transformationDataToUnix(String date) {
        long unixTime = 0;
        SimpleDateFormat sd = new SimpleDateFormat(SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR, Locale.getDefault());
        // Parsing as UTC makes the result independent of the device zone; a string that does not
        // match the pattern leaves the result at 0.
        sd.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            unixTime = sd.parse(date).getTime();
        } catch (ParseException e) {
        }
        return unixTime;
    }

    /**
     * 按指定格式获取当前时间，格式为null时使用 yyyy-MM-dd hh:mm:ss
     *
     * @return
     */
    private static String getCurrentDataTime(String dateFormat) {
        String s = null;
        if (dateFormat == null) {
            // The default uses "hh", a 12-hour clock, unlike the HH constants; the only caller
            // here passes the day pattern.
            dateFormat = "yyyy-MM-dd hh:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        s = sdf.format(new Date());
        return s;
    }

    private static boolean isCheckCurrenDay(String curreDay) {
        String currentDay = getCurrentDataTime(DAY_FORMAT_UPPER_BY_MONTH);
        // Exact string match against today's default-zone date, so a day without zero padding
        // never counts as today.
        if (currentDay.equals(curreDay)) {
            return true;
        }
        return false;


    }

    /**
     * 解封时间与当前时间间隔是否超过24小时
     *
     * @param currentDataTime 当前时间
     * @param banUntil        解封时间
     * @return
     */
    public static boolean isTimeMoreThanTwentyFour(long currentDataTime,long banUntil) {
        try {
            //转化为date
            Date dCurrent = new Date(currentDataTime);
            Date dLiftBan = new Date(banUntil);
            long current = 0, liftBan = 0;
            SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat(SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR, Locale.getDefault());
            // Formatting to seconds and parsing back drops the milliseconds of both timestamps
            // before the gap is taken.
            current = simpleDateFormatHour.parse(simpleDateFormatHour.format(dCurrent)).getTime();
            liftBan = simpleDateFormatHour.parse(simpleDateFormatHour.format(dLiftBan)).getTime();
            double dBanday = ((double) (liftBan - current) * 1.0 / (3600 * 1000));
            // Strictly greater: a ban ending exactly 24 h later gives false, 24.5 h later gives
            // true; a ban already past gives a negative value and false.
            if (dBanday > 24) {
                return true;
            }
        } catch (ParseException e) {
            return false;
        }
        return false;
    }

    /**
     * 当前时间与解封时间间隔的小时数是否超过24小时
     *
     * @param liftBanTime     解封时间
     * @param currentTime 当前时间
     * @return
     */
    public static boolean isDateTimeMoreThanTwentyFour(String liftBanTime, String currentTime) {
        try {
            SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat(SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR,Locale.getDefault());
            Date temp = simpleDateFormatHour.parse(currentTime);
            Date liftBan = simpleDateFormatHour.parse(liftBanTime);
            long l = temp.getTime() - liftBan.getTime();
            // Integer division truncates, so the gap must reach 25 whole hours: 24 h 59 min gives
            // 24 and false. A parse failure also gives false.
            long hourOut= l / (60 * 60 * 1000);
            if(hourOut>24){
                return true;
            }
        } catch (ParseException e) {
        }
        return false;
    }

    public static String getDateTime(long timeStamp){
        Date date=new Date(timeStamp);
        long deltaTime = date.getTime();
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        GregorianCalendar gc=new GregorianCalendar();
        // Formats the epoch-millisecond value through a calendar in the default zone as
        // "yyyy-MM-dd HH:mm:ss".
        gc.setTimeInMillis(deltaTime);
        return mFormatter.format(gc.getTime());

    }

    /**
     * 当前时间与绑定时间的间隔，按天和小时、小时或分钟显示
     *
     * @param liftBanTime     绑定时间
     * @param currentTime 当前时间
     * @return
     */
    public static String getAccountBindTime(String liftBanTime, String currentTime) {
        String timeFormat="";
        try {
            SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat(SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR,Locale.getDefault());
            Date date = simpleDateFormatHour.parse(currentTime);
            Date temp = simpleDateFormatHour.parse(liftBanTime);
            long l = date.getTime() - temp.getTime();
            // day is whole days, hour is the remaining whole hours (0 to 23), minute is the total
            // minutes. Example: a gap of 26 h 30 min gives day 1, hour 2, minute 1590, so "1天2小时".
            long day = l / (24 * 1000 * 60 * 60);
            long hour =  (l / (1000 * 60 * 60)-day*24);
            long minute = l / (1000 * 60);
            if (day > 0 && hour > 0) {
                timeFormat=day + "天" + hour + "小时";
            } else if (hour < 24 &&hour != 0) {//否则就显示小时
                timeFormat= hour + "小时";
            } else if (hour == 0 && minute != 0) {
                timeFormat= minute + "分钟";
            }
        } catch (ParseException e) {

        }
        return timeFormat;
    }

    /**
     * 判断第二个日期是否比第一个日期晚至少一天
     *
     * @param date1
     * @param date2
     * @return
     */
    public static Boolean isBetweenDays(String date1, String date2) {
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat(DAY_FORMAT_UPPER_BY_MONTH, Locale.getDefault());
            long day = 1;
            Date date = myFormatter.parse(date1);
            Date mydate = myFormatter.parse(date2);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            long time1 = cal.getTimeInMillis();
            cal.setTime(mydate);
            long time2 = cal.getTimeInMillis();
            // Whole days from date1 to date2, truncated toward zero; two days later gives 2 and
            // true, the same day or an earlier date2 gives false.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            // Values outside int range make parseInt throw, which the catch turns into false, as
            // it does for unparsable strings.
            day = Integer.parseInt(String.valueOf(between_days));
            if (day > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCurrentTime() {
        SimpleDateFormat sd = new SimpleDateFormat(SECOND_FORMAT_UPPER_BY_MONTH_AND_HOUR, Locale.getDefault());
        // Current time as "yyyy-MM-dd HH:mm:ss" in the default zone.
        return sd.format(new Date());
    }

    public static String getCurrentDateTime(){
        SimpleDateFormat sd = new SimpleDateFormat(DAY_FORMAT_UPPER_BY_MONTH, Locale.getDefault());
        return sd.format(new Date());
    }
}
