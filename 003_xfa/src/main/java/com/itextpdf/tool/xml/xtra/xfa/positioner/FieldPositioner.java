/*
 * Renders an XFA field and lets form scripts manage its choice items. Items live in two JavaScript
 * child nodes that share the name "items": a visible display node at list index 0 and a hidden
 * saved bound-value node at index 1. The `boundItemValues` list and the `displayItemElements` map
 * mirror those nodes; item indexes used by scripts are positions in `boundItemValues`. A selection
 * is stored as the field's raw value, equal to a bound value, or newline-joined bound values for
 * multi-select lists. `initValues` takes that raw value from the data tree, and
 * `createChoiceListTextContentElement` turns the items and selection into drawable text.
 */
package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.TabSettings;
import com.itextpdf.text.TabStop;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.draw.DrawInterface;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.XFAConstants;
import com.itextpdf.tool.xml.xtra.xfa.element.BarcodeElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ButtonElement;
import com.itextpdf.tool.xml.xtra.xfa.element.CheckButtonElement;
import com.itextpdf.tool.xml.xtra.xfa.element.TextDrawer;
import com.itextpdf.tool.xml.xtra.xfa.element.TextElement;
import com.itextpdf.tool.xml.xtra.xfa.js.JsContainer;
import com.itextpdf.tool.xml.xtra.xfa.js.JsContent;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.RhinoJsNodeList;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.ScriptableObject;

/**
 * The positioner class for the {@link XFATemplateTag}s that create fields. It binds the field's data node to its
 * template node and exposes the field's item list to scripts.
 */
public class FieldPositioner extends ContentPositioner {

	/**
	 * Shared script prototype for every field instance; the static block registers the public
	 * methods and the bean-style properties of this class on it.
	 */
	protected static final JsContainer fieldJsObject;
	/**
	 * Maps a bound value to its display-text content node; a later item with the same bound value
	 * replaces the earlier entry.
	 */
	private Map<String, JsContent> displayItemElements = new HashMap<String, JsContent>();
	/**
	 * Bound values in item order; item indexes from scripts are positions in this list.
	 */
	private List<String> boundItemValues = new ArrayList<String>();

	static {
		fieldJsObject = new JsContainer("field");
		// Rhino binds each name to the public method of this class with that name; PERMANENT keeps
		// scripts from deleting it.
		fieldJsObject.defineFunctionProperties(new String[] { "clearItems" }, FieldPositioner.class, ScriptableObject.PERMANENT);
		fieldJsObject.defineFunctionProperties(new String[] { "addItem" }, FieldPositioner.class, ScriptableObject.PERMANENT);
		fieldJsObject.defineFunctionProperties(new String[] { "getDisplayItem" }, FieldPositioner.class,
				ScriptableObject.PERMANENT);
		fieldJsObject.defineFunctionProperties(new String[] { "getSaveItem" }, FieldPositioner.class, ScriptableObject.PERMANENT);

		// Rhino resolves the getX/setX pair for each property name; "length" has no setter in this
		// class.
		fieldJsObject.defineProperty("fontColor", FieldPositioner.class, ScriptableObject.EMPTY);
		fieldJsObject.defineProperty("selectedIndex", FieldPositioner.class, ScriptableObject.EMPTY);
		fieldJsObject.defineProperty("length", FieldPositioner.class, ScriptableObject.EMPTY);
	}

	/**
	 * Creates the field node positioner and assigns the flattener context, templatetag and data tag. These tags are
	 * used to create a datatree connected to the javascript node tree.
	 * 
	 * @param parent
	 *            the parent javascript node
	 */
	public FieldPositioner(XFATemplateTag templateTag, DataTag dataTag, JsNode parent,
			FlattenerContext flattenerContext) {

		super(templateTag, dataTag, flattenerContext, parent);
		// Script lookups that miss on this node fall through to the shared field prototype.
		setPrototype(fieldJsObject);
	}

