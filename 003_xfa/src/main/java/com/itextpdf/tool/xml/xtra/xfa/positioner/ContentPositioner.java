/*
 * Lays out, splits across pages and draws one leaf form item: an optional caption, a widget (text,
 * comb, image, check button, choice list, button, signature or barcode) or, with no widget, the
 * value content itself (rectangle, line, image, arc or text). The constructor reads the template
 * value into the raw value (normalising numbers); initLayout then creates the caption before the
 * content elements, because the content area they get is reduced by the caption's size. At draw
 * time position(...) first asks checkOverflowing whether this element, or an overlapping
 * positioned sibling, runs past the bottom of the page area. If so, it places a partial piece or
 * marks the page area overflowed; otherwise it draws border, caption, widget and content. relayout
 * and adjustContentAreaHeight discard all built elements and rebuild them.
 */
package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.codec.Base64;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.XFALocale;
import com.itextpdf.tool.xml.xtra.xfa.element.ArcElement;
import com.itextpdf.tool.xml.xtra.xfa.element.BarcodeElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ButtonElement;
import com.itextpdf.tool.xml.xtra.xfa.element.CaptionElement;
import com.itextpdf.tool.xml.xtra.xfa.element.CheckButtonElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ChoiceListElement;
import com.itextpdf.tool.xml.xtra.xfa.element.CombElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ContentElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ImageEditElement;
import com.itextpdf.tool.xml.xtra.xfa.element.ImageElement;
import com.itextpdf.tool.xml.xtra.xfa.element.LineElement;
import com.itextpdf.tool.xml.xtra.xfa.element.PageArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PositionResult;
import com.itextpdf.tool.xml.xtra.xfa.element.RectangleElement;
import com.itextpdf.tool.xml.xtra.xfa.element.SignatureElement;
import com.itextpdf.tool.xml.xtra.xfa.element.TextEditElement;
import com.itextpdf.tool.xml.xtra.xfa.element.TextElement;
import com.itextpdf.tool.xml.xtra.xfa.element.UiElement;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataValue;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.resolver.ConfigResolver;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FormatResolver;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for all the items that can appear on PageArea
 */
public abstract class ContentPositioner extends Positioner {

    /**
     * XFA input pattern to parse raw data
     */
    protected String inputParsingPattern;

    /**
     * pdf document
     */
    protected final Document document;

    /**
     * ui element for element
     */
    protected UiElement uiElement;

    /**
     * list of ui elements
     */
    protected List<UiElement> uiElements;

    /**
     * content element for element
     */
    protected ContentElement contentElement;

    /**
     * caption element for element
     */
    protected CaptionElement captionElement;

    /**
     * Number of fractional digits in the value attribute
     */
    protected Integer originalNumberOfFractionalDigitsInRawValue;

    /**
     * Constructor
     *
     * @param template         xtra template tag
     * @param data             xtra data tag
     * @param flattenerContext context
     * @param parent           parent node
     */
    public
    ContentPositioner(XFATemplateTag template, DataTag data, FlattenerContext flattenerContext, JsNode parent) {
        // The superclass constructor runs first; the document is then taken from the shared
        // flattening context and kept for every element created later.
        super(template, data, flattenerContext, parent);
        // Cleared before initValues, because normalizeRawValueString and getFormattedValue both
        // hand this pattern to the format resolver.
        inputParsingPattern = null;

        this.document = flattenerContext.getDocument();
        // Reads the template's value node and stores it as rawValue during construction, so the
        // value is already set when layout later builds elements from the formatted value.
        initValues();
    }

    /**
     * Checks if can be broken and have capability to be overflowed on the next page
     *
     * @param parentBoundingBox parent (pagearea) area
     * @return overflowed element if found
     */
    @Override
    public
    Positioner checkOverflowing(XFARectangle parentBoundingBox, PageArea currentPageArea, boolean breakableStatus,
                                float bottomMargin) {
        // This overload forwards with checkBreakable set to true. A breakable element is then
        // simulated to see whether part of it still fits, rather than being reported as overflowed
        // outright.
        return checkOverflowing(parentBoundingBox, currentPageArea, breakableStatus, true);
    }

    /**
     * Checks if can be broken and have capability to be overflowed on the next page
     *
     * @param parentBoundingBox parent (pagearea) area
     * @return overflowed element if found
     */
    public
    Positioner checkOverflowing(XFARectangle parentBoundingBox, PageArea currentPageArea, boolean breakableStatus,
                                boolean checkBreakable) {
        // Only if the current page content area is not overflowed yet
        if (breakableStatus && !isCurrentPageContentAreaOverflowed(currentPageArea)) {
            // With no parent box nothing can be compared, and the method falls through to null,
            // meaning no overflow.
            if (parentBoundingBox != null) {
                // Bottom of the available area
                final float contentAreaBottom = parentBoundingBox.getUry() - parentBoundingBox.getHeight();

                float height;

                // The element to test is either this one or, in a positioned layout, an
                // overlapping sibling found by findNextBreakableElement(int).
                Positioner nextBreakablePositioner = this.findNextBreakableElement();
                XFARectangle rec = nextBreakablePositioner.getBBox();
                // A box with no height counts as zero tall, so only its top edge is compared with
                // the area bottom.
                height = rec.getHeight() != null ? rec.getHeight() : 0;
                // If the element goes below the bottom of the available area
                if (rec.getUry() - height - contentAreaBottom < -XFAUtil.DEVIATION) {
                    // Reached when the box bottom lies below the area bottom by more than the
                    // tolerance. For example, area bottom 100 and a box with ury 150 and height 60
                    // give a bottom of 90, and 90 − 100 = −10.
                    if (nextBreakablePositioner == this) {
                        //
                        // Check if there is not enough place to position the whole element
                        //
                        if (!checkBreakable || !isBreakable()) {
                            // When breakability is not being checked, or the element cannot be
                            // split, the whole element is reported and will move to the next page.
                            return this;
                        }

                        // Margins and the transformation are applied to a clone so that the
                        // parent's rectangle, which siblings also use, is left unchanged.
                        XFARectangle childBoundingBox = parentBoundingBox.clone();
                        applyMargins(childBoundingBox);
                        applyTransformationToRectangle(childBoundingBox, true);
                        // NO_CONTENT means not even a first piece fits here, so the whole element
                        // overflows. Any other state falls through to null, and the element is
                        // split on this page.
                        PositionResult simulatePositionResult = simulatePosition(childBoundingBox);
                        if (simulatePositionResult.getState() == PositionResult.State.NO_CONTENT) {
                            return this;
                        }
                    }
                    else {
                        // Calls the float overload on the overlapping neighbor; for a
                        // ContentPositioner neighbor that overload checks with checkBreakable
                        // true.
                        Positioner overflowPositioner =
                                nextBreakablePositioner.checkOverflowing(parentBoundingBox, currentPageArea,
                                        breakableStatus, 0.0f);
                        //
                        // If the same found element is the first overflowed, return current element as the first
                        // overflowed for the current page
                        //
                        if (overflowPositioner != null) {
                            // The neighbor overflows, so this element, which shares its vertical
                            // or horizontal band, is reported as the overflowed one for this page.
                            return this;
                        }
                        else {
                            if (checkBreakable) {
                                // When breakability is checked, the neighbor fitting is enough to
                                // keep this element on the page.
                                return null;
                            }

                            // Without the breakability check, this element's own box is tested
                            // against the area bottom with the same tolerance rule.
                            rec = this.getBBox();
                            height = rec.getHeight() != null ? rec.getHeight() : 0;
                            if (rec.getUry() - height - contentAreaBottom < -XFAUtil.DEVIATION) {
                                return this;
                            }
                        }
                    }
                }
            }
        }

        // Null means the element stays on the current page: no check was needed, or it fits.
        return null;
    }

