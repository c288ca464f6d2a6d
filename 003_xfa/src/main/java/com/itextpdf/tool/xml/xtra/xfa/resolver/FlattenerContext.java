/*
 * Holds the shared state for one flattening pass: the font provider, target document, page
 * counters, positioner tree, resolvers, configs and a map of embedded images built from the XFA
 * images array. Fonts are found on a node or its parent, a "use" reference is followed through the
 * DOM positioner, and the font attributes are mapped onto the font provider, with a default font
 * as fallback. Text drawers and scripts are queued by their add methods and processed later by
 * drawUnresolvedTextDrawers and evaluateScriptVariables, so those calls must come after the queues
 * are filled. Signature widgets are read from the reader on first request.
 */
package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontProvider;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.tool.xml.CustomContext;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.XFAConstants;
import com.itextpdf.tool.xml.xtra.xfa.XFAFlattener;
import com.itextpdf.tool.xml.xtra.xfa.config.AppConfig;
import com.itextpdf.tool.xml.xtra.xfa.config.HostConfig;
import com.itextpdf.tool.xml.xtra.xfa.element.PageSet;
import com.itextpdf.tool.xml.xtra.xfa.element.TextDrawer;
import com.itextpdf.tool.xml.xtra.xfa.font.XFAFont;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.JsScript;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTree;
import com.itextpdf.tool.xml.xtra.xfa.pipe.FormBuilder;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlattenerContext implements CustomContext {
	private final FormatResolver formatResolver;
	private FontProvider fontProvider;
	/**
	 * Drawn in insertion order by drawUnresolvedTextDrawers; nothing here removes entries, so a
	 * second call draws them all again.
	 */
	private List<TextDrawer> unresolvedTextDrawers = new ArrayList<TextDrawer>();
	private SubFormPositioner domPositioner;
	private Positioner currentNode;
	private Document document;
	/**
	 * Boxed so that null can mean "not set yet"; both stay null until their setters run, and
	 * callers must handle that.
	 */
	protected Integer currentPageNumber = null;
	protected Integer pageCount = null;

	private LocaleResolver localeResolver;
	private XFAFlattener.ViewMode viewMode;
	private boolean legacyPlusPrint = false;
	/**
	 * Keyed by the name string that precedes each indirect reference in the XFA images array.
	 */
	private Map<String, PdfObject> xfaImages = new HashMap<String, PdfObject>();
	private FormBuilder formBuilder;
	private List<String> extraEventList;
	private PdfReader reader;
	/**
	 * Null means not built yet; getSignatureFields fills it on first use once a reader is present.
	 */
	private Map<String, PdfDictionary> signatureFields = null;
	private boolean cacheOriginalContentArea = false;
	private PageSet pageSet;
	private boolean validateLayout;
	private AppConfig appConfig;
	private HostConfig hostConfig;
	private ConfigResolver configResolver;
	/**
	 * Used as the XFA version until setXfaVersion is called.
	 */
	private float xfaVersion = 3.3F;
	/**
	 * Evaluated in insertion order by evaluateScriptVariables.
	 */
	private List<JsScript> scriptVariablesToBeEvaluated = new ArrayList<JsScript>();

	public FlattenerContext(FontProvider fontProvider, Document document, PdfArray xfaImagesArr) {
		// The resolver gets this context before fontProvider and document are assigned, so
		// anything it reads from the context during construction is still null.
		this.formatResolver = new FormatResolver(this);
		this.fontProvider = fontProvider;
		this.document = document;
		// The array is read as name/reference pairs: a string sets the current key, an indirect
		// object is stored under the latest key, and any other object resets the key to null. For
		// ["logo", 12 0 R, "sig", 13 0 R] the map gets logo to 12 0 R and sig to 13 0 R. Two
		// references after one name leave only the second, and a reference with no name before it
		// is stored under the null key.
		if (xfaImagesArr != null) {
			String imageRef = null;
			for (PdfObject img : xfaImagesArr) {
				if (img.isString()) {
					imageRef = img.toString();
				} else if (img.isIndirect()){
					try {
						xfaImages.put(imageRef, img);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					imageRef = null;
				}
			}
		}
	}

	public FormatResolver getFormatResolver() {
		return this.formatResolver;
	}

	public Integer getCurrentPageNumber() {
		return currentPageNumber;
	}

	public void setCurrentPageNumber(Integer currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public SubFormPositioner getDomPositioner() {
		return domPositioner;
	}

	public void setDomPositioner(SubFormPositioner domPositioner) {
		this.domPositioner = domPositioner;
	}

	public LocaleResolver getLocaleResolver() {
		return localeResolver;
	}

	public void setLocaleResolver(LocaleResolver localeResolver) {
		this.localeResolver = localeResolver;
	}

	public ConfigResolver getConfigResolver() {
		return configResolver;
	}

	public void setConfigResolver(ConfigResolver configResolver) {
		this.configResolver = configResolver;
	}

	public XFAFlattener.ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(XFAFlattener.ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	public HostConfig getHostConfig() {
		return hostConfig;
	}

	public void setHostConfig(HostConfig hostConfig) {
		this.hostConfig = hostConfig;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Positioner getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(Positioner currentNode) {
		this.currentNode = currentNode;
	}

	public FormBuilder getFormBuilder() {
		return formBuilder;
	}

	public void setFormBuilder(FormBuilder formBuilder) {
		this.formBuilder = formBuilder;
	}

	public List<String> getExtraEventList() {
		return extraEventList;
	}

	public void setExtraEventList(List<String> extraEventList) {
		this.extraEventList = extraEventList;
	}

	public PdfReader getReader() {
		return reader;
	}

	public void setReader(PdfReader reader) {
		this.reader = reader;
	}

	public boolean isCacheOriginalContentArea() {
		return cacheOriginalContentArea;
	}

	public void setCacheOriginalContentArea(boolean cacheOriginalContentArea) {
		this.cacheOriginalContentArea = cacheOriginalContentArea;
	}

	public PageSet getPageSet() {
		return pageSet;
	}

	public void setPageSet(PageSet pageSet) {
		this.pageSet = pageSet;
	}

	public boolean isValidateLayout() {
		return validateLayout;
	}

	public void setValidateLayout(boolean validateLayout) {
		this.validateLayout = validateLayout;
	}

	public FontProvider getFontProvider() {
		return fontProvider;
	}

	/**
	 * A relative lookup from the current node comes first, then a search down from the root DOM
	 * positioner. domPositioner must be set whenever that fallback is reached. A match that is not
	 * a Positioner yields null.
	 */
	public Positioner resolvePositioner(String somExpression) {
		JsTree node = null;
		if (currentNode != null) {
			node = currentNode.resolveNode(somExpression);
		}
		if (node == null) {
			node = domPositioner.searchNodeDown(somExpression);
		}
		return node instanceof Positioner ? (Positioner) node : null;
	}

	public Font getFont(FormNode node, String encoding) {
		FormNode font = getFontNode(node);
		return createFont(font, encoding);
	}
	
	/**
	 * Only the node and its direct parent are checked, not higher ancestors. If the font found has
	 * a "use" attribute, it is replaced by whatever a search down from the DOM positioner returns
	 * for that value, which may be null.
	 */
	public FormNode getFontNode(FormNode node) {
		FormNode font = node.retrieveChild("font");
		if (font == null) {
			FormNode parent = node.retrieveParent();
			if (parent != null) {
				font = parent.retrieveChild("font");				
			}
		}

		if (font != null) {
			String use = font.retrieveAttribute("use");
			if (use != null) {
				font = (JsNode) domPositioner.searchNodeDown(use);
			}			
		}
		return font;
	}

	/**
	 * Missing attributes default to Courier at size "10". style stays -1, iText's undefined style,
	 * unless weight or posture is bold or italic, and bold with italic gives BOLDITALIC. Color
	 * defaults to black and is overridden only by a fill/color value attribute. The size goes
	 * through the CSS unit parser with "pt" as the default unit, so a plain "10" becomes 10pt.
	 */
	private Font createFont(FormNode fontNode, String encoding) {
		Font font = null;
		
		if (fontNode != null) {
		
			String typeface = fontNode
					.retrieveAttribute("typeface");
			String sizeValue = fontNode
					.retrieveAttribute("size");
			String weightValue = fontNode
					.retrieveAttribute("weight");
			String postureValue = fontNode
					.retrieveAttribute("posture");

			if (typeface == null) {
				typeface = "Courier";
			}
			if (sizeValue == null) {
				sizeValue = "10";
			}

			int style = -1;
			if ("bold".equalsIgnoreCase(weightValue) && "italic".equalsIgnoreCase(postureValue)) {
				style = Font.BOLDITALIC;
			} else if ("italic".equalsIgnoreCase(postureValue)) {
				style = Font.ITALIC;
			} else if ("bold".equalsIgnoreCase(weightValue)) {
				style = Font.BOLD;
			}
			
			BaseColor color = BaseColor.BLACK;
			
			FormNode fillNode = fontNode.retrieveChild("fill");
			if (fillNode != null) {
				FormNode colorNode = fillNode.retrieveChild("color");
				if (colorNode != null) {
					String colorValue = colorNode.retrieveAttribute("value");
					if (colorValue != null) {
						color = XFAUtil.parseXfaColor(colorValue);
					}
				}
			}

			// encoding must not be null; only "Identity-H" is passed on, and every other value is
			// mapped to Cp1252.
			if (encoding.equals("Identity-H")) {
				font = fontProvider.getFont(typeface, "Identity-H", false,
						CssUtils.getInstance().parsePxInCmMmPcToPt(sizeValue, "pt"), style, color);
			} else {
				font = fontProvider.getFont(typeface, "Cp1252", false, 
						CssUtils.getInstance().parsePxInCmMmPcToPt(sizeValue, "pt"), style, color);
			}
		}
		
		// Reached when there is no font node or the provider returned null; the fallback is the
		// default XFA family at 10pt.
		if (font == null) {
			font = new XFAFont(XFAConstants.DEFAULT_FONTFAMILY, Float.parseFloat("10"), this.fontProvider);
		}
		
		return font;
	}
	
	public void addUnresolvedTextDrawer(TextDrawer textDrawer) {
		unresolvedTextDrawers.add(textDrawer);
	}
	
	/**
	 * Drawers are drawn in the order they were queued, each with the flag true; an exception from
	 * one stops the rest.
	 */
	public void drawUnresolvedTextDrawers() throws DocumentException, IOException {
		for (TextDrawer unresolvedTextDrawer : unresolvedTextDrawers) {
			unresolvedTextDrawer.resolveEmbeddedElementsAndDraw(true);
		}
	}
	

	/**
	 * Returns null for a name that had no indirect reference after it in the images array.
	 */
	public PdfObject getImage(String imgRef) {
		return xfaImages.get(imgRef);
	}
	
	public boolean isLegacyPlusPrint() {
		return legacyPlusPrint;
	}

	public void setLegacyPlusPrint(boolean legacyPlusPrint) {
		this.legacyPlusPrint = legacyPlusPrint;
	}

	public float getXfaVersion() {
		return xfaVersion;
	}

	public void setXfaVersion(float xfaVersion) {
		this.xfaVersion = xfaVersion;
	}

	public Map<String, PdfDictionary> getSignatureFields() {
		// With no reader this returns null and tries again on a later call. Once built, the map is
		// cached; it stays empty when AcroFields has no fields, and only the first widget of each
		// signature field is kept.
		if (signatureFields == null && reader != null) {
			signatureFields = new HashMap<String, PdfDictionary>();
			AcroFields acroFields = reader.getAcroFields();
			if (acroFields.getFields() != null) {
				ArrayList<String> signatureNames = acroFields.getSignatureNames();
				for (String signatureName : signatureNames) {
					AcroFields.Item item = acroFields.getFields().get(signatureName);
					if (item != null) {
						signatureFields.put(signatureName, item.getWidget(0));
					}
				}
			}
		}
		return signatureFields;
	}

	public void addScriptVariableToBeEvaluated(JsScript script) {
		scriptVariablesToBeEvaluated.add(script);
	}

	/**
	 * Runs the queued scripts in the order they were added.
	 */
	public void evaluateScriptVariables() {
		for (JsScript script : scriptVariablesToBeEvaluated) {
			script.evaluate();
		}
	}
}