	@Override
	public boolean isBreakable() {

		// Breakable when there is no keep rule or its intact value is "none"; a barcode field is
		// never breakable.
		boolean isBreakable = (keepConditions == null || keepConditions != null
				&& keepConditions.getIntact().equals("none"));
		isBreakable = isBreakable && !(uiElement instanceof BarcodeElement);
		return isBreakable;
	}

	/**
	 * removes all items attached to this field.
	 */
	public void clearItems() {
		// The items property exists only after `addItem` or `addChild` created the two items
		// nodes; index 0 is the display node and index 1 the bound node.
		if (hasProperty(this, "items")) {
			Object itemsProp = getProperty("items");
			if (itemsProp instanceof RhinoJsNodeList) {
				deleteProperty(this, "items");
				RhinoJsNodeList nodes = getNodes();
				// Walks backwards so each deletion does not shift the nodes still to be checked.
				for (long ind = nodes.getLength() - 1; ind >= 0; ind--) {
					if (nodes.get(ind) == ((RhinoJsNodeList) itemsProp).get(0)
							|| nodes.get(ind) == ((RhinoJsNodeList) itemsProp).get(1))
						nodes.delete((int) ind);
				}
			}
		}
		// Runs even when no items node existed, so `getLength` returns 0 afterwards.
		boundItemValues.clear();
		displayItemElements.clear();
	}

	/**
	 * Display list: not saved with the form and visible.
	 */
	private DataTag createDisplayItemsTag() {
		DataTag itemsDataTag = new DataTag("items");
		itemsDataTag.getAttributes().put("save", "0");
		itemsDataTag.getAttributes().put("presence", "visible");
		itemsDataTag.getAttributes().put("id", "items");
		return itemsDataTag;
	}

	/**
	 * Bound-value list: saved and hidden; both lists share the name and id "items", so
	 * getProperty("items") yields both nodes.
	 */
	private DataTag createBoundItemsTag() {
		DataTag itemBoundValuesDataTag = new DataTag("items");
		itemBoundValuesDataTag.getAttributes().put("save", "1");
		itemBoundValuesDataTag.getAttributes().put("presence", "hidden");
		itemBoundValuesDataTag.getAttributes().put("id", "items");
		return itemBoundValuesDataTag;
	}

	/**
	 * Adds an item into the fields element list.
	 * 
	 * @param value
	 *            the item text or item display value
	 * 
	 * @param boundValue
	 *            the canonical value of this field item, if undefined the boundValue will be the same as the equal to
	 *            the value.
	 */
	public void addItem(String value, Object boundValue) {
		// Both nodes are created on the first item, display node first, so it takes index 0 of the
		// items list.
		if (!hasProperty(this, "items")) {

			JsNode itemsNode = new JsNode(createDisplayItemsTag(), this, getNotNullXFAPrototype("items"));
			JsNode itemBoundValuesNode = new JsNode(createBoundItemsTag(), this, getNotNullXFAPrototype("items"));
			addChild(itemsNode);
			addChild(itemBoundValuesNode);
		}

		RhinoJsNodeList items = (RhinoJsNodeList) getProperty("items");
		JsNode itemsNode = ((JsNode) items.get(0));
		JsNode itemsBoundValuesNode = ((JsNode) items.get(1));

		JsContent viewValueElement = new JsContent("text", itemsNode, textJsObject, value);
		itemsNode.addChild(viewValueElement);

		// An undefined, non-string or empty bound value falls back to the display text;
		// addItem("Yes", "") stores "Yes" in both lists.
		if (isUndefined(boundValue) || !(boundValue instanceof String) || ((String) boundValue).isEmpty()) {
			boundValue = value;
		}
		JsContent boundValueElement = new JsContent("text", itemsBoundValuesNode, textJsObject, (String) boundValue);
		itemsBoundValuesNode.addChild(boundValueElement);
		// Both the map and the list are keyed by the same bound value, which keeps
		// `getDisplayItem` and `getSaveItem` aligned.
		displayItemElements.put((String) boundValue, viewValueElement);
		boundItemValues.add((String) boundValue);

	}