    /**
     * For a child of a "position" layout, extends the superclass result so that the next visible
     * sibling in child order counts when it overlaps this element on either axis. The search then
     * continues from that sibling, so a chain of overlapping siblings is followed to its end.
     */
    @Override
    protected
    Positioner findNextBreakableElement(int index) {
        Positioner nextPositioner = super.findNextBreakableElement(index);

        // In case of positioned children elements such positions must be taken into account too
        if (nextPositioner == this) {

            // Find the position parent
            if (parent != null) {
                // Only a parent whose layout is "position" gives absolute placement, where
                // siblings may overlap; flowed layouts keep the superclass result.
                String parentLayout = parent.getLayout();

                if ("position".equals(parentLayout)) {
                    // index is taken as this element's position in the parent's child list, so the
                    // candidate neighbor is the following child.
                    int nextIndex = index + 1;
                    List<? extends JsNode> children;
                    int childrenNumber = (children = parent.getChildren()).size();

                    // Find next visible positioned child overlapping this one
                    if (nextIndex < childrenNumber) {
                        // Hidden siblings are skipped; if every later sibling is hidden, the
                        // candidate becomes null and the method returns this.
                        nextPositioner = (Positioner) (children.get(nextIndex));
                        while (nextPositioner.isHidden()) {
                            if (++nextIndex < childrenNumber) {
                                nextPositioner = (Positioner) (children.get(nextIndex));
                            }
                            else {
                                nextPositioner = null;
                                break;
                            }
                        }

                        // A null candidate, or one that is not a content positioner, fails this
                        // test, and this element stays the answer.
                        if (nextPositioner instanceof ContentPositioner) {
                            // Check y coordinates
                            XFARectangle bbox = this.getBBox();
                            XFARectangle neighborBbox = (nextPositioner).getBBox();

                            // The lower edge is derived as ury − height; for example, ury 500 and
                            // height 100 give lly 400.
                            float lly = bbox.getUry() - bbox.getHeight();
                            float neighborLly = neighborBbox.getUry() - neighborBbox.getHeight();

                            // The two vertical spans overlap when each one's top is at or above
                            // the other's bottom. With this box at 400..500 and the neighbor at
                            // 400..450, both tests hold and the search moves to the neighbor.
                            if (XFAUtil.gte(bbox.getUry(), neighborLly) && XFAUtil.lte(lly, neighborBbox.getUry())) {
                                // The recursion lets the neighbor pass the search on to its own
                                // overlapping sibling.
                                return (nextPositioner).findNextBreakableElement();
                            }

                            // Check x coordinates
                            float urx = bbox.getLlx() + bbox.getWidth();
                            // The horizontal test is reached only when the vertical spans do not
                            // overlap. It uses the same interval rule on llx..llx+width.
                            float neighborUrx = neighborBbox.getLlx() + neighborBbox.getWidth();

                            if (XFAUtil.gte(urx, neighborBbox.getLlx()) && XFAUtil.lte(bbox.getLlx(), neighborUrx)) {
                                return (nextPositioner).findNextBreakableElement();
                            }
                        }
                        // A visible neighbor that overlaps on neither axis leaves this element as
                        // the one to check.
                        return this;
                    }
                }
            }
        }

        // Returns the superclass result unchanged for non-positioned parents, for an element
        // without a parent, or for the last child.
        return nextPositioner;
    }

    /**
     * This method initiate position of this element and it's children
     *
     * @param canvas            the canvas where this element arrange itself to.
     * @param parentBoundingBox
     * @param currentPageArea
     * @param breakableStatus
     * @param bottomMargin
     * @return this element if it has to be continued on the next page, otherwise null
     * @throws DocumentException
     * @throws IOException
     */
    @Override
    public
    Positioner position(PdfContentByte canvas, XFARectangle parentBoundingBox, PageArea currentPageArea,
                        boolean breakableStatus,
                        float bottomMargin)
            throws DocumentException, IOException {

        //
        // Find the first overflowed element to render it at the beginning of the current page
        //
        Positioner oveflowPositioner =
                checkOverflowing(parentBoundingBox, currentPageArea, breakableStatus, false);
        // checkBreakable false lets the test report this element even when it is breakable, and
        // lets it inspect the element's own box after an overlapping neighbor fits.
        if (oveflowPositioner != null) {
            //
            // If the same found element is the first overflowed, return current element as the first overflowed
            // for the current page
            //
            if (oveflowPositioner == this && isBreakable() && !isEmpty()) {
                // A breakable, non-empty element is placed partially on this page. When not even a
                // first piece fits, the page content area is marked overflowed instead.
                PositionResult.State state = position(canvas, parentBoundingBox);
                if (state == PositionResult.State.NO_CONTENT) {
                    addOverflowedPageContentArea(currentPageArea);
                }
            }
            else {
                // The overflow belongs to an overlapping neighbor, so that neighbor's record marks
                // this page area as overflowed.
                oveflowPositioner.addOverflowedPageContentArea(currentPageArea);
            }
            // Returning this in either case tells the caller to continue the element on the next
            // page.
            return this;
        }

        if (isEmpty()) {
            // Nothing to draw: there is no background or border and no content, so the element is
            // skipped without updating its page numbers.
            return null;
        }

        // The current node is set for the duration of drawing and reset to the parent afterwards,
        // so that code running during draw sees this element.
        flattenerContext.setCurrentNode(this);
        drawBorder(canvas, parentBoundingBox);
        // Border and caption are drawn before the saved state; widgets and content are drawn
        // inside the save/restore pair.
        savePosState(canvas);
        if (captionElement != null) {
            // A null bounding box is passed to every draw call here, which is the full-content
            // path, unlike the clipped drawing in position(canvas, box).
            captionElement.draw(canvas, null);
        }
        if (uiElement != null) {
            // On a tagged canvas a check button on the current page is drawn as a form field
            if (canvas.isTagged() && uiElement instanceof CheckButtonElement &&
                    canvas.getPdfWriter().getCurrentPageNumber() == flattenerContext.getCurrentPageNumber()) {
                ((CheckButtonElement) uiElement).drawAsField(canvas, null,
                        captionElement != null && captionElement.getCaptionText() != null ? captionElement
                                .getCaptionText() : retrieveName(), ((String) getSomExpression()).replaceFirst(
                        "xfa\\[0\\]\\.form\\[0\\]\\.", ""));
            }
            else {
                uiElement.draw(canvas, null);
            }
        }
        // Comb fields keep their frame and per-character cells in this list instead of in
        // uiElement; each one is drawn in order.
        if (uiElements != null) {
            for (UiElement uiEl : uiElements) {
                uiEl.draw(canvas, null);
            }
        }
        if (contentElement != null) {
            contentElement.draw(canvas, null);
        }
        restorePosState(canvas);

        // Restores the parent as current node to match the change made before drawing.
        flattenerContext.setCurrentNode(parent);
        this.positionState = PositionResult.State.FULL_CONTENT;
        // The start page is recorded only once, so an element spread over several pages keeps its
        // first page, while the end page is updated on every call.
        if (this.startPageNumber == null) {
            this.startPageNumber = flattenerContext.getCurrentPageNumber();
        }
        this.endPageNumber = flattenerContext.getCurrentPageNumber();

        return null;
    }

