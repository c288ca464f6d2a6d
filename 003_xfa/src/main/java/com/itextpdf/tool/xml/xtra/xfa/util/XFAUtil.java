/*
 * Helpers for reading XFA layout attributes: they parse numbers, lengths, colors and indexed names
 * from attribute strings, and compare floats within a fixed tolerance. Parsing tolerates missing
 * input, and a string that is not a plain float goes to CssUtils unit conversion, which yields
 * points. extractRectangleFromAttributes builds an XFARectangle from those parsed values, and
 * setMinAsDefault can then fill a missing size from its minimum. The class keeps no mutable state,
 * only the constant tolerance and a shared CssUtils instance.
 */
package com.itextpdf.tool.xml.xtra.xfa.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.tool.xml.css.CssUtils;

import java.util.ArrayList;
import java.util.Map;

public final class XFAUtil {

    /**
     * Tolerance for lt, gt, lte, gte and equal, so values within 0.1 of each other are not treated
     * as ordered.
     */
    public static final float DEVIATION = 0.1f;
    public static final CssUtils cssUtils = CssUtils.getInstance();

    /**
     * Returns null for a null map as well as for an absent key.
     */
    public static String getAttributeValue(String attributeName, Map<String,String> attributes){
        String value = null;
        if(attributes != null) {
            value = attributes.get(attributeName);
        }
        return value;
    }

    public static Float parseFloat(String s){
        Float parsedFloat = null;
        if(null != s){
            try {
                parsedFloat = Float.parseFloat(s);
            }catch(NumberFormatException e){
                // A string like a length with a unit is not a plain float, so it is converted to
                // points here instead of failing.
                parsedFloat = cssUtils.parsePxInCmMmPcToPt(s);
            }
        }
        return parsedFloat;
    }

    public static Integer parseInt(String s){
        Integer parsedInt = null;
        if(s != null){
            try{
                parsedInt = Integer.parseInt(s);
            }catch(NumberFormatException e){
                parsedInt = null;
            }
        }
        return parsedInt;
    }

    public static Integer parseInt(String s, Integer defaultValue){
        Integer parsedInt = null;
        if(s != null){
            try{
                parsedInt = Integer.parseInt(s);
            }catch(NumberFormatException e){
                parsedInt = null;
            }
        }
		// For example parseInt("abc", 5) and parseInt(null, 5) both give 5.
		return parsedInt != null ? parsedInt : defaultValue;
    }

    public static float reverseX(Float originX, Float x){
        // A missing x leaves the origin unchanged.
        if(x == null)
            return originX;
        else
            return (originX + x);
    }

    /**
     * A null y or height counts as zero, e.g. (100, 10, 20) gives 70.
     */
    public static float reverseY(Float originY, Float y, Float height){
        if(null == height && null != y){
            return originY - y;
        }else if(null == y && null != height){
            return originY-height;
        }else if(null == y && null == height){
            return originY;
        }
        return (originY  - y - height);
    }

    /**
     * Missing x or y default to 0, while missing w or h stay null so the min and max bounds are
     * read instead. A null map throws NullPointerException, which the catch rethrows unchanged.
     */
    public static XFARectangle extractRectangleFromAttributes(Map<String,String> attributes) {
        XFARectangle r = null;
        try {
            Float x = parseFloat(attributes.get("x"));
            if(x == null)
                x = 0f;
            Float y = parseFloat(attributes.get("y"));
            if(y == null)
                y = 0f;
            Float w = parseFloat(attributes.get("w"));
            Float h = parseFloat(attributes.get("h"));
            r = new XFARectangle(x, y, w, h);
            if(w == null){
                Float minW = parseFloat(attributes.get("minW"));
                r.setMinW(minW);
                Float maxW = parseFloat(attributes.get("maxW"));
                r.setMaxW(maxW);
            }
            if(h == null){
                Float minH = parseFloat(attributes.get("minH"));
                r.setMinH(minH);
                Float maxH = parseFloat(attributes.get("maxH"));
                r.setMaxH(maxH);
            }
            return r;
        } catch (NullPointerException e) {
            throw e;
        }
    }

