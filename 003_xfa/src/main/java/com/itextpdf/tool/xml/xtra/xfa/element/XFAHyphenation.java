package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.HyphenationEvent;
import com.itextpdf.text.pdf.hyphenation.Hyphenation;
import com.itextpdf.text.pdf.hyphenation.Hyphenator;
import com.itextpdf.tool.xml.xtra.xfa.XFALocale;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

/**
 * Hyphenation event, that stores parameters of the hyphenation style according
 * to the xfa:hyphenation node
 */
public class XFAHyphenation implements HyphenationEvent {

    protected Hyphenator hyphenator;
    protected String post;
    protected XFALocale locale;

    protected int wordCharacterCount = 7;
    public static final String WORD_CHARACTER_COUNT = "wordCharacterCount";
    protected int remainCharacterCount = 3;
    public static final String REMAIN_CHARACTER_COUNT = "remainCharacterCount";
    protected int pushCharacterCount = 3;
    public static final String PUSH_CHARACTER_COUNT = "pushCharacterCount";
    protected boolean excludeAllCaps = false;
    public static final String EXCLUDE_ALL_CAPS = "excludeAllCaps";
    protected boolean excludeInitialCap = false;
    public static final String EXCLUDE_INITIAL_CAP = "excludeInitialCap";

    public XFAHyphenation(XFALocale locale, FormNode hyphenationNode, FlattenerContext flattenerContext) {
        this.locale = locale;
        //parse xfa:hyphenation style
        String useAttr = hyphenationNode.retrieveAttribute("use");
        if (useAttr != null) {
            // The referenced node replaces the inline one. If the reference cannot be found, the
            // defaults below are kept.
            hyphenationNode = (FormNode) flattenerContext.getDomPositioner().searchNodeDown(useAttr);
        }
        if (hyphenationNode != null) {
            wordCharacterCount = XFAUtil.parseInt(hyphenationNode.retrieveAttribute(WORD_CHARACTER_COUNT), wordCharacterCount);
            remainCharacterCount = XFAUtil.parseInt(hyphenationNode.retrieveAttribute(REMAIN_CHARACTER_COUNT), remainCharacterCount);
            pushCharacterCount = XFAUtil.parseInt(hyphenationNode.retrieveAttribute(PUSH_CHARACTER_COUNT), pushCharacterCount);
            // The exclusion flags are switched on only when the attribute parses to 1. Any other
            // value leaves them false.
            if (Integer.valueOf(1).equals(XFAUtil.parseInt(hyphenationNode.retrieveAttribute(EXCLUDE_ALL_CAPS)))) {
                excludeAllCaps = true;
            }
            if (Integer.valueOf(1).equals(XFAUtil.parseInt(hyphenationNode.retrieveAttribute(EXCLUDE_INITIAL_CAP)))) {
                excludeInitialCap = true;
            }
        }
        //create hyphenator for current locale
        hyphenator = new Hyphenator(locale.getLocale().getLanguage(), locale.getLocale().getCountry(), remainCharacterCount, pushCharacterCount);
    }

    /**
     * Checks whether the word is all caps
     *
     * @param str word to check
     * @return true, if the word is all caps
     */
    private boolean isAllCaps(String str) {
        // A word with no cased letters also counts as all caps.
        return str.toUpperCase(locale.getLocale()).equals(str);
    }

    /**
     * check whether the word contains only initial cap
     *
     * @param str word to check
     * @return true, if only initial letter is capitalized
     */
    private boolean isInitialCap(String str) {
        if (str.isEmpty()) return false;
        String firstLetter = str.substring(0, 1);
        // A first character without case, such as a digit or a quote, also counts as capitalized
        // here, because upper-casing leaves it unchanged.
        return firstLetter.toUpperCase(locale.getLocale()).equals(firstLetter) && !isAllCaps(str);
    }

    /**
     * Checks whether the string contains a digit
     *
     * @param str string to check
     * @return true, if the string contains a digit
     */
    private boolean containsDigit(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                return true;
            }
        }
        return false;
    }


    public String getHyphenSymbol() {
        return "-";
    }

    public String getHyphenatedWordPre(String word, BaseFont font,
                                       float fontSize, float remainingWidth) {
        // we don't hyphenate words shorter than the word character count, words that contain a
        // digit or words excluded by the caps settings
        if (word.length() < wordCharacterCount || containsDigit(word) ||
                (excludeAllCaps && isAllCaps(word)) ||
                (excludeInitialCap && isInitialCap(word))) {
            // Excluded words come back whole. An empty prefix with post set to the word means no
            // break is made.
            post = word;
            return "";
        }
        // post is set before the early returns so that getHyphenatedWordPost yields the whole word
        // when no break fits.
        post = word;
        String hyphen = getHyphenSymbol();
        float hyphenWidth = font.getWidthPoint(hyphen, fontSize);
        if (hyphenWidth > remainingWidth)
            return "";
        Hyphenation hyphenation = hyphenator.hyphenate(word);
        if (hyphenation == null)
            return "";
        int len = hyphenation.length();
        int k;
        // Finds the last break point whose prefix plus hyphen still fits. For example, with prefix
        // widths 20, 35 and 50, a hyphen of 5 and 45 remaining, 25 and 40 fit and 55 does not, so
        // k ends at 1.
        for (k = 0; k < len; ++k) {
            if (font.getWidthPoint(hyphenation.getPreHyphenText(k), fontSize) + hyphenWidth > remainingWidth)
                break;
        }
        --k;
        if (k < 0)
            return "";
        post = hyphenation.getPostHyphenText(k);
        return hyphenation.getPreHyphenText(k) + hyphen;
    }

    public String getHyphenatedWordPost() {
        return post;
    }

}