    /**
     * Modify the content area
     */
    @Override
    protected
    void adjustContentArea() {
        // The new content area is the union of the content rectangle and the caption rectangle.
        ArrayList<XFARectangle> rectangles = new ArrayList<XFARectangle>();
        XFARectangle contentRect = getContentRect();
        // Uses the widget or content rectangle when there is one; otherwise the current content
        // area itself is the base, and the caption is fitted to that instead.
        if (contentRect != null) {
            XFARectangle.setUndefinedSizes(contentRect);
            rectangles.add(contentRect);
            if (captionElement != null) {
                captionElement.fixCaptionAreaByContentArea(contentRect);
            }
        }
        else {
            XFARectangle.setUndefinedSizes(contentArea);
            rectangles.add(contentArea);
            if (captionElement != null) {
                captionElement.fixCaptionAreaByParentArea(contentArea);
            }
        }
        // getCaption returns captionElement, which position(canvas, box) clears after drawing;
        // from then on only the content rectangle contributes to the union.
        CaptionElement caption = this.getCaption();
        XFARectangle captionRec = null;
        if (caption != null) {
            captionRec = caption.getElementRec();
        }
        if (captionRec != null) {
            rectangles.add(captionRec);
        }
        contentArea = XFARectangle.getCommonRectangle(rectangles);
    }

    /**
     * Checks the background and border again at call time; the stored isEmpty flag alone does not
     * make the element empty if either of them exists.
     */
    @Override
    public
    boolean isEmpty() {
        return !isBackgroundOrBorderExist() && isEmpty;
    }

    /**
     * Initiate captions, contents and all children elements
     */
    @Override
    protected
    void initLayout() {
        super.initLayout();

        // The caption is built before the content elements, because getElementArea subtracts the
        // caption's size and the check button's alignment depends on whether a caption exists.
        flattenerContext.setCurrentNode(this);
        createCaptionElement();
        createContentElement();

        // Empty only when there is no background or border and caption and content are absent or
        // empty. An image edit widget never counts as empty, while another widget counts as empty
        // only when it reports empty, and a comb list always makes the element non-empty.
        isEmpty = !isBackgroundOrBorderExist() &&
                (captionElement == null || captionElement.isEmpty()) &&
                (uiElement == null || !((uiElement instanceof ImageEditElement) || !uiElement.isEmpty())) &&
                uiElements == null &&
                (contentElement == null || contentElement.isEmpty());

        // Content is tagged if the caption, widget or content element is tagged; a comb list
        // always counts as tagged content.
        isContentTagged = (captionElement != null && captionElement.isTagged()) ||
                (uiElement != null && uiElement.isTagged()) || uiElements != null ||
                (contentElement != null && contentElement.isTagged());

        // A DIV role suppresses the element's own tag unless the caption is tagged.
        // createTextContentElement sets the role to DIV after passing a heading role to the text,
        // so this line must run after it.
        isTagged = isContentTagged && (role != PdfName.DIV || captionElement != null && captionElement.isTagged());

        // Restores the parent as current node, matching the change made before the elements were
        // built.
        flattenerContext.setCurrentNode(parent);
    }

    /**
     * This method initiate position of this element and it's children and returns a PositionResult
     *
     * @param canvas            the canvas where this element arrange itself to.
     * @param parentBoundingBox
     * @return PositionResult
     * @throws DocumentException
     * @throws IOException
     */
    public
    PositionResult.State position(PdfContentByte canvas, XFARectangle parentBoundingBox)
            throws DocumentException, IOException {

        // Check if the element can be placed on the current page
        XFARectangle childBoundingBox = null;
        // Places as much of the element as fits in the parent box and returns FULL_CONTENT,
        // CONTENT_PART or NO_CONTENT. With a null box, drawing is unbounded and no fit check runs.
        Float bottomBorder = null;
        if (parentBoundingBox != null) {
            childBoundingBox = parentBoundingBox.clone();
            applyTransformationToRectangle(childBoundingBox, true);
            // The bottom limit is taken after the transformation and before the margins, so it is
            // the transformed parent bottom without the margins subtracted.
            bottomBorder = childBoundingBox.getUry() - childBoundingBox.getHeight();

            applyMargins(childBoundingBox);
            // A first simulation avoids drawing anything when not even a first piece fits;
            // NO_CONTENT is returned before the border is drawn.
            PositionResult simulatePositionResult = simulatePosition(childBoundingBox);
            if (simulatePositionResult.getState() == PositionResult.State.NO_CONTENT) {
                return PositionResult.State.NO_CONTENT;
            }
        }

        // The border is drawn against the parent box, while the widget and content below are drawn
        // into the child box.
        drawBorder(canvas, parentBoundingBox);
        savePosState(canvas);
        if (captionElement != null) {
            captionElement.draw(canvas, null);
        }
        // The caption is drawn once. Clearing it keeps later calls on following pages from drawing
        // it again; the check button below still names its field after it.
        CaptionElement caption = captionElement;
        // Local copy used after the field is cleared; see the comment above.
        captionElement = null;

        XFARectangle elementRect = null;
        // Defaults to FULL_CONTENT when there is neither a widget nor a content element to draw.
        positionState = PositionResult.State.FULL_CONTENT;
        if (uiElement != null) {
            // On a tagged canvas a check button on the current page is drawn as a form field
            if (canvas.isTagged() && uiElement instanceof CheckButtonElement &&
                    canvas.getPdfWriter().getCurrentPageNumber() == flattenerContext.getCurrentPageNumber()) {
                positionState = ((CheckButtonElement) uiElement).drawAsField(canvas, null,
                        caption != null && caption.getCaptionText() != null ? caption
                                .getCaptionText() : retrieveName(), ((String) getSomExpression()).replaceFirst(
                        "xfa\\[0\\]\\.form\\[0\\]\\.", ""));
            }
            else {
                // Draws the widget clipped to the child box; otherwise the content element is
                // drawn. Each returns how much of it fitted.
                positionState = uiElement.draw(canvas, childBoundingBox);
            }
            // The drawn element's rectangle is kept so that it can be cut at the page bottom
            // below.
            elementRect = uiElement.getElementRec();
        }
        else if (contentElement != null) {
            positionState = contentElement.draw(canvas, childBoundingBox);
            elementRect = contentElement.getElementRec();
        }
        restorePosState(canvas);

        // The content area is adjusted only when something was drawn into a bounded box.
        if (elementRect != null && childBoundingBox != null &&
                (positionState == PositionResult.State.CONTENT_PART || positionState == PositionResult
                        .State.FULL_CONTENT)) {
            if (positionState == PositionResult.State.FULL_CONTENT) {
                float ury = elementRect.getUry();
                // On full placement the rectangle's top is moved to the bottom limit, and its
                // height is reduced by the same amount. For example, ury 500, height 200 and a
                // limit of 320 give ury 320 and height 200 − 180 = 20.
                elementRect.setUry(bottomBorder);
                elementRect.setHeight(elementRect.getHeight() - (ury - elementRect.getUry()));
            }

            // Rebuilds the content area from the changed element rectangle and the remaining
            // caption.
            adjustContentArea();
        }

        // Same page bookkeeping as the full draw: the first page is kept, and the last page
        // follows each call.
        if (this.startPageNumber == null) {
            this.startPageNumber = flattenerContext.getCurrentPageNumber();
        }
        this.endPageNumber = flattenerContext.getCurrentPageNumber();

        return positionState;
    }