    /**
     * Only fills a side that is still null, so an explicit width or height is never overwritten.
     */
    public static void setMinAsDefault(XFARectangle contentArea){
        Float height = contentArea.getHeight();
        Float minH = contentArea.getMinH();
        if(height == null && minH != null)
            contentArea.setHeight(minH);
        Float width = contentArea.getWidth();
        Float minW = contentArea.getMinW();
        if(width == null && minW != null)
            contentArea.setWidth(minW);
    }

    /**
     * Keeps only the last dot-separated segment, e.g. "form.page.field" gives "field". Null or
     * empty input gives null.
     */
    public static String checkSomExpression(String refValue){
        String result = null;

        if(refValue != null && !refValue.equals("")) {
            String[] dataStructure = refValue.split("\\.");
            result = dataStructure[dataStructure.length - 1];
        }
        return result;
    }

    public static ArrayList<Float> parseNumArray(String source) {
        ArrayList<Float> result = new ArrayList<Float>();
        // The trailing space makes the loop flush the last token. For example "1 2" becomes "1 2
        // ", which yields 1 and 2.
        String s = source + " ";
        if (source.length() > 0) {
            String curNumber = "";
            for (int curPosition = 0; curPosition < s.length(); curPosition++) {
                char curPosChar = s.charAt(curPosition);
                // Only the space character separates tokens. Runs of spaces give empty tokens,
                // which addNumberToList skips.
                if (curPosChar != 0x20) {
                    curNumber += curPosChar;
                } else {
                    addNumberToList(curNumber, result);
                    curNumber = "";
                }
            }
        }
        return result;
    }

    public static BaseColor parseXfaColor(String xfaColor) {
        BaseColor result = null;
        // Commas become separators, so "255,128,0" parses to three values. Fewer than three values
        // gives null.
        String s = xfaColor.replaceAll(",", " ");
        ArrayList<Float> colorValueList = parseNumArray(s);
        if (colorValueList.size() > 2) {
            // Each component is masked to 0..255, e.g. 256 becomes 0.
            result = new BaseColor(colorValueList.get(0).intValue() & 0xff, colorValueList.get(1).intValue() & 0xff, colorValueList.get(2).intValue() & 0xff);
        }
        return result;
    }

    public static boolean lt(float a, float b){
        return (b-a) > DEVIATION;
    }

    public static boolean gt(float a, float b){
        return (a-b) > DEVIATION;
    }

    public static boolean lte(float a, float b){
        float c = (b-a);
        // This holds whenever c > -0.1, so lte(1.05, 1.0) is true because c is -0.05.
        return c > DEVIATION || c > -DEVIATION;
    }

    public static boolean gte(float a, float b){
        float c = (a-b);
        return c > DEVIATION || c > -DEVIATION;
    }

    public static boolean equal(float a, float b){
        return Math.abs(a-b) < DEVIATION;
    }

    private static void addNumberToList(String s, ArrayList<Float> numbers) {
        s = s.replaceAll(" ", "");
        if (s.length() > 0) {
            // Tokens without a unit are read as points.
            float num = CssUtils.getInstance().parsePxInCmMmPcToPt(s, "pt");
            numbers.add(num);
        }
    }

    /**
     * Holds a node name with its index, where -1 means no index or the wildcard.
     */
    public static class NameIndexPair{

        public String name;
        public int index;

        public NameIndexPair(String name, int index){
            this.name = name;
            this.index = index;
        }

    }


    public static NameIndexPair splitNameIndexPair(String nameIndexPair){
        int nodeIndexValue = -1;
        // Only a trailing bracket holding digits or * counts. For example "row[3]" gives ("row",
        // 3), "row[*]" gives ("row", -1), and "row" gives ("row", -1).
        if(nameIndexPair.matches(".+\\[(\\d+|\\*)\\]$")){
            String nodeIndex = nameIndexPair.replaceAll(".+\\[", "");
            nodeIndex = nodeIndex.replaceAll("\\]$", "");
            nameIndexPair = nameIndexPair.replaceAll("\\[(\\d+|\\*)\\]$", "");
            if(!nodeIndex.equals("*")){
	            try{
	                // Digits too large for an int leave the index at -1.
	                nodeIndexValue = Integer.parseInt(nodeIndex);
	            }catch(NumberFormatException e){}
            }
        }

	    return new NameIndexPair(nameIndexPair, nodeIndexValue);
	}
}
