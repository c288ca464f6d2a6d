/*
 * Builds the root "xfa" scripting object for Rhino scripts and exposes helper objects plus a set
 * of FormCalc-style built-in functions implemented as Java methods. Every function that needs a
 * locale, the current node or a formatter reads it from the shared FlattenerContext, so results
 * depend on which node that context marks as current at call time. Node lookups try a path
 * relative to the current node first and then an absolute search from this object. Day numbers
 * count 1 Jan 1900 as day 1, and times are milliseconds after midnight GMT. Numeric and
 * concatenation helpers unwrap nodes to their rawValue and walk arrays recursively.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.XFALocale;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

public class JsXfa extends JsNode {

    /**
     * Shared with every helper object built in the constructor; it supplies the current node, the
     * locale and format resolvers, and the host and app configuration.
     */
    protected FlattenerContext flattenerContext;

    public JsXfa(FlattenerContext flattenerContext) {
        super("xfa");
        this.flattenerContext = flattenerContext;
        defineProperty("xfa", this);
        defineProperty("util", new JsAcrobatUtil(flattenerContext));
        defineProperty("layout", new JsLayout(flattenerContext));
        defineProperty("host", new JsHost(flattenerContext.getHostConfig()));
        defineProperty("event", new JsEvent(flattenerContext));
        defineProperty("console", new JsConsole());
        // With a class argument, Rhino finds the accessor by the name "get" plus the property name
        // with its first letter in upper case, so "record" reads through getRecord and "$host"
        // reads through get$host.
        defineProperty("record", JsXfa.class, READONLY);
        // Scripts can read Null as a real property whose value is null.
        defineProperty("Null", null);
        defineProperty("app", new JsApp(flattenerContext.getAppConfig()));
        defineProperty("$host", JsXfa.class, READONLY);

        // Rhino looks up each name as a public method of JsXfa, so renaming or overloading one of
        // these methods breaks its registration; PERMANENT stops scripts from deleting the
        // function.
        defineFunctionProperties(new String[]{"abs"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"num2date"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"date"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"num2time"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"time2num"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"time"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"timefmt"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"datefmt"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"round"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"exists"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"hasvalue"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"fcImplLen"}, JsXfa.class, ScriptableObject.PERMANENT);

        defineFunctionProperties(new String[]{"fc2jsHelperFuncIsRef"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"fc2jsHelperFuncValueOf"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"fc2jsHelperFuncNumericValueOf"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"fc2jsHelperConcat"}, JsXfa.class, ScriptableObject.PERMANENT);
        defineFunctionProperties(new String[]{"fc2jsHelperNumericSum"}, JsXfa.class, ScriptableObject.PERMANENT);

        // sum and concat are defined in JavaScript because they take any number of arguments and
        // hand each one to a single-argument Java helper. If evaluation throws, the exception is
        // swallowed and the functions are simply not defined.
        try {
            evaluateScript("function sum() {\n" +
                    "            var sumValue = 0;\n" +
                    "            for (var i = 0; i < arguments.length; i++) {\n" +
                    "               sumValue += fc2jsHelperNumericSum(arguments[i]);\n" +
                    "            }\n" +
                    "            return sumValue;\n" +
                    "        }");
            evaluateScript("function concat() {\n" +
                    "            var sumValue = \"\";\n" +
                    "            for (var i = 0; i < arguments.length; i++) {\n" +
                    "               sumValue += fc2jsHelperConcat(arguments[i]);\n" +
                    "            }\n" +
                    "            return sumValue;\n" +
                    "        }");
        } catch (Exception ignored) {
        }

    }

    @Override
    public JsTree resolveNodeInt(String somExpressions) {
        // The relative search runs only when a current node is set; when there is none, or it
        // finds nothing, the absolute search decides, and null means neither search matched.
        JsTree node = null;
        if (flattenerContext.getCurrentNode() != null) {
            node = flattenerContext.getCurrentNode().searchNode(somExpressions, true);
        }
        if (node == null) {
            /* Fall back to searching based on absolute paths */
            node = searchNode(somExpressions, false);
        }
        return node;
    }

    @Override
    public RhinoJsNodeList resolveNodesInt(String somExpressions) {
        // Unlike the single-node lookup, this always searches from this object and never from the
        // current node.
        return searchNodes(somExpressions, false);
    }

    /**
     * Backs the read-only "$host" property registered in the constructor, giving the same object
     * as "host".
     */
    public Object get$host() {
        return getProperty("host");
    }

    public String datefmt(Integer pictureNumber, Object localeName) {
        // With no current node there is no template to read a default locale from, so no pattern
        // is returned.
        if (flattenerContext.getCurrentNode() == null) {
            return null;
        }
        XFATemplateTag template = flattenerContext.getCurrentNode().getTemplate();
        // Any missing, non-string or empty locale name falls back to the template's "locale"
        // attribute.
        if (!(localeName instanceof String) || ((String) localeName).length() == 0) {
            localeName = template.getAttributes().get("locale");
        }
        XFALocale xfaLocale = flattenerContext.getLocaleResolver().getLocale((String) localeName);

        // Picture numbers 0 and 2 both give the medium pattern; any number outside 0 to 4 gives
        // null.
        switch (pictureNumber) {
            case 0:
            case 2:
                return xfaLocale.getDatePattern().get("med");
            case 1:
                return xfaLocale.getDatePattern().get("short");
            case 3:
                return xfaLocale.getDatePattern().get("long");
            case 4:
                return xfaLocale.getDatePattern().get("full");
            default:
                return null;
        }
    }

    /**
     * Follows the same steps as datefmt, but reads the locale's time patterns instead of its date
     * patterns.
     */
    public String timefmt(Integer pictureNumber, Object localeName) {
        if (flattenerContext.getCurrentNode() == null) {
            return null;
        }
        XFATemplateTag template = flattenerContext.getCurrentNode().getTemplate();
        if (!(localeName instanceof String) || ((String) localeName).length() == 0) {
            localeName = template.getAttributes().get("locale");
        }
        XFALocale xfaLocale = flattenerContext.getLocaleResolver().getLocale((String) localeName);

        switch (pictureNumber) {
            case 0:
            case 2:
                return xfaLocale.getTimePattern().get("med");
            case 1:
                return xfaLocale.getTimePattern().get("short");
            case 3:
                return xfaLocale.getTimePattern().get("long");
            case 4:
                return xfaLocale.getTimePattern().get("full");
            default:
                return null;
        }
    }

    public Object getRecord() {
        // The record is the first child of the "data" child, so a missing or empty data node
        // cannot give a record.
        return this.getChild("data").retrieveChildren().get(0);
    }

    /**
     * Counts days with 1 Jan 1900 as day 1, stepping one day per loop pass, which matches
     * num2date(n) = 1 Jan 1900 + (n - 1) days. set() changes only the date fields, so the epoch
     * keeps now's time of day and reaches now on today's date.
     */
    public Integer date() {
        Calendar now = Calendar.getInstance();
        Calendar epoch = (Calendar) now.clone();
        epoch.set(1900, 0, 1);
        int days = 1;
        // For example, if today were 3 Jan 1900, the loop would run twice (epoch 2 Jan, then 3
        // Jan, equal to now) and return 3. Since the loop takes one pass per day, its cost grows
        // with the distance from 1900.
        while (epoch.before(now)) {
            days++;
            epoch.add(Calendar.DATE, 1);
        }
        return days;
    }

    public Long time() {
        // Result is the number of milliseconds elapsed since midnight GMT today; at 01:30:00.000
        // GMT it is 5,400,000.
        Calendar epoch = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        epoch.set(epoch.get(Calendar.YEAR), epoch.get(Calendar.MONTH), epoch.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        epoch.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        epoch.setTimeZone(TimeZone.getTimeZone("GMT"));
        return (now.getTime().getTime() - epoch.getTime().getTime());
    }

    public String num2time(Object time, Object picture, Object localeName) {
        // A node argument is read through its rawValue, and unwrap then turns any wrapped script
        // value into a plain Java object.
        if (time instanceof JsNode) {
            time = ((JsNode) time).getProperty("rawValue");
        }
        time = unwrap(time);
        // Only a positive Long is formatted; zero, negatives, other number types and non-numbers
        // all give "".
        if (time instanceof Long && (Long) time > 0) {
            if (!(localeName instanceof String) || ((String) localeName).length() == 0) {
                XFATemplateTag template = flattenerContext.getCurrentNode().getTemplate();
                localeName = template.getAttributes().get("locale");
            }
            XFALocale xfaLocale = flattenerContext.getLocaleResolver().getLocale((String) localeName);

            // Today's midnight GMT plus the millisecond offset gives the clock time to format; for
            // example, 5,400,000 gives 01:30 GMT.
            Calendar epoch = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            epoch.set(epoch.get(Calendar.YEAR), epoch.get(Calendar.MONTH), epoch.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            epoch.set(Calendar.MILLISECOND, 0);
            Date date = epoch.getTime();
            date.setTime(date.getTime() + (Long) time);

            try {
                // A non-string picture falls back to "h:MM:SS A".
                return flattenerContext.getFormatResolver().formatTime(date, picture instanceof String ? (String) picture : "h:MM:SS A", xfaLocale);
            } catch (Exception exc) {
                // A time that the picture cannot format gives "", as an invalid time does.
                return "";
            }
        }
        return "";
    }

    public Long time2num(Object time, Object picture, Object localeName) {
        if (time instanceof JsNode) {
            time = ((JsNode) time).getProperty("rawValue");
        }
        time = unwrap(time);
        // Only a non-empty string is parsed; anything else, or a parse failure, gives null.
        if (time instanceof String && !((String) time).isEmpty()) {
            if (!(localeName instanceof String) || ((String) localeName).length() == 0) {
                XFATemplateTag template = flattenerContext.getCurrentNode().getTemplate();
                localeName = template.getAttributes().get("locale");
            }
            XFALocale xfaLocale = flattenerContext.getLocaleResolver().getLocale((String) localeName);
            try {
                // first, parse it into a date component
                Date date = flattenerContext.getFormatResolver().parseTime((String) time,
                        picture instanceof String ? (String) picture : "h:MM:SS A",
                        xfaLocale);

                // Reads the parsed time in GMT so that its fields line up with the GMT midnight
                // computed next.
                Calendar time_calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                time_calendar.setTime(date);
                Calendar midnight_calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                midnight_calendar.set(midnight_calendar.get(Calendar.YEAR), midnight_calendar.get(Calendar.MONTH), midnight_calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                // strip off the day
                midnight_calendar.set(Calendar.MILLISECOND, 0);
                // Setting only year, month and day moves the parsed time onto today's date while
                // it keeps its hour, minute, second and millisecond, so the difference below is
                // just the time of day.
                time_calendar.set(midnight_calendar.get(Calendar.YEAR), midnight_calendar.get(Calendar.MONTH), midnight_calendar.get(Calendar.DAY_OF_MONTH));

                // calculate the difference
                return time_calendar.getTime().getTime() - midnight_calendar.getTime().getTime();
            } catch (Exception exc) {
                return null;
            }
        }
        return null;
    }

    public String num2date(Integer numDays, Object picture, Object localeName) {
        // The template is read before numDays is checked, so even a call that returns "" needs a
        // current node.
        XFATemplateTag template = flattenerContext.getCurrentNode().getTemplate();
        if (numDays != null && numDays > 0) {
            if (!(localeName instanceof String) || ((String) localeName).length() == 0) {
                localeName = template.getAttributes().get("locale");
            }
            XFALocale xfaLocale = flattenerContext.getLocaleResolver().getLocale((String) localeName);

            // Uses the default time zone and keeps the current time of day; only the date fields
            // are reset.
            Calendar epoch = Calendar.getInstance();
            epoch.set(1900, 0, 1);
            // Day 1 is 1 Jan 1900, so num2date(32) adds 31 days and gives 1 Feb 1900, which
            // formats as "1 Feb 1900" with the default "D MMM YYYY" picture.
            epoch.add(Calendar.DATE, numDays - 1);

            try {
                return flattenerContext.getFormatResolver().formatDate(epoch.getTime(), picture instanceof String ? (String) picture : "D MMM YYYY", xfaLocale);
            } catch (Exception exc) {
                return "";
            }
        }
        return "";
    }

    public Object abs(Object number) {
        // The helper returns a primitive double, so from here on number is a boxed Double; nodes,
        // strings and booleans have already been reduced, and values it cannot read become 0.
        number = fc2jsHelperFuncNumericValueOf(number);

        /* First convert this to a decimal */
        Double numberValue = null;
        if(number instanceof Number) {
            numberValue = ((Number) number).doubleValue();
        } else if(number instanceof String)
            numberValue = Double.valueOf((String)number);
        // NaN is returned unchanged instead of being passed to Math.abs; for example, abs(-3.5)
        // gives 3.5.
        if(numberValue == null || numberValue.isNaN())
            return number;
        return Math.abs(numberValue);
    }

    /**
     * decimals must not be null. With decimals = 0, Math.round rounds half up, so 2.5 gives 3 and
     * -2.5 gives -2. The result keeps that many decimals; with decimals = 0 it is an int.
     */
    public Object round(Object number, Integer decimals) {
        // Input goes through the same reduction as abs, so an unparseable string is rounded as 0.
        number = fc2jsHelperFuncNumericValueOf(number);

        /* First convert this to a decimal */
        Double numberValue = null;
        if(number instanceof Number) {
            numberValue = ((Number) number).doubleValue();
        } else if(number instanceof String)
            numberValue = Double.valueOf((String)number);
        if(numberValue == null || numberValue.isNaN())
            return number;

        // Scaling shifts the wanted decimals into the integer part: round(1.25, 1) gives 12.5,
        // then 13, then 1.3. Zero or negative decimals skip scaling and round to an int.
        if (decimals > 0)
            numberValue = numberValue * Math.pow(10, decimals);

        Long roundedNumber = Math.round(numberValue);

        if (decimals > 0)
            return roundedNumber / Math.pow(10, decimals);

        return roundedNumber.intValue();
    }

    public Object exists(Object accessor) {
        // The accessor is cast to String and resolved like any single-node lookup, relative to the
        // current node first and then absolutely.
        return resolveNodeInt((String) accessor) != null;
    }

    public Boolean hasvalue(Object obj) {
        // A node counts by its rawValue, so a field with a null raw value has no value.
        if (obj instanceof JsNode) {
            obj = ((JsNode) obj).getProperty("rawValue");
        }
        if (obj instanceof String) {
            // Whitespace-only strings count as empty; any other non-null value, including 0 and
            // false, counts as having a value.
            return !((String) obj).trim().isEmpty();
        }
        return obj != null;
    }

    public Integer fcImplLen(Object str) {
        // Only strings are measured; numbers, nodes and null all give 0.
        if (str instanceof String) {
            return ((String)str).length();
        }
        return 0;
    }

    public Boolean fc2jsHelperFuncIsRef(Object obj) {
        // True only for JsNode instances; plain values, arrays and null give false.
        return obj instanceof JsNode;
    }

    public Object fc2jsHelperFuncValueOf(Object obj) {
        if (obj instanceof JsNode) {
            // Nodes give their rawValue; every other value, null included, is returned unchanged.
            return ((JsNode) obj).getProperty("rawValue");
        }
        return obj;
    }

    public String fc2jsHelperConcat(Object obj) {
        String result = "";
        // Strings are appended as they are, nodes by their rawValue, and arrays element by
        // element, recursively; null and other types add nothing.
        if (obj instanceof String) {
            result += obj;
        } else if (obj instanceof JsNode) {
            result += fc2jsHelperConcat(((JsNode) obj).getProperty("rawValue"));
        } else if (obj instanceof NativeArray) {
            for (int i = 0; i < ((NativeArray) obj).getLength(); i++) {
                result += fc2jsHelperConcat(((NativeArray) obj).get(i, (NativeArray) obj));
            }
        }  else if (obj instanceof Number) {
            String value = null;
            try {
                // The default pattern groups digits and limits fraction digits, while the symbols
                // are fixed to US; with a US default locale 1234.5678 becomes "1,234.568".
                DecimalFormat df = new DecimalFormat();
                df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
                value = df.format(obj);
            } catch (Exception exc) {
                value = null;
            }
            if (value != null) {
                result += value;
            }
        } else if (obj instanceof Boolean) {
            // Booleans join as "1" or "0", matching their numeric value.
            if ((Boolean)obj)
                result += "1";
            else
                result += "0";
        }
        return result;
    }

    public double fc2jsHelperNumericSum(Object obj) {
        // Handles one argument of the scripted sum; arrays and nodes are expanded recursively, so
        // sum(1, "2", true) gives 4.
        obj = unwrap(obj);
        Double result = 0.0;
        if (obj instanceof Number) {
            result += ((Number) obj).doubleValue();
        } else if (obj instanceof JsNode) {
            result += fc2jsHelperNumericSum(((JsNode) obj).getProperty("rawValue"));
        } else if (obj instanceof NativeArray) {
            for (int i = 0; i < ((NativeArray) obj).getLength(); i++) {
                result += fc2jsHelperNumericSum(((NativeArray) obj).get(i, (NativeArray) obj));
            }
        } else if (obj instanceof String) {
            Number value = null;
            try {
                ParsePosition pos = new ParsePosition(0);
                value = new DecimalFormat().parse((String) obj, pos);
                // The whole string must be consumed: "12abc" stops at index 2 and adds 0 instead
                // of 12. The parser follows the default locale.
                if (pos.getIndex() != ((String) obj).length() || pos.getErrorIndex() != -1) {
                    value = null;
                }
            } catch (Exception parsExc) {
                value = null;
            }
            if (value != null) {
                result += value.doubleValue();
            }
        } else if (obj instanceof Boolean) {
            // True adds 1; false, null and unknown types add 0.
            if ((Boolean)obj)
                result += 1.0;
        }
        return result;
    }

    public double fc2jsHelperFuncNumericValueOf(Object obj) {
        obj = unwrap(obj);

        /* Numbers are ready to go */
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }

        /* Nodes return the numeric value of their raw value */
        if (obj instanceof JsNode) {
            return fc2jsHelperFuncNumericValueOf(((JsNode) obj).getProperty("rawValue"));
        }

        /* For an array return the numeric value of its default value */
        if (obj instanceof NativeArray) {
            // An array is converted to its default value and that value is reduced again, usually
            // through the string branch.
            return fc2jsHelperFuncNumericValueOf(((NativeArray) obj).getDefaultValue(null));
        }

        /* A string is processed via a number parser */
        if (obj instanceof String) {
            Number value = null;
            try {
                ParsePosition pos = new ParsePosition(0);
                value = new DecimalFormat().parse((String) obj, pos);
                // A partial parse counts as a failure, so "3 apples" gives 0.0 instead of 3.
                if (pos.getIndex() != ((String) obj).length() || pos.getErrorIndex() != -1) {
                    value = null;
                }
            } catch (Exception parsExc) {
                value = null;
            }
            if (value != null) {
                return value.doubleValue();
            } else {
                return 0.0;
            }
        }

        /* Booleans are converted to 1 or 0 for numerical values */
        if (obj instanceof Boolean) {
            if ((Boolean)obj)
                return 1.0;
            else
                return 0.0;
        }

        /* Just return 0 if no match could be found */
        return 0.0;
    }

    /**
     * Maps each key to the function name that this object registers or that the constructor
     * scripts define; only "len" differs, pointing to fcImplLen, and any name changed in the
     * constructor must also change here.
     */
    public static final HashMap<String, String> formCalcFunc = new HashMap<String, String>() {
        {
            put("abs", "abs");
            put("concat", "concat");
            put("date", "date");
            put("datefmt", "datefmt");
            put("exists", "exists");
            put("hasvalue", "hasvalue");
            put("len", "fcImplLen");
            put("num2date", "num2date");
            put("time", "time");
            put("time2num", "time2num");
            put("timefmt", "timefmt");
            put("round", "round");
            put("sum", "sum");
        }
    };
}