    /**
     * This method simulate position of this element and it's children and returns a PositionResult
     *
     * @param childBoundingBox
     * @return PositionResult
     */
    protected
    PositionResult simulatePosition(XFARectangle childBoundingBox) {
        // Starts as FULL_CONTENT so that an element with no caption and no content counts as
        // fitting, and stops at the first part that does not fit.
        PositionResult simulatePositionResult = new PositionResult(PositionResult.State.FULL_CONTENT);
        try {
            // The caption is simulated first; anything less than FULL_CONTENT for the caption
            // makes the whole result NO_CONTENT.
            if (captionElement != null) {
                simulatePositionResult = captionElement.simulatePosition(childBoundingBox);
            }
            // Only one body part is simulated: the widget if there is one, otherwise the content
            // element.
            if (simulatePositionResult.getState() == PositionResult.State.FULL_CONTENT) {
                if (uiElement != null) {
                    simulatePositionResult = uiElement.simulatePosition(childBoundingBox);
                }
                else if (contentElement != null) {
                    simulatePositionResult = contentElement.simulatePosition(childBoundingBox);
                }

                // For a partial fit, reject it when the part left on this page is too small.
                if (simulatePositionResult.getState() == PositionResult.State.CONTENT_PART) {
                    if (simulatePositionResult.getRectangle() != null) {
                        // The gap is box bottom − (rect ury − rect height). When it is less than
                        // one line's leading, the available height shrinks by that leading. For
                        // example, box bottom 100, rect bottom 105 and leading 12 give −5 < 12, so
                        // the height drops by 12 and the bottom rises to 112.
                        if (XFAUtil.lt(childBoundingBox.getUry() - childBoundingBox.getHeight() -
                                simulatePositionResult.getRectangle().getUry() +
                                simulatePositionResult.getRectangle().getHeight(), simulatePositionResult
                                .getCurrentLeading())) {
                            childBoundingBox.setHeight(childBoundingBox.getHeight() -
                                    simulatePositionResult.getCurrentLeading());
                        }
                        // If the placed piece's top is at or below the adjusted bottom, no line
                        // fits, and the result becomes NO_CONTENT.
                        if (XFAUtil.lte(simulatePositionResult.getRectangle().getUry(), childBoundingBox.getUry() -
                                childBoundingBox.getHeight())) {
                            simulatePositionResult.setState(PositionResult.State.NO_CONTENT);
                        }
                    }
                }
                else if (simulatePositionResult.getState() == PositionResult.State.FULL_CONTENT) {
                    // A full fit is rejected when the content ends below the box bottom by less
                    // than one leading and is at most two leadings tall. For example, box bottom
                    // 100, content bottom 95, leading 12 and height 20 give 95 < 100, 5 < 12 and
                    // 20 ≤ 24, so the result is NO_CONTENT.
                    if (XFAUtil.gt(childBoundingBox.getUry() - childBoundingBox.getHeight(), simulatePositionResult
                            .getRectangle().getUry() - simulatePositionResult.getRectangle().getHeight()) &&
                            XFAUtil.lt(childBoundingBox.getUry() - childBoundingBox.getHeight() -
                                    simulatePositionResult.getRectangle().getUry() +
                                    simulatePositionResult.getRectangle().getHeight(), simulatePositionResult
                                    .getCurrentLeading()) &&
                            XFAUtil.lte(simulatePositionResult.getRectangle().getHeight(), 2 *
                                    simulatePositionResult.getCurrentLeading())) {
                        simulatePositionResult.setState(PositionResult.State.NO_CONTENT);
                    }
                }

            }
            else {
                // The caption did not fully fit, so nothing of the element is placed here.
                simulatePositionResult.setState(PositionResult.State.NO_CONTENT);
            }
        } catch (Exception e) {
        }

        // If a simulation call throws, the exception is ignored, and the result from the last
        // completed step is returned.
        return simulatePositionResult;
    }

    /**
     * @return the caption
     */
    public
    CaptionElement getCaption() {
        return captionElement;
    }

    /**
     * Rectangle of the drawn body: the widget's, the union of all comb rectangles, or the content
     * element's; null when none of these exists.
     */
    protected
    XFARectangle getContentRect() {
        if (uiElement != null) {
            return uiElement.getElementRec();
        }
        else if (uiElements != null) {
            ArrayList<XFARectangle> rectangles = new ArrayList<XFARectangle>();

            for (UiElement uiEl : uiElements) {
                rectangles.add(uiEl.getElementRec());
            }
            return XFARectangle.getCommonRectangle(rectangles);
        }
        else if (contentElement != null) {
            return contentElement.getElementRec();
        }
        return null;
    }

    /**
     * Area of the content element without the caption
     *
     * @return content element area
     */
    public
    XFARectangle getElementArea(XFARectangle originalRec) {
        // Works on a clone so that the caller's rectangle, often the shared contentArea, keeps its
        // caption-inclusive size.
        XFARectangle elementRec = originalRec.clone();
        if (captionElement != null) {
            if ("left".equalsIgnoreCase(captionElement.getPlacement()) || "right"
                    .equalsIgnoreCase(captionElement.getPlacement())) {
                if ("left".equalsIgnoreCase(captionElement.getPlacement())) {
                    // A left caption moves the left edge right by the caption width. For example,
                    // llx 10 and width 100 with a 30-wide caption give llx 40 and width 70; a
                    // right caption only narrows the area.
                    elementRec.setLlx(elementRec.getLlx() + captionElement.getElementRec().getWidth());
                }
                // Each size bound is reduced only if it is set, so undefined widths, minimums and
                // maximums stay undefined.
                if (elementRec.getWidth() != null) {
                    elementRec.setWidth(elementRec.getWidth() - captionElement.getElementRec().getWidth());
                }
                if (elementRec.getMinW() != null) {
                    elementRec.setMinW(elementRec.getMinW() - captionElement.getElementRec().getWidth());
                }
                if (elementRec.getMaxW() != null) {
                    elementRec.setMaxW(elementRec.getMaxW() - captionElement.getElementRec().getWidth());
                }
            }
            else if ("top".equalsIgnoreCase(captionElement.getPlacement()) || "bottom"
                    .equalsIgnoreCase(captionElement.getPlacement())) {
                if ("top".equalsIgnoreCase(captionElement.getPlacement())) {
                    // A top caption lowers the top edge by the caption height; a bottom caption
                    // only shortens the area. Other placements leave the rectangle unchanged.
                    elementRec.setUry(elementRec.getUry() - captionElement.getElementRec().getHeight());
                }
                if (elementRec.getHeight() != null) {
                    elementRec.setHeight(elementRec.getHeight() - captionElement.getElementRec().getHeight());
                }
                if (elementRec.getMinH() != null) {
                    elementRec.setMinH(elementRec.getMinH() - captionElement.getElementRec().getHeight());
                }
                if (elementRec.getMaxH() != null) {
                    elementRec.setMaxH(elementRec.getMaxH() - captionElement.getElementRec().getHeight());
                }
            }
        }

        // Returns the caption-free area, or an unchanged copy when there is no caption.
        return elementRec;
    }