	/**
	 * Returns the item with index or null.
	 * 
	 * @param index
	 *            the item index
	 * @return the item's value or null.
	 */
	public String getDisplayItem(int index) {
		// Out-of-range indexes give null; indexes that share a bound value return the display text
		// of the last item added with it.
		if (index >= 0 && index < boundItemValues.size()) {
			String boundItem = boundItemValues.get(index);
			return displayItemElements.get(boundItem) != null ? displayItemElements.get(boundItem)
					.getStringProperty("value") : null;
		}
		return null;
	}

	public String getSaveItem(int index) {
		if (index >= 0 && index < boundItemValues.size()) {
			return boundItemValues.get(index);
		}
		return null;
	}

	/**
	 * Sets the selected item of this field. If -1 is set, all items are cleared from this field.
	 * 
	 * @param index
	 *            the index of the item to select
	 */
	public void setSelectedIndex(int index) {
		// -1 removes every item, not just the selection; other out-of-range indexes are ignored.
		if (index == -1) {
			clearItems();
		} else if (index >= 0 && index < boundItemValues.size()) {
			setRawValue(boundItemValues.get(index));
		}
	}

	public int getSelectedIndex() {
		// Index of the first item whose bound value equals the raw value; with bound values
		// "A","B" and raw value "B" the result is 1, and a non-string or unmatched value gives -1.
		Object rawValue = getRawValue();
		if (rawValue instanceof String) {
			return boundItemValues.indexOf(rawValue);
		}
		return -1;
	}

	public int getLength() {
		return boundItemValues.size();
	}

	public void setFontColor(String color) {

		// Expects the font, fill and color child nodes to be present and writes the color value on
		// the innermost one.
		JsNode fontNode = (JsNode) get("font", this);
		JsNode fillNode = (JsNode) fontNode.get("fill", fontNode);
		JsNode colorNode = (JsNode) fillNode.get("color", fillNode);
		colorNode.defineProperty("value", color);

	}

	public String getFontColor() {
		// Reads the same path through form nodes, returning null when any level is missing.
		FormNode fontNode = retrieveChild("font");
		if (fontNode != null) {
			FormNode fillNode = fontNode.retrieveChild("fill");
			if (fillNode != null) {
				FormNode colorNode = fillNode.retrieveChild("color");
				if (colorNode != null) {
					return colorNode.retrieveAttribute("value");
				}
			}
		}
		return null;
	}

