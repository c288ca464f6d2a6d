package com.itextpdf.tool.xml.xtra.xfa.formcalc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Converts FormCalc scripts and runs the JavaScript in Rhino, checking the value of the last
 * expression. JsXfa registers the fc2jsHelper functions as instance methods, which Rhino only calls
 * on a JsXfa built from a FlattenerContext, so the scope here defines plain JavaScript versions of
 * the helpers and of the few functions the scripts call, with Node standing for a form node.
 */
public class FormCalc2JavaScriptConverterTest {

    private static final String SCOPE =
            "function Node(value) { this.rawValue = value; }\n"
            + "function fc2jsHelperFuncIsRef(obj) { return obj instanceof Node; }\n"
            + "function fc2jsHelperFuncValueOf(obj) { return obj instanceof Node ? obj.rawValue : obj; }\n"
            + "function fc2jsHelperFuncNumericValueOf(obj) {\n"
            + "    obj = fc2jsHelperFuncValueOf(obj);\n"
            + "    return obj == null || isNaN(Number(obj)) ? 0 : Number(obj);\n"
            + "}\n"
            + "function sum() {\n"
            + "    var s = 0;\n"
            + "    for (var i = 0; i < arguments.length; i++) s += fc2jsHelperFuncNumericValueOf(arguments[i]);\n"
            + "    return s;\n"
            + "}\n"
            + "function fcImplLen(str) { return str.length; }\n"
            + "function exists(path) { return path; }\n"
            + "function resolveNodes(path) { return path; }\n"
            + "var field = new Node(5), a = {b: new Node(7)};\n";

    private static final String[][] CASES = {
            // arithmetic: precedence, unary minus, strings as numbers
            {"-2 * 3 + \"10\" / 4 - 1", "-4.5"},
            {"(1 + 2) * 3", "9"},
            // var and assignment; a node gets the value in its rawValue
            {"var x = 10\nvar y\ny = x * 2\ny", "20"},
            {"field = field + 1\nfield.rawValue", "6"},
            // if / elseif / else inside an upto loop that includes its end value
            {"var r = 0\nfor i = 1 upto 3 do\n  if (i == 1) then\n    r = r * 10 + 1\n"
                    + "  elseif (i eq 2) then\n    r = r * 10 + 2\n  else\n    r = r * 10 + 3\n  endif\nendfor\nr",
                    "123"},
            {"var s = 0\nfor var i = 10 downto 1 step 3 do\n  s = s * 100 + i\nendfor\ns", "10070401"},
            // while with break, continue and both comment forms
            {"var n = 0 ; counter\nvar s = 0 // sum\nwhile (n < 10) do\n  n = n + 1\n"
                    + "  if (n == 3) then continue endif\n  if (n > 5) then break endif\n  s = s + n\nendwhile\ns",
                    "12"},
            // comparison and logical operators
            {"1 lt 2 and 2 le 2 and 3 gt 2 and 3 ge 3 & 1 < 2 & 2 <= 2 & 3 > 2 & 3 >= 3", "true"},
            {"1 <> 2 and 1 ne 2 and 1 == 1 and 1 eq 1", "true"},
            {"0 and 0 or 1 | 0", "1"},
            // null, strings
            {"var v = null\n(v == null) & (a.b <> null) & (a.c eq null)", "true"},
            {"\"say \"\"hi\"\"\"", "say \"hi\""},
            // function names map case-insensitively; SOM paths with [*] or under Exists become strings
            {"Sum(1, \"2\", field) + LEN(\"abcd\")", "12"},
            {"var i = 2\nExists(a[i].b)", "a[2].b"},
            {"var i = 2\na[i].b[*].c", "a[2].b[*].c"},
    };

    @Test
    public void convertedScriptsGiveFormCalcResults() {
        Context cx = Context.enter();
        try {
            for (String[] c : CASES) {
                Scriptable scope = cx.initStandardObjects();
                cx.evaluateString(scope, SCOPE, "scope", 1, null);
                String js = FormCalc2JavaScriptConverter.convert(c[0]);
                Object result = cx.evaluateString(scope, js, "script", 1, null);
                assertEquals(c[0] + "\n=> " + js, c[1], Context.toString(result));
            }
        } finally {
            Context.exit();
        }
    }
}