    /**
     * init content element
     */
    protected
    void createContentElement() {

        // Only the first child of the ui node selects the widget type; a missing or empty ui node
        // leads straight to the value-based content below.
        FormNode uiTag = retrieveChild("ui");
        List<FormNode> uiTagChildren;
        FormNode uiElementTag = null;
        String uiElementName;
        if (uiTag != null && (uiTagChildren = uiTag.retrieveChildren()) != null && uiTagChildren.size() > 0) {
            uiElementTag = uiTagChildren.get(0);
            uiElementName = uiElementTag.retrieveName();

            if (uiElementName.equalsIgnoreCase("textEdit") || uiElementName.equalsIgnoreCase("numericEdit") ||
                    uiElementName.equalsIgnoreCase("dateTimeEdit")) {
                // Comb splitting applies only to field positioners whose ui element has a comb
                // child with a numberOfCells value.
                if (this instanceof FieldPositioner) {
                    FormNode combTag = uiElementTag.retrieveChild("comb");
                    if (combTag != null) {
                        String strNCells = combTag.retrieveAttribute("numberOfCells");
                        if (strNCells != null && strNCells.length() > 0) {
                            // numberOfCells is parsed as a decimal int; a non-numeric value throws
                            // NumberFormatException.
                            int nbCells = Integer.parseInt(strNCells);
                            Object formatRawValue = this.getFormattedValue();
                            // Rich-text (list) values are not split into cells; they are treated
                            // as an empty string.
                            String strValue = formatRawValue instanceof String ? (String) formatRawValue : "";
                            XFARectangle rec = getElementArea(contentArea);
                            // A comb without a width is as wide as its minimum width, if it has one.
                            if (rec.getWidth() == null) {
                                rec.setWidth(rec.getMinW());
                            }
                            // The first list entry is the comb frame over the whole area;
                            // per-character cells follow.
                            uiElements = new ArrayList<UiElement>();
                            uiElements.add(new CombElement(uiElementTag, rec.clone(), document, nbCells));

                            if (rec.getWidth() != null) {
                                // Each cell takes an equal share of the width; for example, 80
                                // units over 8 cells gives 10 per cell.
                                rec.setWidth(rec.getWidth() / nbCells);
                            }

                            // currentCell is the index of the first filled cell. It stays 0 (left
                            // aligned) unless the value is shorter than the comb and the para tag
                            // asks for other alignment.
                            int currentCell = 0;
                            int strValueLength = strValue.length();
                            if (strValueLength < nbCells) {
                                Tag paraTag = this.template.getChild("para", "", false);
                                if (paraTag != null) {
                                    Map<String, String> attributes = paraTag.getAttributes();
                                    if (attributes != null) {
                                        String hAlignValue = attributes.get("hAlign");
                                        if ("center".equals(hAlignValue)) {
                                            // Centring puts half the spare cells before the text,
                                            // rounded down. For example, 8 cells and "ABC" give (8
                                            // − 3) / 2 = 2, so cells 2, 3 and 4 hold A, B and C.
                                            currentCell = (nbCells - strValueLength) / 2;
                                        }
                                        else if ("right".equals(hAlignValue) || "justify".equals(hAlignValue) ||
                                                "justifyAll".equals(hAlignValue)) {
                                            // Right and both justify alignments push the text to
                                            // the end. For example, 8 cells and "ABC" start at
                                            // cell 5.
                                            currentCell = nbCells - strValueLength;
                                        }
                                    }
                                }
                            }


                            for (int i = 0; i < nbCells; i++) {
                                TextElement textElement = null;
                                // Cell i shows character i − currentCell when that index lies
                                // within the value; cells before or after the text get no element
                                // but still advance the position.
                                if (i >= currentCell && strValueLength > i - currentCell) {
                                    Paragraph p = new Paragraph(strValue.substring(i - currentCell,
                                            i - currentCell + 1));
                                    List<Element> richText = new ArrayList<Element>();
                                    richText.add(p);
                                    // Each character is centred within its own cell.
                                    p.setAlignment(Paragraph.ALIGN_CENTER);
                                    textElement = new TextElement(template, this, rec, document, richText,
                                            flattenerContext);
                                    textElement.createColumnText(rec);
                                }

                                if (textElement != null) {
                                    TextEditElement cellElement = new TextEditElement(uiElementTag, rec, document,
                                            textElement);
                                    // Cell borders are turned off; only the comb frame draws the
                                    // outline.
                                    cellElement.setBorderDrawn(false);
                                    uiElements.add(cellElement);
                                }
                                // The rectangle is cloned before it is shifted, because the cell
                                // just created holds the current one. A cell without a width (no
                                // width, no minimum and no text to size it) takes no room.
                                rec = rec.clone();
                                if (rec.getWidth() != null) {
                                    rec.setLlx(rec.getLlx() + rec.getWidth());
                                }
                            }
                        }
                    }
                }

                // Without a usable comb, a single text edit widget covers the caption-free area
                // and carries the element's independent rotation.
                if (uiElements == null) {
                    this.uiElement = new TextEditElement(uiElementTag, getElementArea(contentArea), document,
                            createTextContentElement(), this.getIndependentRotation());
                }
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("passwordEdit")) {
                // Password fields reuse the text edit widget with the formatted value as content.
                this.uiElement =
                        new TextEditElement(uiElementTag, getElementArea(contentArea), document,
                                createTextContentElement());
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("imageEdit")) {
                // An image child of the value node supplies the image's attributes; otherwise the
                // imageEdit tag itself is used when decoding the raw value.
                FormNode valueTag = this.retrieveChild("value");
                FormNode contentElementTag = null;
                List<FormNode> valueTagChildren = null;
                if (valueTag != null && (valueTagChildren = valueTag.retrieveChildren()) != null &&
                        valueTagChildren.size() > 0) {
                    contentElementTag = valueTagChildren.get(0);
                    uiElementName = contentElementTag.retrieveName();

                    // A first value child other than image is not used here.
                    if (!uiElementName.equalsIgnoreCase("image")) {
                        contentElementTag = null;
                    }
                }

                this.uiElement = new ImageEditElement(uiElementTag, getElementArea(contentArea), document,
                        contentElementTag == null ? createImageContentElement(uiElementTag) : createImageContentElement(
                                contentElementTag));
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("checkButton")) {
                // Without a caption the check button gets right horizontal alignment
                String hAlign = (captionElement != null) ? null : "right";
                this.uiElement =
                        new CheckButtonElement(uiElementTag, getElementArea(contentArea), document,
                                createTextContentElement(), hAlign, captionElement);
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("choiceList")) {

                // The choice list is built first, so that its text can be laid out inside the
                // widget's rectangle minus the widget's own margins.
                this.uiElement = new ChoiceListElement(uiElementTag, getElementArea(contentArea), document);
                XFARectangle textElementRect = this.uiElement.getElementRec().clone();
                // Take into account margins
                uiElement.applyMargins(textElementRect);
                ((ChoiceListElement) this.uiElement).setContentElement(createChoiceListTextContentElement(uiElementTag, textElementRect));
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("button")) {
                this.uiElement =
                        new ButtonElement(uiElementTag, getElementArea(contentArea), document, createTextContentElement());
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("signature")) {
                    this.uiElement =
                    new SignatureElement(uiElementTag, getElementArea(contentArea), document, createTextContentElement(),
                            flattenerContext);
            }
            else if (uiElementTag.retrieveName().equalsIgnoreCase("barcode")) {
                // The barcode gets the full content area, without the caption subtracted.
                this.uiElement =
                        new BarcodeElement(uiElementTag, contentArea.clone(), document, createTextContentElement());
            }
        }

        // Applied after any widget is built, so every widget type gets the rotation, not only the
        // text edit.
        Integer independentRotation = this.getIndependentRotation();
        if (uiElement != null && independentRotation != null) {
            uiElement.setIndependentRotateAngle(independentRotation);
        }

        // Value content is used only when no widget was built. The first child of the template
        // value node decides its kind.
        if (uiElement == null && uiElements == null && contentElement == null) {
            FormNode valueTag = retrieveChild("value");
            List<FormNode> valueTagChildren;
            if (valueTag != null && (valueTagChildren = valueTag.retrieveChildren()) != null &&
                    valueTagChildren.size() > 0) {

                FormNode contentElementTag = valueTagChildren.get(0);
                String contentElementName = contentElementTag.retrieveName();

                if (contentElementName.equalsIgnoreCase("rectangle")) {
                    this.contentElement =
                            new RectangleElement(contentElementTag, getElementArea(contentArea), document);
                }
                else if (contentElementName.equalsIgnoreCase("line")) {
                    this.contentElement = new LineElement(contentElementTag, getElementArea(contentArea), document);
                }
                else if (contentElementName.equalsIgnoreCase("image")) {
                    this.contentElement = createImageContentElement(contentElementTag);
                }

                // Checked separately from the chain above; it only applies when the first value
                // child is an arc.
                if (contentElementName.equalsIgnoreCase("arc")) {
                    this.contentElement = new ArcElement(contentElementTag, getElementArea(contentArea), document);
                }
            }

            // Text is the fallback for any other value kind, or for no value node. It is laid out
            // over getTextArea, which each subclass defines.
            if (contentElement == null) {
                this.contentElement = createTextContentElement();

                // createTextContentElement returns null when the formatted value is an empty
                // string or neither a string nor a list, and then no content element exists.
                if (contentElement != null) {
                    ((TextElement) contentElement).createColumnText(this.getTextArea());
                }
            }
        }
    }