	/**
	 * Adds a formnode or XFA tag to this tag. If the name of tag is items and no items are currently in the container
	 * only, A set of items is created and one equal to the text value of the items is added in this tag, a second with
	 * the same name as the items is added to this tag holding the values when saving this form.
	 */
	@Override
	public void addChild(Tag tag) {

		// Only the first "items" tag builds the lists; once the property exists, later "items"
		// tags add nothing.
		if ("items".equals(tag.getName())) {
			if (!hasProperty(this, "items")) {
				JsNode itemsNode = new JsNode(createDisplayItemsTag(), this, nodes.get("items"));
				JsNode itemsBoundValuesNode = new JsNode(createBoundItemsTag(), this, nodes.get("items"));

				// All "items" siblings are read from the parent, so a single call handles both the
				// display list and the bound-value list.
				List<Tag> tagItemsNodes = tag.getParent().getChildren("items");
				if (tagItemsNodes.size() > 0 && tagItemsNodes.get(0) != null) {
					List<Tag> itemValuesChildren = tagItemsNodes.get(0).getChildren();
					for (int childIndex = 0; childIndex < itemValuesChildren.size(); childIndex++) {
						Tag childItemTag = itemValuesChildren.get(childIndex);
						JsContent contentElement = new JsContent(childItemTag, itemsNode,
								JsNode.getNotNullXFAPrototype(childItemTag.getName()));
						itemsNode.addChild(contentElement);
						boolean addedBoundValue = false;
						// With exactly two lists, the second holds each item's bound value at the
						// same index; a bound tag with no content maps to "".
						if (tagItemsNodes.size() == 2 && tagItemsNodes.get(1) != null) {
							List<Tag> itemBoundValuesChildren = tagItemsNodes.get(1).getChildren();
							XFATemplateTag childBoundValueTag = (XFATemplateTag) itemBoundValuesChildren.get(childIndex);
							JsContent boundContentElement = new JsContent(childBoundValueTag, itemsBoundValuesNode,
									JsNode.getNotNullXFAPrototype(childBoundValueTag.getName()));
							itemsBoundValuesNode.addChild(boundContentElement);
							List<String> content = childBoundValueTag.getContent();
							String contentStr = "";

							if (content != null && !content.isEmpty() && content.get(0) != null)
								contentStr = content.get(0);

							displayItemElements.put(contentStr, contentElement);
							boundItemValues.add(contentStr);
							addedBoundValue = true;
						}
						// With one list, the display text doubles as the bound value, and a copy
						// of the item goes into the bound node so both nodes keep the same count.
						if (!addedBoundValue) {
							displayItemElements.put(contentElement.getStringProperty("value"), contentElement);
							boundItemValues.add(contentElement.getStringProperty("value"));
							itemsBoundValuesNode.addChild(new JsContent(childItemTag, itemsBoundValuesNode,
									JsNode.getNotNullXFAPrototype(childItemTag.getName())));
						}

					}
				}
				// Display node attached before the bound node, matching the index order that
				// `addItem` and `clearItems` read.
				addChild(itemsNode);
				addChild(itemsBoundValuesNode);
			}
		} else {
			super.addChild(tag);
		}

	}

	@Override
	public String getClassName() {
		return "field";
	}

	@Override
	public void initValues() {

		Object rawValue = null;

		// Set only when the parent is an exclusion group and the first ui child is a checkButton,
		// compared case-insensitively.
		boolean isCheckButtonInsideRadioButtonList = false;
		if (parent instanceof ExclGroupPositioner) {
			Tag uiTag = template.getChild("ui", "", false);
			if (uiTag != null && uiTag.getChildren() != null && uiTag.getChildren().size() > 0) {
				Tag uiElementTag = uiTag.getChildren().get(0);
				String uiElementName = uiElementTag.getName();
				if (uiElementName.equalsIgnoreCase("checkButton")) {
					isCheckButtonInsideRadioButtonList = true;
				}
			}
		}
		if (isCheckButtonInsideRadioButtonList) {
			// The field's own non-fictive, plain-text data wins; an empty string counts as no
			// value, so the group's data is tried next.
			if (data != null && !data.isFictive()
					&& (data.getRichText() == null || data.getRichText().size() == 0)) {
				rawValue = data.getValue();
				if (rawValue instanceof String && ((String) rawValue).isEmpty()) {
					rawValue = null;
				} else {
					inputParsingPattern = data.getCanonizationPattern();
				}
			}

			// Falls back to the exclusion group's data value; when it equals this button's
			// on-value, the group's raw value is set as well.
			if (rawValue == null && parent.getData() != null && !parent.getData().isFictive()) {
				DataTag parentData = parent.getData();
				if (parentData.getRichText() == null || parentData.getRichText().size() == 0) {
					rawValue = parentData.getValue();
					if (rawValue.equals(CheckButtonElement.getOnValue(template))) {
						parent.setRawValue(rawValue);
					}
					inputParsingPattern = parentData.getCanonizationPattern();
				}
			}
			
			// With no value from either source, the superclass default applies.
			if (rawValue != null) {
				setRawValue(rawValue);
			} else {
				super.initValues();
			}
		} else {
			// Rich text is kept as an element list; otherwise several value children are joined
			// with newlines, so "a", "", "b" gives "a\nb", and an empty result becomes null.
			if (data != null && !data.isFictive()) {

				if (data.getRichText() != null && data.getRichText().size() > 0) {
					rawValue = data.getRichText();
				} else {
					List<Tag> valueChildren = data.getChildren("value");
					if (valueChildren.size() > 0) {
						StringBuffer strBuff = new StringBuffer();
						for (Tag valueChild : valueChildren) {
							if (valueChild instanceof DataTag) {
								String curValue = ((DataTag) valueChild).getValue();
								// The newline goes only between non-empty values, so empty
								// children add no blank lines.
								if (strBuff.length() != 0 && curValue != null && curValue.length() != 0)
									strBuff.append("\n");
								if (curValue != null && curValue.length() != 0) {
									strBuff.append(curValue);
								}
							}
						}
						rawValue = strBuff.toString();
					} else {
						rawValue = data.getValue();
					}
					if (rawValue instanceof String && ((String) rawValue).isEmpty()) {
						rawValue = null;
					}
					inputParsingPattern = data.getCanonizationPattern();
				}
				setRawValue(rawValue);
			} else {
				super.initValues();
			}
		}
	}

