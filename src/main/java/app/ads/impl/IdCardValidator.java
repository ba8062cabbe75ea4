/*
 * Checks an identity number of 15 or 18 characters and reports the outcome as a message string
 * from the string tables rather than as a boolean. verify runs its checks in a fixed order:
 * length, a 17-character body against matchesBodyPattern, a birth date taken from body positions 6
 * to 13 against matchesDatePattern and the current clock, the two-character prefix against the
 * keys built by getRegionCodes, and last a weighted sum modulo 11 that selects the expected final
 * character. The first failing check returns its own message at once, and the class keeps no state
 * between calls.
 */
package app.ads.impl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {

    
    //校验前17位是否符合格式
    public static boolean matchesBodyPattern(String str) {
        // The pattern is compiled anew on every call, and matches() requires the whole string to
        // fit, not just a prefix; verify calls it before parsing each body character with
        // Integer.parseInt.
        Pattern pattern = Pattern.compile(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 137));
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    //验证身份证是否合法
    public static String verify(String idcard){
    	// Holds 11 entries, one for each possible remainder of a sum modulo 11, so a non-negative
    	// remainder always falls inside the array.
    	String[] ValCodeArr = {app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 128), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 32), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 244), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 224), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 40), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 169), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 155), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 82), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 204), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 207), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 239)};
    	// Holds 17 entries, one per body character; each is parsed with Integer.parseInt where it
    	// is used, and entry i multiplies character i.
    	String[] Wi = {app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 74), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 96), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 160), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 28), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 67), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 213), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 129), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 8), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 14), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 98), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 144), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 229), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 117), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 22), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 46), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 219), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 225)};
    	
    	// Everything below runs inside one try, so a null idcard, a failed number or date parse,
    	// or any other exception falls to the catch and returns the same message as a wrong
    	// length.
    	try{
    		int TotalmulAiWi = 0;
    		// Only lengths 15 and 18 go on; a 17-character input is rejected here even though it
    		// would fill code17 exactly.
    		if(!(idcard.length()==15 || idcard.length()==18)){
    			return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 220);
    		}
    		// code17 becomes the body without a check character: the first 17 characters of an
    		// 18-character input, or, for a 15-character input, the first six, then a table
    		// string, then the remaining nine.
    		String code17 = "";
    		if(idcard.length()==18){
    			code17 = idcard.substring(0, 17);
    		}else if(idcard.length()==15){
    			// A 15-character input has no check character, so the sum below is computed for it
    			// but never compared with anything from the input.
    			code17 = idcard.substring(0, 6) + app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 110) + idcard.substring(6, 15);
    		}
    		if(!matchesBodyPattern(code17)){
    			return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 68);
    		}
    		// Despite its name, yyyyMMdd holds only the four characters at positions 6 to 9, while
    		// MM and dd take 10–11 and 12–13; these are positions in code17, so for 15-character
    		// input they are shifted by the inserted string.
    		String yyyyMMdd = code17.substring(6, 10);
    		String MM = code17.substring(10, 12);
    		String dd = code17.substring(12, 14);
    		// The three parts are joined with separators from the tables, and the result must fit
    		// the date pattern before any parsing is tried.
    		if(!matchesDatePattern(yyyyMMdd+app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 17)+MM+app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 125)+dd)){
    			return app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 204);
    		}
    		// curDay is the current local date and time, read once and used for both limits in the
    		// next check.
    		GregorianCalendar curDay = new GregorianCalendar();
    		SimpleDateFormat bartDateFormat = new SimpleDateFormat(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 170));
    		// Rejects a year more than 150 below the current year: if the current year is Y, a
    		// year of Y−151 fails and Y−150 passes. Also rejects a parsed date later than now,
    		// where the millisecond difference turns negative. A string the format cannot parse
    		// throws ParseException into the catch.
    		if((curDay.get(Calendar.YEAR) - Integer.parseInt(yyyyMMdd))>150||(curDay.getTime().getTime() - bartDateFormat.parse(yyyyMMdd+app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 1)+MM+app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 226)+dd).getTime())<0){
    			return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 20);
    		}
    		// The month must lie between 1 and 12; Integer.parseInt accepts a leading zero, so 09
    		// gives 9 and passes, while 00 or 13 fails.
    		if(Integer.parseInt(MM)>12||Integer.parseInt(MM)==0){
    			return app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 116);
    		}
    		// The day must lie between 1 and 31, and this bound is the same for every month.
    		if(Integer.parseInt(dd)>31||Integer.parseInt(dd)==0){
    			return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 31);
    		}
    		//验证区域
    		Hashtable h = getRegionCodes();
    		// Only the presence of the first two body characters as a key matters; the stored
    		// values are not read here, and the table is rebuilt on each call.
    		if(h.get(code17.substring(0, 2))==null){
    			return app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 83);
    		}
    		// Adds up the digit at each position times the weight at the same position; each
    		// character is parsed on its own via String.valueOf, so a non-digit throws
    		// NumberFormatException into the catch.
    		for(int i=0;i<17;i++){
    			TotalmulAiWi += Integer.parseInt(String.valueOf(code17.charAt(i))) * Integer.parseInt(Wi[i]);
    		}
    		// The remainder picks the expected check string; for example, a total of 145 gives 145
    		// % 11 = 2 and selects ValCodeArr[2]. A negative total would give a negative index and
    		// end in the catch.
    		String lastChar = ValCodeArr[(TotalmulAiWi%11)];
    		
    		String fullId = code17+lastChar;
    		// Only 18-character input is compared; the rebuilt string must equal the input
    		// exactly, and equals is case-sensitive, so the last character must match the chosen
    		// entry character for character.
    		if(idcard.length()==18){
    			if(!fullId.equals(idcard)){
    				return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 209);
    			}
    		}
    	}catch(Exception e){
    		// The stack trace goes to standard error, and the caller gets the same message as for
    		// a wrong length, so the two causes cannot be told apart from the return value.
    		e.printStackTrace();
    		return app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 220);
    	}
    	// Reached only when every check has passed; a 15-character input that passes the other
    	// checks also ends here, with no check-character comparison.
    	return app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 186);
    }
    
    
    //校验出生日期字符串是否符合格式
    public static boolean matchesDatePattern(String str) {
        // Whole-string match against a date pattern from the tables, compiled per call; verify
        // passes it year, month and day joined with table separators.
        Pattern pattern = Pattern.compile(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 3));
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    //验证身份证地区码
    public static Hashtable getRegionCodes(){
    	// Builds a new raw Hashtable on every call, filled with key-value pairs of table strings,
    	// so a caller that changes it does not affect later calls; verify looks up two-character
    	// prefixes among its keys.
    	Hashtable h = new Hashtable();
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 41), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 96));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 235), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 145));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 102), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 56));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 33), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 170));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 227), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 55));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 47), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 119));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 191), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 170));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 88), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 171));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 6), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 206));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 79), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 84));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 154), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 15));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 247), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 182));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 52), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 241));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 177), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 33));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 91), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 45));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 234), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 31));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 58), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 73));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 2), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 124));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 209), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 242));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 171), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 218));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 186), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 39));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 231), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 78));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 45), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 153));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 133), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 251));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 202), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 253));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 198), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 184));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 173), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 253));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 209), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 153));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 236), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 50));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 245), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 119));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 225), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 7));
   		h.put(app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 235), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 225));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 29), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 200));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 10), app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 188));
   		h.put(app.StringDecoder.app.text.tables.StringTable2.decode(new byte[]{}, 55), app.StringDecoder.app.text.tables.StringTable.decode(new byte[]{}, 88));
   		
    	// Hashtable rejects null keys and values, so any put above would throw
    	// NullPointerException if a table lookup returned null; when called from verify, that
    	// exception reaches its catch.
    	return h;
    }

	
}