    /**
     * init caption element
     */
    protected
    void createCaptionElement() {
        // Only a caption child that is a CaptionElement counts. It is placed against the full
        // content area before content elements are sized against the remaining space.
        JsNode caption = this.getChild("caption");
        if (caption instanceof CaptionElement) {
            captionElement = (CaptionElement) caption;
            captionElement.place(contentArea, flattenerContext);
        }
    }

    /**
     * Creates TextElement from text tag if appropriate
     *
     * @return TextElement objects
     */
    protected
    TextElement createTextContentElement() {
        Object formatRawValue = this.getFormattedValue();
        TextElement textElement = null;

        // An empty string yields no text element; a list is used as prepared rich-text elements.
        if (formatRawValue instanceof String && !((String) formatRawValue).isEmpty()) {
            textElement = new TextElement(template, this, getElementArea(contentArea), document,
                    (String) formatRawValue, flattenerContext);
        }
        else if (formatRawValue instanceof List) {
            textElement = new TextElement(template, this, getElementArea(contentArea), document,
                    (List<Element>) formatRawValue, flattenerContext);
        }

        // Case when related Field has heading role which was set to the text content element
        if (textElement != null && this.role != null && this.role.toString().matches("/H[1-6]")) {
            ArrayList<Element> content = textElement.getContent();
            if (content.size() > 0 && content.get(0) instanceof IAccessibleElement) {
                ((IAccessibleElement) content.get(0)).setRole(this.role);
                // The heading role moves to the first paragraph, and the field becomes a DIV,
                // which in initLayout removes the field's own tag unless its caption is tagged.
                this.role = PdfName.DIV;
            }
        }
        return textElement;
    }

    /**
     * For a non-empty string value with a template, lays the text out in the margin-reduced choice
     * list rectangle; other values fall back to the general text element over the caption-free
     * area.
     */
    protected
    TextElement createChoiceListTextContentElement(FormNode uiElementTag, XFARectangle textElementRect) {
        Object formatRawValue = this.getFormattedValue();

        if (formatRawValue instanceof String && !((String) formatRawValue).isEmpty() && this.template != null) {
            return new TextElement(this.template, this, textElementRect, document, (String) formatRawValue,
                    flattenerContext);
        }
        else {
            return createTextContentElement();
        }
    }

    /**
     * Creates Image element from Image tag if appropriate
     *
     * @return ImageElement object
     */
    protected
    ImageElement createImageContentElement(FormNode elementTag) {

        // Uses the unformatted raw value, since image data is not passed through the format
        // resolver.
        Object rawValue = this.getRawValue();
        Image img = null;

        if (rawValue instanceof String) {
            String imageData = (String) rawValue;
            // Base64 is assumed unless the tag's transferEncoding says otherwise; the comparison
            // ignores case.
            String transferEncoding = "base64";
            String transferEncodingFromTag = elementTag.retrieveAttribute("transferEncoding");
            if (transferEncodingFromTag != null) {
                transferEncoding = transferEncodingFromTag;
            }

            try {
                if ("base64".equalsIgnoreCase(transferEncoding)) {
                    byte[] buf = Base64.decode(imageData);
                    if (buf != null) {
                        img = Image.getInstance(buf);
                    }
                }
                else {
                    // Any other encoding uses the string's bytes in the platform default charset
                    // as the image data.
                    img = Image.getInstance(imageData.getBytes());
                }
            } catch (IOException | BadElementException ignored) {
            }
        }

        // Decoding or image failures leave img null, and the ImageElement is still created without
        // an image.
        if (img != null) {
            String alternateText = getAlternateText();
            if (alternateText == null || alternateText.length() == 0) {
                // Falls back to the word "image" so that the image always carries an /Alt entry.
                alternateText = "image";
            }
            img.setAccessibleAttribute(PdfName.ALT, new PdfString(alternateText));
        }

        return new ImageElement(elementTag, getElementArea(contentArea), document, img);
    }