	@Override
	protected XFARectangle getTextArea() {

		// Uses the built content element's rectangle when one exists, else the area derived from
		// the content area.
		return contentElement != null ? contentElement.getElementRec() : getElementArea(contentArea);
	}

	@Override
	protected TextElement createChoiceListTextContentElement(final FormNode uiElementTag, XFARectangle textElementRect) {
		if (template == null) {
			return createTextContentElement();
		} else {
			String openAttribute = uiElementTag.retrieveAttribute("open");
			// Single-value lists show the display text mapped from the formatted bound value, or
			// the value itself when no item matches.
			if (!"multiSelect".equals(openAttribute) && !"always".equals(openAttribute)) {
				Object formatRawValue = getFormattedValue();
				if (formatRawValue instanceof String) {
					String boundValue = (String) formatRawValue;
					JsContent displayValueElement = displayItemElements.get(boundValue);
					String displayValue = displayValueElement != null
							? displayValueElement.getStringProperty("value") : boundValue;
					return new TextElement(this.template, this,
									textElementRect, this.document, displayValue, this.flattenerContext);
				} else {
					return createTextContentElement();
				}
			} else {
				// Multi-select and always-open lists: the raw value is split on newlines into the
				// selected bound values, and the first one anchors the visible window.
				Set<String> selectedBoundValues = new HashSet<String>();
				Object rawValue = getRawValue();
				String firstSelectedBoundValue = null;
				if (rawValue instanceof String && !((String) rawValue).isEmpty()) {
					List<String> selectedBoundValuesList = Arrays.asList(((String) rawValue).split("\n"));
					if (selectedBoundValuesList.size() > 0) {
						firstSelectedBoundValue = selectedBoundValuesList.get(0);
					}
					selectedBoundValues.addAll(selectedBoundValuesList);
				}

				// определяем кегль шрифта из первого item, для этого создаем dummy элемент
				final Chunk dummyChunk = new Chunk("choice list item");
				// The dummy text is laid out only to read the font that the text element gives its
				// first chunk; that font fixes the line leading.
				Phrase dummyPhrase = new Phrase(dummyChunk);
				TextElement dummyElement = new TextElement(this.template, this, textElementRect, this.document,
						Arrays.asList(new Element[] { dummyPhrase }), this.flattenerContext);
				dummyElement.createColumnText(textElementRect);
				final Font itemsFont = dummyElement.getTextDrawer().getContent().get(0)
						.getChunks().get(0).getFont();
				final float leading =  itemsFont.getSize() * XFAConstants.DEFAULT_LEADING_MULTIPLIER;
				// вычисляем кол-во item который влезет в расположеную область
				int itemsToFit = 0;
				// The first line needs one font size of height and each further line one leading;
				// height 50, size 10 and leading 12 give 1 + 40/12, truncated to 4 lines.
				if (getTextArea().getHeight() >= itemsFont.getSize()) {
					itemsToFit += (1 + (getTextArea().getHeight() - itemsFont.getSize()) / leading);
				}
				// the first selected item is shown as the last visible line
				int firstSelectedItemIndex = firstSelectedBoundValue != null
						? boundItemValues.indexOf(firstSelectedBoundValue) : -1;
				// Without a selection, the window starts at item 0 and ends at the last item that
				// fits.
				int maxDisplayItemIndex = firstSelectedItemIndex != -1 ? firstSelectedItemIndex
						: Math.min(itemsToFit - 1, boundItemValues.size() - 1);
				// index of the top visible item, shifted down if it would fall before the first item
				int minDisplayItemIndex = firstSelectedItemIndex != -1 ? maxDisplayItemIndex - itemsToFit + 1 : 0;
				// Selected index 1 with 4 fitting lines gives a window of -2..1, shifted by 2 to
				// 0..3.
				if(minDisplayItemIndex<0){
					int delta=-minDisplayItemIndex;
					minDisplayItemIndex+=delta;
					maxDisplayItemIndex+=delta;
				}
				final BaseColor itemSelectionColor = new BaseColor(155, 192, 218);
				// Tab stop at the right edge of the text rectangle; its drawer fills one
				// leading-high band, lowered by leading minus font size, across the tabbed gap.
				TabStop tabStop = new TabStop(textElementRect.getWidth(), new DrawInterface() {

					@Override
					public void draw(PdfContentByte canvas, float llx, float lly, float urx, float ury, float y) {
						canvas.saveState();
						canvas.setColorFill(itemSelectionColor);
						canvas.rectangle(llx, lly - (leading - itemsFont.getSize()), urx - llx, leading);
						canvas.fill();
						canvas.restoreState();
					}
				});
				// One tab settings object is shared by all selected item lines.
				final TabSettings tabSettings = new TabSettings(Arrays.asList(tabStop), 1f);

				List<Element> displayRichText = new ArrayList<Element>();
				// empty items get no line, so one more item is shown in their place
				for (int ind = minDisplayItemIndex; ind <= maxDisplayItemIndex
						&& ind < boundItemValues.size(); ind++) {
					String boundValue = boundItemValues.get(ind);
					JsContent displayValueElement = displayItemElements.get(boundValue);
					String displayValue = displayValueElement != null
							? displayValueElement.getStringProperty("value") : boundValue;
					// An empty display text produces no line, and the window end moves down one
					// item in its place.
					if (displayValue.length() > 0) {

						Phrase itemPhrase = new Phrase();
						
						// Clipped to the text that fits on one line of the rectangle.
						String maxSingleLineDisplayValue = TextDrawer.getMaxSingleLineText(displayValue, textElementRect, this,document.getPageSize(),this.flattenerContext);
						
						Chunk itemChunk = new Chunk(maxSingleLineDisplayValue);
						// set the itemBackground only if the bound value of this item is selected
						if (selectedBoundValues.contains(boundValue)) {
							// The background is extended below by leading minus font size so it
							// fills the whole line height.
							itemChunk.setBackground(itemSelectionColor, 0, leading - itemsFont.getSize(), 0, 0);
						}
						itemPhrase.add(itemChunk);
						// The tab carries the highlight from the end of the text to the right
						// edge.
						if (selectedBoundValues.contains(boundValue)) {
							itemPhrase.setTabSettings(tabSettings);
							Chunk tabChunk = new Chunk(Chunk.TABBING);
							tabChunk.getAttributes().put(Chunk.TABSETTINGS, tabSettings);
							itemPhrase.add(tabChunk);
						}
						// Each item ends with a newline, so every item takes its own line.
						itemPhrase.add(new Chunk("\n"));
						displayRichText.add(itemPhrase);

					} else {
						maxDisplayItemIndex++;
					}
				}
				return new TextElement(this.template, this, 
						textElementRect, this.document, displayRichText, this.flattenerContext);
			}
		}
	}

	@Override
	public boolean supportLegacyPlusPrint() {
		// Legacy plus-print handling applies only to button UI elements.
		return uiElement instanceof ButtonElement;
	}
}