    /**
     * Initializes the raw value from the template 'value' node
     */
    @SuppressWarnings("unchecked")
    public
    void initValues() {
        // Chooses the raw value in order: HTML rich text from exData, then a referenced image
        // re-encoded as base64, then the first text content of the value node's first child.
        Object value = null;

        FormNode valueNode = retrieveChild("value");
        if (valueNode != null) {
            FormNode exDataNode;
            // When exData exists, the image branch is skipped; exData with any content type other
            // than text/html leaves value null for the fallback below.
            if ((exDataNode = valueNode.retrieveChild("exData")) != null) {
                String contentTypeValue = exDataNode.retrieveAttribute("contentType");
                if ("text/html".equals(contentTypeValue)) {
                    value = exDataNode.retrieveRichText();
                }
            }
            else {
                FormNode imageNode;
                if ((imageNode = valueNode.retrieveChild("image")) != null) {
                    String imgHref = imageNode.retrieveAttribute("href");
                    if (imgHref != null) {
                        // The href is resolved through the context to a PDF object; only a stream
                        // yields bytes, and its contents are stored as a base64 string so that
                        // image decoding can treat it like inline data.
                        PdfObject imgStream = PdfReader.getPdfObject(flattenerContext.getImage(imgHref));
                        if (imgStream instanceof PRStream) {
                            try {
                                value = Base64.encodeBytes(PdfReader.getStreamBytes((PRStream) imgStream));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Fallback for plain values: the first string of the first child, for example the text
            // of an integer or text node.
            if (value == null && valueNode.retrieveChildren().size() != 0) {
                FormNode textNode = valueNode.retrieveChildren().get(0);
                if (textNode != null) {
                    List<String> content = textNode.retrieveContent();
                    if (content != null && content.size() > 0) {
                        value = content.get(0);
                    }
                }
            }
        }

        // Always called, so a missing value sets rawValue to null, and a data value node gets the
        // same value.
        this.setRawValue(value);
    }

    /**
     * Sets 'rawValue' and possibly main data node 'value' attribute to Object value (JavaScript Proxy support)
     *
     * @param rawValue raw value
     */
    @Override
    public
    void setRawValue(Object rawValue) {
        // Only strings are normalised; lists and other objects are stored as given.
        if (rawValue != null && rawValue instanceof String) {
            rawValue = normalizeRawValueString((String) rawValue, template.getChild("value", "", false));
        }

        // Keeps the bound data value node in step, so that script reading the data sees the same
        // value.
        if (this.data != null && this.data.getNode() instanceof JsDataValue) {
            this.data.getNode().defineProperty("value", rawValue);
        }

        defineProperty("rawValue", rawValue);
    }

    /**
     * Returns normalized raw value
     *
     * @param value    raw value
     * @param valueTag template 'value' tag
     * @return normalized value object
     */
    protected
    Object normalizeRawValueString(String value, Tag valueTag) {
        // Returns the string unchanged unless the template value is integer, decimal or float, or
        // the widget is numericEdit; in those cases the parsed number is returned, or null when
        // parsing fails.
        Object valueObj = value;
        // The locale comes from the template's own locale attribute; unlike getFormattedValue, no
        // configured default overrides it.
        String localeName = template.getAttributes().get("locale");
        XFALocale locale = flattenerContext.getLocaleResolver().getLocale(localeName);

        boolean numberShouldBeNormalized = false;
        Map<String, String> valueContentTagAttributes = null;

        if (valueTag != null && valueTag.hasChildren()) {
            Tag valueContentTag = valueTag.getChildren().get(0);
            if (valueContentTag != null) {
                String valueTagName = valueContentTag.getName();
                // The value type's attributes are kept only for these numeric kinds; a numericEdit
                // with another value type parses without them.
                if ("integer".equals(valueTagName) || "decimal".equals(valueTagName) ||
                        "float".equals(valueTagName)) {
                    numberShouldBeNormalized = true;
                    valueContentTagAttributes = valueContentTag.getAttributes();
                }
            }
        }

        Tag uiTag = template.getChild("ui", "", false);
        if (uiTag != null && uiTag.getChildren() != null && uiTag.getChildren().size() > 0) {
            Tag uiElementTag = uiTag.getChildren().get(0);
            String uiElementName = uiElementTag.getName();

            if (uiElementName.equalsIgnoreCase("numericEdit")) {
                numberShouldBeNormalized = true;
            }
        }

        if (numberShouldBeNormalized) {
            FormatResolver.NumberParseResult numberParseResult =
                    flattenerContext.getFormatResolver().parseNumber(value, this.inputParsingPattern, locale);

            // fracDigits "-1" asks for the input's own precision, so the parser's count of
            // fractional digits is saved for getFormattedValue to use.
            if (numberParseResult != null && valueContentTagAttributes != null &&
                    "-1".equals(valueContentTagAttributes.get("fracDigits"))) {
                this.originalNumberOfFractionalDigitsInRawValue = numberParseResult.getNumberOfFractionalDigits();
            }
            // A failed parse stores null as the raw value instead of the original string.
            valueObj = numberParseResult != null ? numberParseResult.getNumber() : null;
        }
        return valueObj;
    }

    /**
     * Gets TextArea of element depending on caption and buttons etc
     *
     * @return text area
     */
    protected abstract
    XFARectangle getTextArea();

    /**
     * Modify the height of the content area
     *
     * @param newHeight
     */
    @Override
    protected
    void adjustContentAreaHeight(float newHeight) {
        // After the height changes, every element is discarded and rebuilt, because each was sized
        // against the old content area.
        super.adjustContentAreaHeight(newHeight);
        captionElement = null;
        contentElement = null;
        uiElement = null;
        uiElements = null;
        // A fresh transformation prevents rotation or offsets from the previous layout being
        // applied twice.
        transformation = new AffineTransform();
        initLayout();
        adjustLayout();
    }

    /**
     * Skips the work unless the layout is marked out of date or forced; otherwise rebuilds the
     * content area from scratch, applies margins, clears all elements and lays out again.
     */
    @Override
    public
    void relayout(boolean forceLayout) {
        if (!layoutOutOfDate && !forceLayout) {
            return;
        }

        initContentArea(null, null);
        applyMargins(contentArea);
        // Elements are cleared before initLayout, because the create methods only add elements and
        // createContentElement skips value content when any element is already set.
        captionElement = null;
        contentElement = null;
        uiElement = null;
        uiElements = null;
        transformation = new AffineTransform();
        initLayout();
        adjustLayout();
        // Cleared only after a full rebuild, so a later call without forcing does nothing.
        layoutOutOfDate = false;
    }

    /**
     * Modify the bottom ury position of the content area
     *
     * @param ury new ury
     */
    @Override
    protected
    void adjustContentAreaUry(float ury) {
        // Moves the top of the widget or content rectangle, keeping its bottom fixed. For example,
        // ury 500 and height 200 moved to 450 give height 150.
        XFARectangle elementRect = null;

        if (uiElement != null) {
            elementRect = uiElement.getElementRec();
        }
        else if (contentElement != null) {
            elementRect = contentElement.getElementRec();
        }

        if (elementRect != null) {
            float prevHeight = elementRect.getHeight();

            float currentUry = elementRect.getUry();
            elementRect.setUry(ury);

            elementRect.setHeight(prevHeight - (currentUry - ury));
        }
        // Also runs when there is no widget or content element, recomputing the union from the
        // caption and the area.
        adjustContentArea();
    }

    /**
     * Checks if elements is partially or fully position
     *
     * @return boolean result
     */
    @Override
    protected
    boolean isPositionedPartially() {
        // True for both partial and full placement; NO_CONTENT and an element never placed give
        // false.
        return (positionState == PositionResult.State.CONTENT_PART || positionState ==
                PositionResult.State.FULL_CONTENT);
    }

    /**
     * Returns formatted value (result of 'value' property get accessor in JavaScript)
     *
     * @return formatted value object
     */
    @Override
    @SuppressWarnings("unchecked")
    public
    Object getFormattedValue() {
        // Rich-text lists are returned as they are; other values go through the format resolver,
        // and null from it becomes an empty string.
        Object rawValueObj = getRawValue();
        if (rawValueObj instanceof List) {
            return rawValueObj;
        }

        FormatResolver.FormatType formatType = null;
        // The first value child sets the format type; text values are only truncated here and are
        // not given a type.
        Tag valueTag = template.getChild("value", "", false);
        Tag textTag = null;
        Tag contentElementTag = null;
        if (valueTag != null && valueTag.getChildren() != null && valueTag.getChildren().size() > 0) {
            contentElementTag = valueTag.getChildren().get(0);
            String contentElementName = contentElementTag.getName();
            if (contentElementName.equalsIgnoreCase("float")) {
                formatType = FormatResolver.FormatType.FLOAT;
            }
            else if (contentElementName.equalsIgnoreCase("integer")) {
                formatType = FormatResolver.FormatType.INTEGER;
            }
            else if (contentElementName.equalsIgnoreCase("date")) {
                formatType = FormatResolver.FormatType.DATE;
            }
            else if (contentElementName.equalsIgnoreCase("dateTime")) {
                formatType = FormatResolver.FormatType.DATE_TIME;
            }
            else if (contentElementName.equalsIgnoreCase("time")) {
                formatType = FormatResolver.FormatType.TIME;
            }
            else if (contentElementName.equals("text") && rawValueObj instanceof String) {
                String rawValue = (String) rawValueObj;
                textTag = valueTag.getChildren().get(0);
                Map<String, String> attributes = textTag.getAttributes();
                if (attributes != null) {
                    String maxCharsValue = attributes.get("maxChars");
                    if (maxCharsValue != null) {
                        // maxChars cuts the text to at most that many characters. For example,
                        // "abcdefgh" with maxChars 5 becomes "abcde"; a shorter value is left
                        // whole.
                        int maxChars = Integer.parseInt(maxCharsValue);
                        maxChars = Math.min(maxChars, rawValue.length());
                        rawValueObj = rawValue.substring(0, maxChars);
                    }
                }
            }
        }

        Tag uiTag = null;
        String uiElementName = null;
        uiTag = template.getChild("ui", "", false);
        if (uiTag != null && uiTag.getChildren() != null && uiTag.getChildren().size() > 0) {
            Tag uiElementTag = uiTag.getChildren().get(0);
            uiElementName = uiElementTag.getName();
            // The widget overrides the type set by the value: numericEdit always formats as float.
            if (uiElementName.equalsIgnoreCase("numericEdit")) {
                formatType = FormatResolver.FormatType.FLOAT;
            }
            else if (uiElementName.equalsIgnoreCase("dateTimeEdit")) {
                // dateTimeEdit defaults to date-time, narrowed to date or time when the value node
                // holds a date or time child.
                formatType = FormatResolver.FormatType.DATE_TIME;
                FormNode valueNode = this.retrieveChild("value");

                if (valueNode != null) {
                    if (valueNode.retrieveChild("date") != null) {
                        formatType = FormatResolver.FormatType.DATE;
                    }
                    else if (valueNode.retrieveChild("time") != null) {
                        formatType = FormatResolver.FormatType.TIME;
                    }
                }
            }
        }
        // The first content string of format/picture is the display pattern; without one, the
        // pattern stays null.
        String pattern = null;
        if (template.getChild("format", "") != null) {
            Tag format = template.getChild("format", "");
            if (format.getChild("picture", "") != null) {
                List<String> pictureClause = ((XFATemplateTag) (format.getChild("picture", ""))).getContent();
                if (pictureClause != null && pictureClause.size() > 0) {
                    pattern = pictureClause.get(0);
                }
            }
        }

        String rawValue;
        // With no value and no pattern there is nothing to format, and the result is the empty
        // string.
        if (rawValueObj == null && pattern == null) {
            rawValue = null;
        }
        else {
            String localeName = template.getAttributes().get("locale");
            ConfigResolver configResolver = flattenerContext.getConfigResolver();
            // A configured default locale replaces the template's locale attribute.
            if (configResolver != null && configResolver.getDefaultAcrobatLocale() != null) {
                localeName = configResolver.getDefaultAcrobatLocale();
            }

            Map<String, String> attributes = null;

            if (contentElementTag != null && contentElementTag.getAttributes() != null &&
                    contentElementTag.getAttributes().size() > 0) {
                // Attributes are copied, so the fracDigits substitution below does not alter the
                // template tag.
                attributes = new HashMap<String, String>(contentElementTag.getAttributes());

                // fracDigits "-1" is replaced by the precision recorded when the raw value was
                // parsed. For example, a recorded 3 turns "-1" into "3".
                if ("-1".equals(attributes.get("fracDigits")) && originalNumberOfFractionalDigitsInRawValue != null) {
                    attributes.put("fracDigits", originalNumberOfFractionalDigitsInRawValue.toString());
                }
            }

            rawValue = flattenerContext.getFormatResolver()
                    .resolve(rawValueObj, pattern, this.inputParsingPattern, formatType, localeName, attributes);
        }

        return rawValue != null ? rawValue : "";
    }

    /**
     * Executes and returns template 'calculate' property script result
     *
     * @return execution result
     */
    @Override
    public
    Object execCalculate() {
        Object result = super.execCalculate();
        if (result != null) {
            // A non-null script result goes through setRawValue, so numeric results are normalised
            // and the data node is updated.
            this.setRawValue(result);
        }
        // Returns the stored raw value, so a null script result keeps the previous value.
        return getRawValue();
    }

    /**
     * Empty string when there is no caption, including after position(canvas, box) has drawn and
     * cleared it.
     */
    @Override
    protected
    String getCaptionText() {
        if (captionElement == null) {
            return "";
        }
        return captionElement.getCaptionText();
    }
}
