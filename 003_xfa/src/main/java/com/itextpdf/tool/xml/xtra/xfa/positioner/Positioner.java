package com.itextpdf.tool.xml.xtra.xfa.positioner;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.AccessibleElementId;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.interfaces.IAccessibleElement;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.css.CssUtils;
import com.itextpdf.tool.xml.xtra.xfa.XFAFlattener;
import com.itextpdf.tool.xml.xtra.xfa.element.BorderDrawer;
import com.itextpdf.tool.xml.xtra.xfa.element.BreakConditions;
import com.itextpdf.tool.xml.xtra.xfa.element.ContentArea;
import com.itextpdf.tool.xml.xtra.xfa.element.KeepConditions;
import com.itextpdf.tool.xml.xtra.xfa.element.OverflowConditions;
import com.itextpdf.tool.xml.xtra.xfa.element.PageArea;
import com.itextpdf.tool.xml.xtra.xfa.element.PositionResult;
import com.itextpdf.tool.xml.xtra.xfa.js.JsContainer;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataGroup;
import com.itextpdf.tool.xml.xtra.xfa.js.JsDataValue;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTree;
import com.itextpdf.tool.xml.xtra.xfa.js.ScriptString;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.DataTag;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFARectangle;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class represents tags <code>&lt;subform&gt;</code>, <code>&lt;subformSet&gt/</code>
 * <code>&lt;field&gt</code>, <code>&lt;exclGroup&gt</code>, <code>&lt;broker&gt</code>
 * <code>&lt;draw&gt</code>. Almost all contents of XFA layout page
 * are <code>Positioned</code> on page canvas.
 */
public abstract class Positioner extends JsContainer implements
		IAccessibleElement {

	/**
	 * Template tag associated to this <code>Positioner</code>. 
	 */
	protected XFATemplateTag template;

	/**
	 * Data tag associated to this <code>Positioner</code>. 
	 */
	protected DataTag data;

    /**
     * Content area is a rectangle which is explicitly or implicitly specified
     * in template for subforms, fields, and draw tags. This area contains
     * physical size (width and height) and absolute position of contents
     * relative to pages coordinates.
     * 
     */
	public XFARectangle contentArea;

    /**
     * Parent subform (not subformSet) in template
     */
	protected Positioner parent;

	/**
	 * Holds only Positioner children, in insertion order. The previous-sibling lookups and the
	 * layout flow depend on this order.
	 */
	protected List<Positioner> childElements = new ArrayList<Positioner>();

    /** The instance of <code>BreakConditions</code>. Used for storing break conditions. */
	protected BreakConditions breakConditions = null;

	protected KeepConditions keepConditions = null;
	protected OverflowConditions overflowConditions;

	protected AffineTransform transformation = new AffineTransform();

	protected PdfName role;
	protected AccessibleElementId id;
	protected HashMap<PdfName, PdfObject> accessibleAttributes;
	protected PdfContentByte canvas;
	protected boolean isEmpty = true;
	protected boolean isContentTagged = false;
	protected boolean isTagged = false;
	protected Integer startPageNumber = null;
	protected Integer endPageNumber = null;
	
	protected FormNode assistTag = null;	
	protected boolean layoutOutOfDate = false;
	protected HashSet<Tag> overflowedContentAreas;	
	protected PositionResult.State positionState = PositionResult.State.NO_CONTENT;
	
	public boolean buildNextInstance;	
	
	/**
	 * Comparator which compares two positioners according to their absolute
	 * positions. The comparator is used to sort the positioners on page
	 * from top to bottom and from left to right.
	 *
	 */
	public class PositionedLayoutComparator implements Comparator<Positioner> {
		public int compare(Positioner o1, Positioner o2) {
			// Hidden positioners sort after all others, and invisible or zero-sized ones sort
			// after visible ones. This is an inner class, so each instance needs an enclosing
			// Positioner.
			if (o1.isHidden()) {
				if (o2.isHidden()) {
					return 0;
				}
				return 1;
			} else {
				if (o2.isHidden()) {
					return -1;
				}
			}
			
			XFARectangle bbox = o1.getBBox();
			XFARectangle neighborBbox = o2.getBBox();
			
			boolean visible = o1.isVisible() && XFAUtil.gt(bbox.getHeight(), 0) && XFAUtil.gt(bbox.getWidth(), 0);
			boolean neighborVisible = o2.isVisible() && XFAUtil.gt(neighborBbox.getHeight(), 0) && XFAUtil.gt(neighborBbox.getWidth(), 0);
			
			if (!visible) {
				if (neighborVisible) {
					return 1;
				}
				return 0;
			} else if (!neighborVisible) {
				return -1;
			}
			
			// Rows are compared with a tolerance a little under half the smaller height. For
			// heights 22 and 44 it is 10, so bottoms 5 apart count as the same row and the later
			// tests decide.
			float yDeviation = Math.min(bbox.getHeight() / 2.2f, neighborBbox.getHeight() / 2.2f);
			float lly = bbox.getUry() - bbox.getHeight();
			float neighborLly = neighborBbox.getUry() - neighborBbox.getHeight();
			// Boxes that share no vertical range are ordered only by top edge, higher first,
			// because PDF y grows upward.
			boolean yIntersects = XFAUtil.gte(bbox.getUry(), neighborLly) && XFAUtil.lte(lly, neighborBbox.getUry());
			if (!yIntersects) {
				if (XFAUtil.gt(bbox.getUry(), neighborBbox.getUry())) {
					return -1;
				}
				return 1;
			}
			
			// Overlapping boxes whose bottoms differ by more than the tolerance are in different
			// rows, and the one with the higher bottom comes first.
			if (XFAUtil.gt(Math.abs(lly - neighborLly), yDeviation)) {
				if (lly > neighborLly) {
					return -1;
				}
				return 1;
			}
			
			if (XFAUtil.gt(Math.abs(bbox.getUry() - neighborBbox.getUry()), yDeviation)) {
				if (bbox.getUry() > neighborBbox.getUry()) {
					return -1;
				}
				return 1;
			}
			
			float urx = bbox.getLlx() + bbox.getWidth();
			float neighborUrx = neighborBbox.getLlx() + neighborBbox.getWidth();
			// Within one row, boxes that do not overlap horizontally are ordered left to right.
			// Overlapping ones fall through to right edge, then left edge, then bottom, then top.
			boolean xIntersects = XFAUtil.gte(urx, neighborBbox.getLlx()) && XFAUtil.lte(bbox.getLlx(), neighborUrx);
			if (!xIntersects) {
				if (XFAUtil.lt(bbox.getLlx(), neighborBbox.getLlx())) {
					return -1;
				}
				return 1;
			}
			
			if (!XFAUtil.equal(urx, neighborUrx)) {
				if (urx < neighborUrx) {
					return -1;
				}
				return 1;
			}

			if (!XFAUtil.equal(bbox.getLlx(), neighborBbox.getLlx())) {
				if (bbox.getLlx() < neighborBbox.getLlx()) {
					return -1;
				}
				return 1;
			}
			
			if (!XFAUtil.equal(lly, neighborLly)) {
				if (lly > neighborLly) {
					return -1;
				}
				return 1;
			}
			
			if (!XFAUtil.equal(bbox.getUry(), neighborBbox.getUry())) {
				if (bbox.getUry() > neighborBbox.getUry()) {
					return -1;
				}
				return 1;
			}
			
			return 0;
		}
	}
	
	/**
	 * Comparator which compares two positioner according to their row layout ordering.
	 *
	 */
	public class RowLayoutComparator implements Comparator<Positioner> {	    
	    /**
	     * A content positioner sorts after a subform positioner, and any non-content positioner
	     * sorts before a content one. Other pairs compare equal, so a stable sort keeps their list
	     * order.
	     */
	    public int compare(Positioner o1, Positioner o2) {
	        if (o1 instanceof ContentPositioner) {
	            if (o2 instanceof SubFormPositioner)
	                return 1;
	        } else {
	            if (o2 instanceof ContentPositioner)
                    return -1;
	        }
	        return 0;
	    }
	}
	
	
	/**
	 * Constructor for <code>Positioner</code>
	 * 
	 * @param tag			this <code>Positioner</code>'s corresponding XFA template tag
	 * @param data			this <code>Positioner</code>'s corresponding data XML tag
	 * @param context		flattener context
	 * @param parentNode	this <code>Positioner</code>'s parent <code>JsNode</code>
	 */
	public Positioner(XFATemplateTag tag, DataTag data, FlattenerContext context, JsNode parentNode) {
		super(tag, parentNode);
		
		template = tag;
		flattenerContext = context;
		parent = parentNode instanceof Positioner ? (Positioner)parentNode : null;
			
		this.data = data;

		
		protoTemplate = UNIVERSAL_PROTOTYPE_ROOT.getChild(tag.getName(), "");
		
		if (parent != null) {
		    // A child starts on its parent's start page until set otherwise.
		    startPageNumber = parent.getStartPageNumber();
		} 
		
		Tag keep = template.getChild("keep", "");
		if (keep != null) {
			keepConditions = new KeepConditions(keep);
		}
	}
	
	/**
	 * Checks whether subform rotates independently and returns its rotation angle.
	 * @return rotation angle
	 */
	public Integer getIndependentRotation() {
	    Integer independentRotation = null;
	    String rotate = null;
        // An independent rotation exists only under a row parent with a rotate attribute. The
        // value must be a whole number, or Integer.valueOf throws NumberFormatException.
        if (parent != null && "row".equals(parent.getLayout()) &&
            (rotate = retrieveAttribute("rotate")) != null) {            
            independentRotation = Integer.valueOf(rotate);
        }
	    return independentRotation;
	}
	
	
	/**
	 * Absolutely position template tag and its children on page canvas. First, the method
	 * recursively calls itself for tag's children and then positions the tag relative to
	 * its children.
	 * 
	 * @param parentLlx						parent's lower-left x coordinate on page
	 * @param parentUry						parent's upper-right y coordinate on page
	 */	 
	public void place(Float parentLlx, Float parentUry) {
		
		//if table cell is changing rows allow it to exceed page width
		boolean dynamicTableLayout = false;
		TableLayoutManager tableLayoutManager = null;
		
		if (parent != null) {
			Tag overflow = null;
			String layout = parent.getLayout();
			// Overflow and break tags are read only under tb and lr-tb parents, and overflow takes
			// precedence. The parent's conditions are passed down even when this tag has neither.
			if ("tb".equals(layout) || "lr-tb".equals(layout)) {				
				overflow = template.getChild("overflow", "");
				if (overflow == null) {
				    overflow = template.getChild("break", "");
				} 
			}
			if (overflow != null || parent.getOverflowConditions() != null) {
				overflowConditions = new OverflowConditions(overflow, flattenerContext, parent.getOverflowConditions(), this);
			}
		}
		
		initContentArea(parentLlx, parentUry);
		
		if ("table".equals(getLayout())) {
		    tableLayoutManager = new TableLayoutManager(this);
		    if (TableLayoutManager.isDynamicTableLayout(this.retrieveAttribute("columnWidths")))
		        dynamicTableLayout = true;
	        else 
	            tableLayoutManager.preprocessHorizontalCellLayout();
		}

	
		// From here on contentArea holds the inner area, and getBBox adds the insets back.
		applyMargins(contentArea);
		
		initLayout();
		
		// A dynamic table is laid out once by initLayout; then its columns are preprocessed and
		// relayout runs again.
		if (dynamicTableLayout) {
		    // rebuild table for dynamic layout
		    tableLayoutManager.preprocessHorizontalCellLayout();
		    relayout(true);
		}
		
		adjustLayout();
		
		// The layout is marked current only after adjustLayout has finished.
		layoutOutOfDate = false;        
	}
	
	/**
	 * Absolutely position template tag and its children on page canvas
	 * at coordinates (0, 0).
	 */	
	public void place() {
		place(null, null);
	}	
	/**
	 * Initialize positioner using template attributes (x, y, w, h, and etc.).
	 * 
	 * @param parentLlx parent's lower-left x coordinate on page
	 * @param parentUry parent's upper-right y coordinate on page
	 */
	public void initContentArea(Float parentLlx, Float parentUry) {
        Float x = 0f;
        // A positioner whose own layout is row ignores its x attribute and starts at 0.
        if (!"row".equals(getLayout())) {
            x = XFAUtil.parseFloat(retrieveAttribute("x"));
            if (x == null) {
                x = 0f;
            }
        }
        Float y = XFAUtil.parseFloat(retrieveAttribute("y"));
        if (y == null) {
            y = 0f;
        }
        Float w = XFAUtil.parseFloat(retrieveAttribute("w"));
        Float h = XFAUtil.parseFloat(retrieveAttribute("h"));
        
        contentArea = new XFARectangle(x, y, w, h);
        
        // Min and max limits are read only for a dimension that has no fixed value. A null width
        // or height is left open for later layout.
        if (w == null) {
            Float minW = XFAUtil.parseFloat(retrieveAttribute("minW"));
            contentArea.setMinW(minW);
            Float maxW = XFAUtil.parseFloat(retrieveAttribute("maxW"));
            contentArea.setMaxW(maxW);
        }
        if (h == null) {
            Float minH = XFAUtil.parseFloat(retrieveAttribute("minH"));
            contentArea.setMinH(minH);
            Float maxH = XFAUtil.parseFloat(retrieveAttribute("maxH"));
            contentArea.setMaxH(maxH);
        }
        
        String layout = getLayout();
        String parentLayout = null;
        XFARectangle parentContentArea = null;
        Positioner previousPositionerInLayout = null;
        
        if (parent != null) {
        	parentLayout = parent.getLayout();
            previousPositionerInLayout = parent.getPreviousPositionerInLayout(this, layout);
            parentContentArea = parent.getContentArea();
            
            // With a parent present, its content area always replaces the coordinates passed in,
            // so the arguments matter only for a positioner without a parent.
            parentLlx = parentContentArea.getLlx();
            parentUry = parentContentArea.getUry();
        }
        
        
        // initialize subform and field positions
        if ("tb".equals(parentLayout)) {
        	
            if (previousPositionerInLayout != null) {
                XFARectangle previuosBBox = previousPositionerInLayout.getBBox();
                contentArea.setUry(
                		previuosBBox.getUry() - previuosBBox.getHeight());                
            } else {
                contentArea.setUry(parentContentArea.getUry());
            }
            
            contentArea.setLlx(0f); 
            
        } else if ("table".equals(parentLayout) || "row".equals(layout)) {
        	
            if (previousPositionerInLayout != null) {
                XFARectangle previuosBBox = previousPositionerInLayout.getBBox();                
                contentArea.setUry(previuosBBox.getUry() - previuosBBox.getHeight());
                contentArea.setLlx(0f);                
            } else {
                contentArea.setUry(parentUry);
            }            
                            
        } else if ("row".equals(parentLayout)) {
        	
            contentArea.setUry(parentContentArea.getUry());
            
            //row children of table should be unconstrained in width,                    
            if (this instanceof SubFormPositioner && childElements.size() > 1) {   
                if ("tb".equals(layout)) {                
                	
                    // check original width from template to determine if 
                    // subform is to be made non-constraint.                     
                    Float originalWidth = XFAUtil.parseFloat(template.retrieveAttribute("w"));
                    // The table is the grandparent positioner, or the row template's parent node
                    // when the row has no positioner grandparent.
                    FormNode tableNode = (parent.parent != null) ? parent.parent : parent.template.retrieveParent();

                    if (tableNode != null) {
                    	
                        Float columnWidthAllegedWidth = 
                        	TableLayoutManager.getNthColumnWidth(tableNode.retrieveAttribute("columnWidths"), parent.childElements.indexOf(this));                                          
                        
                        // check if deviating from columnWidth
                        if ((originalWidth == null)
                                || (columnWidthAllegedWidth != null && Math.abs(originalWidth - columnWidthAllegedWidth) > 0.001)) {                        	
                        	int nullWidths = 0;
                        	int differentThanColumnWidths = 0;
                            
                            for (Positioner p : childElements) {                            	
                            	if (p.retrieveAttribute("w") == null) {
                            		nullWidths++;                            		
                            	} else if (!XFAUtil.parseFloat(p.retrieveAttribute("w")).equals(
                            			TableLayoutManager.getNthColumnWidth(tableNode.retrieveAttribute("columnWidths"), parent.childElements.indexOf(this)))) {
                            		differentThanColumnWidths++;
                            	}
                            }
                            
                            if (nullWidths == childElements.size() || differentThanColumnWidths != 0) {                          
                                contentArea.setHeight(null);
                            }
                        }
                        
                    }
                    
                } else if (!"position".equals(layout)) {
                    // make row free of constraints in height
                    contentArea.setHeight(null);
                }
            }
            
        } else if ("lr-tb".equalsIgnoreCase(parentLayout)) {
            
            if (previousPositionerInLayout != null) {
                XFARectangle previuosBBox = previousPositionerInLayout.getBBox();
                
                // Same-line test. The child stays on the previous child's line when either width
                // is unknown, or when the previous right edge plus its own width overshoots the
                // parent's right edge by less than 0.01. Example: parent llx 36 and width 540
                // (right edge 576), previous llx 400 and width 150, own width 20 gives
                // 400+150+20-576 = -6, so llx becomes 550-36 = 514, and the final offset turns
                // that back into 550. With own width 100 the overshoot is 74 and the child wraps
                // to a new line.
                if ((parentContentArea.getWidth() == null) || (contentArea.getWidth() == null)
                        || ((previuosBBox.getLlx() + previuosBBox.getWidth() + contentArea.getWidth())
                                - parentContentArea.getLlx() - parentContentArea.getWidth() < 0.01)) {                
                
                    contentArea.setUry(previuosBBox.getUry());
                    // parentLlx is subtracted here because it is added back after all branches.
                    contentArea.setLlx(previuosBBox.getLlx() + previuosBBox.getWidth() - parentLlx);
                
				} else {
					float lly = previuosBBox.getUry() - previuosBBox.getHeight();

					// The search starts two before this child, skipping the sibling normally used
					// as the previous one, whose bottom already seeds lly. The new line starts
					// below the lowest visible earlier sibling. If this child is not in the list,
					// indexOf gives -1 and the loop does nothing.
					for (int i = parent.getChildren().indexOf(this) - 2; i >= 0; i--) {
						Positioner neighborPositioner = parent.getChildren().get(i);
						if (!neighborPositioner.isHidden()) {
							XFARectangle neighborBBox = neighborPositioner.getBBox();
							float neighborsLly = neighborBBox.getUry()
									- neighborBBox.getHeight();							
							if (lly > neighborsLly) {
								lly = neighborsLly;
							}
						}
					}

					contentArea.setUry(lly);
					contentArea.setLlx(0f);                    
                
				}
            } else {
                contentArea.setUry(parentContentArea.getUry());
                contentArea.setLlx(0f); 
            }
            
        } else {
            // In a positioned layout, y is an offset down from the parent's top. Parent top 792
            // and y 72 give ury 720.
            if (parentUry != null) {
                Float uryOffset = contentArea.getUry();
                if (uryOffset != null) {
                    contentArea.setUry(parentUry - uryOffset);
                }
            }
        }
        
        // Every branch leaves llx relative to the parent, and this step makes it absolute.
        // Example: parentLlx 36 and x 10 give 46.
        if (parentLlx != null) {
            Float llxOffset = contentArea.getLlx();
            if (llxOffset != null) {
                contentArea.setLlx(parentLlx + llxOffset);
            }
        }
    }
    
	
	
	/**
	 * Returns child positioners in script execution order for specified activity or reference.
	 * Currently the children are returned in their original order.
	 * 
	 * @param activity
	 * @param ref
	 * @return {@link ArrayList} containing a copy of the child positioners
	 */
	private List<Positioner> getChildPositionersInScriptExecutionOrder(String activity, String ref) {
		//TODO: order children accordingly
		return new ArrayList<Positioner>(childElements);		
	}

	/**
	 * Collects all descendants of this positioner in post-order (children first),
	 * followed by this positioner itself.
	 * 
	 * @param executionOrder	list the positioners are added to
	 */
	private void collectPositionersInStraightExecutionOrderRecursively(List<Positioner> executionOrder) {
		// Post-order: every child comes before its parent, and this positioner is added last.
		for (Positioner child : childElements) {
			child.collectPositionersInStraightExecutionOrderRecursively(executionOrder);
		}
		executionOrder.add(this);
	}
	
	
	/**
	 * The method recursively executes scripts for given activity from all descendants.
	 * After children scripts execution scripts for this positioner are processed.
	 * 
	 * @param activity			the code for activity which dictates particular events
	 * @param ref				reference to positioner which wants to know about the activity
	 */
	public void execEvent(String activity, String ref) {
		// This positioner becomes the current node for script lookups, and the previous node is
		// put back at the end. Each nested call restores the node it found.
		Positioner previousNode = flattenerContext.getCurrentNode();
		flattenerContext.setCurrentNode(this);              
		
		// The form-wide ready event is handled once from here. The whole subtree is flattened, and
		// each node runs only its own scripts through execOwnEvent, so no node is visited twice.
		if ("ready".equals(activity) && "$form".equals(ref)) {
			
			ArrayList<Positioner> executionOrder = new ArrayList<Positioner>();
			collectPositionersInStraightExecutionOrderRecursively(executionOrder);
						
			// find the first positioner with scripts for this event
			int pos = 0;
			while (pos < executionOrder.size()) {
				Positioner currentPositioner = executionOrder.get(pos);
				// getScriptsByActivity creates a list only when it adds a script, so a non-null
				// result always holds at least one.
				if (currentPositioner.getScriptsByActivity(activity, ref) != null) {						
					int r = executionOrder.size() - 1;					
					// reverse execution order
					for (int l = pos + 1; l < r; l++, r--) {
						Positioner swap = executionOrder.get(l);
						executionOrder.set(l, executionOrder.get(r));
						executionOrder.set(r, swap);
					}
					break;
				}
				pos++;
			}	
			
			for (Positioner currentPositioner : executionOrder) {
				Positioner prev = flattenerContext.getCurrentNode();
				flattenerContext.setCurrentNode(currentPositioner);
				currentPositioner.execOwnEvent(activity, ref);
				flattenerContext.setCurrentNode(prev);
			}
		} else {
			// first, execute children scripts
			List<Positioner> childExecutionOrder = getChildPositionersInScriptExecutionOrder(activity, ref);
	
			// The list iterated here is a copy, so children added while scripts run are not
			// visited in this pass.
			for (Positioner child : childExecutionOrder) {
				child.execEvent(activity, ref);
			}
	
			//then execute this positioner scripts		
			super.execEvent(activity, ref);
		}
		
		flattenerContext.setCurrentNode(previousNode);
	}
	
	
	/**
	 * Executes calculations of all children first and then the calculation
	 * of this positioner.
	 * @return			calculated value
	 */
	public Object execCalculate() {
		Positioner previousNode = flattenerContext.getCurrentNode();
		flattenerContext.setCurrentNode(this);
		// first, execute children scripts
		List<Positioner> childExecutionOrder = getChildPositionersInScriptExecutionOrder(null, null);

		for (Positioner child : childExecutionOrder) {
			child.execCalculate();
		}
		Object result =  super.execCalculate();
		flattenerContext.setCurrentNode(previousNode);
		return result;
	}
	
	/**
	 * Executes validations of all children first and then the validation
	 * of this positioner.
	 */
	public void execValidate() {
		Positioner previousNode = flattenerContext.getCurrentNode();
		flattenerContext.setCurrentNode(this);
		// first, execute children scripts
		List<Positioner> childExecutionOrder = getChildPositionersInScriptExecutionOrder(null, null);

		for (Positioner child : childExecutionOrder) {
			child.execValidate();
		}
		super.execValidate();
		flattenerContext.setCurrentNode(previousNode);
	}

	/**
	 * 
	 * @return this positioner's {@link FlattenerContext}
	 */
	public FlattenerContext getFlattenerContext() {
		return flattenerContext;
	}

	
	/**
	 * Retrieves scripts from this Positioner's template events. An event is matched if it
	 * has no activity or its activity equals <code>activity</code> (ignoring case), and if
	 * <code>ref</code> is null, <code>"undefined"</code> or equals the event's reference.
	 * 
	 *
	 * @see com.itextpdf.tool.xml.xtra.xfa.js.JsContainer#getScriptsByActivity(java.lang.String, java.lang.String)
	 */
	public List<ScriptString> getScriptsByActivity(String activity, String ref) {
		List<ScriptString> scripts = null;
	
		List<Tag> events = template.getChildren("event");
		
		for (Tag currentEvent : events) {
			
			String currentActivity = currentEvent.getAttributes().get("activity");
			String currentRef = currentEvent.getAttributes().get("ref");
						
			if ((currentActivity == null || currentActivity.equalsIgnoreCase(activity))				
				&& (ref == null || "undefined".equals(ref) || ref.equals(currentRef)))
			{
				
				List<Tag> scriptTags = currentEvent.getChildren("script");
				
				for (Tag script : scriptTags) {
					String contentType = script.getAttributes().get("contentType");
					String js = "";
					List<String> content = ((XFATemplateTag)script).getContent();
					if (content != null) {
						for (String js_part : content) {
							js += js_part;
						}
					}
					// Returns null rather than an empty list when nothing matches. Script text
					// parts are joined in order, and contentType may be null.
					if (scripts == null) {
						scripts = new ArrayList<ScriptString>();
					}
					scripts.add(new ScriptString(js, contentType));
				}
			}
		}
		return scripts;
	}
	
	
	@Override
	protected List<ScriptString> getCalculationScripts() {
		List<ScriptString> scripts = null;
		// Only the first calculate child is used; the result is null when it is absent or has no
		// scripts.
		Tag calculate = template.getChild("calculate", "");
		if (calculate != null) {
			
			List<Tag> scriptTags = calculate.getChildren("script");
			
			for (Tag script : scriptTags) {
				String contentType = script.getAttributes().get("contentType");
				String js = "";
				List<String> content = ((XFATemplateTag)script).getContent();
				if (content != null) {
					for (String js_part : content) {
						js += js_part;
					}
				}
				if (scripts == null) {
					scripts = new ArrayList<ScriptString>();
				}
				scripts.add(new ScriptString(js, contentType));
			}
		}
		return scripts;
	}
	
	@Override
	protected List<ScriptString> getValidateScripts() {
		List<ScriptString> scripts = null;
		Tag validate = template.getChild("validate", "");
		if (validate != null) {
			List<Tag> scriptTags = validate.getChildren("script");
			
			for (Tag script : scriptTags) {
				String contentType = script.getAttributes().get("contentType");
				String js = "";
				List<String> content = ((XFATemplateTag)script).getContent();
				if (content != null) {
					for (String js_part : content) {
						js += js_part;
					}
				}
				if (scripts == null) {
					scripts = new ArrayList<ScriptString>();
				}
				scripts.add(new ScriptString(js, contentType));
			}
		}
		return scripts;
	}
	
	
	
	/**
	 * Method does every necessary preparation to positioner layout relatively to
	 * parent positioner layout and template attributes.
	 */
	protected void initLayout() {
        // The role mapping reads parent.role, so the parent's initLayout must already have run.
        // TR, TF and TH take effect only under a TABLE parent, and TD only under TR, THEAD or
        // TFOOT. In other cases the role stays null and the layout defaults below apply. The ==
        // comparisons test identity, so a parent role matches only if it is the same constant
        // instance.
        assistTag = retrieveChild("assist");
        // map the assist role to a structure tag role
        if (assistTag != null) {
            String roleName = assistTag.retrieveAttributes().get("role");
            if (roleName != null) {
                PdfName parentRole = parent != null ? parent.role : null;
                if (roleName.equals("Table")) {
                    role = PdfName.TABLE;
                } else if (roleName.equals("TR")) {
                    if (parentRole == PdfName.TABLE)
                        role = PdfName.TR;
                } else if (roleName.equals("TF")) {
                    if (parentRole == PdfName.TABLE)
                        role = PdfName.TFOOT;
                } else if (roleName.equals("TH")) {
                    if (parentRole == PdfName.TABLE)
                        role = PdfName.THEAD;
                } else if (roleName.equals("TD")) {
                    if (parentRole == PdfName.TR ||
                            parentRole == PdfName.THEAD ||
                            parentRole == PdfName.TFOOT) {
                        role = PdfName.TD;
                    }
                } else if (roleName.equals("UL")) {
                    role = PdfName.DIV;
                } else {
                    role = new PdfName(roleName);
                }
            }
        }
        // The defaults use only the own layout property: table gives TABLE, row gives TR, a child
        // of a row gives TD, and everything else gives DIV.
        Object layout = this.getOwnProperty("layout");
        if (role == null) {
            if ("table".equals(layout)) {
                role = PdfName.TABLE;
            } else if ("row".equals(layout)) {
                role = PdfName.TR;
            } else {
                String parentLayout = parent != null ? parent.getLayout() : null;
                if ("row".equals(parentLayout)) {
                    role = PdfName.TD;
                } else {
                    role = PdfName.DIV;
                }
            }
        }
	} 
    
	/**
	 * Checks if this positioner contains an area overflowing the available area on page.
	 * 
	 * @param availableArea		page canvas area which is available (already used part threated as filled)
	 * @return					positioned if subform or field or part of the if is broken over to next page, null
     *                          otherwise (if it fully fits into available area)
	 */	
	public abstract Positioner checkOverflowing(XFARectangle availableArea, PageArea pageArea, boolean breakableStatus, float bottomMargin);
	
    /**
     * Lays out and positions template tag and its children on page canvas. First, the method recursively
     * calls itself for tag's children and then positions the tag relative to its children.
     * 
     * @param cb                            canvas to write on
     * @param parentBoundingBox             parent's accumulative bounding box
     * @param pageArea                      page area the positioner is placed in
     * @param breakableStatus               whether the positioner may be broken over to the next page
     * @param bottomMargin                  room below the bounding box that the positioner may still use
     * @return                              resulting positioner
     * @throws IOException
     * @throws DocumentException            layout processing errors
     * 
     */	 
    public abstract Positioner position(PdfContentByte cb, XFARectangle parentBoundingBox, 
            PageArea pageArea, boolean breakableStatus, float bottomMargin) 
    		throws DocumentException, IOException;    
	
	
	/**
	 * Draws the border of content area of this positioner.
	 * 
	 * @param parentBoundingBox		canvas area which should be painted (border is clipped when exceeds 
	 * 								<code>parentBoudingBox</code>, see overflow algorithm).
	 * @param canvas				<code>PdfContentByte</code> canvas used for border drawing
	 */
	public void drawBorder(PdfContentByte canvas, XFARectangle parentBoundingBox) {
		if (isBackgroundOrBorderExist()) {
			XFARectangle rec = contentArea.clone();
			unapplyMargins(rec);
			drawBorder(canvas, rec, parentBoundingBox);			
		}
	}

	/**
	 * Draws border of rectangle specified by following parameters:
	 * 
	 * @param canvas				<code>PdfContentByte</code> used for drawing
	 * @param rec					the rectangle for border
	 * @param parentBoundingBox		non-null if contents should be clipped by parentBoundingBox, null otherwise
	 */
	public void drawBorder(PdfContentByte canvas, XFARectangle rec, XFARectangle parentBoundingBox) {
		// rec is changed in place; the two-argument overload hands this method a clone of the
		// content area.
		BorderDrawer borderDrawer = new BorderDrawer(getBorder());
		
		if (parentBoundingBox != null) {
			
            XFARectangle parentBBox = parentBoundingBox;
            
            // The parent box is in page space while rec is in this positioner's own space, so the
            // parent box is first mapped back through the inverse transformation. If the
            // transformation cannot be inverted, the box is used unchanged.
            if (!transformation.isIdentity()) {
            	float [] rectPoints = new float[4];
            	
            	rectPoints[0] = parentBBox.getLlx();
            	rectPoints[1] = parentBBox.getUry() - parentBBox.getHeight();                                
            	rectPoints[2] = parentBBox.getLlx() + parentBBox.getWidth();                
            	rectPoints[3] = parentBBox.getUry();                
            	
            	try {
            		transformation.inverseTransform(rectPoints, 0, rectPoints, 0, 2);        			
        			parentBBox = new XFARectangle(
        			        rectPoints[0] < rectPoints[2] ? rectPoints[0] : rectPoints[2],
        					rectPoints[3] > rectPoints[1] ? rectPoints[3] : rectPoints[1],
        					Math.abs(rectPoints[2]-rectPoints[0]),
        					Math.abs(rectPoints[3]-rectPoints[1]));
        		} catch (Exception e) {
        		}
        	}
			
            float parentLly = parentBBox.getUry() - parentBBox.getHeight();
            float lly = rec.getUry() - rec.getHeight();
            
			// Only the vertical extent is clipped to the parent; horizontally the border is drawn
			// in full. If clipping would give a negative height, rec keeps its original size.
			boolean yIntersects = (XFAUtil.gte(rec.getUry(), parentLly) && XFAUtil.lte(lly, parentBBox.getUry()));
			
			if (yIntersects) {
				float ury;
				// A partially positioned part keeps the higher of the two tops, so its border is
				// not cut at the parent's top edge.
				if (isPositionedPartially()) {
                    ury = Math.max(rec.getUry(), parentBBox.getUry());
                } else {
					ury = Math.min(rec.getUry(), parentBBox.getUry());
				}
				lly = Math.max(lly, parentLly);
				if (XFAUtil.gte(ury, lly)) {
					float height = ury - lly;
					rec.setUry(ury);
					rec.setHeight(height);
				}
			}
		}

		rec = rec.applyTransformation(transformation);
		borderDrawer.draw(canvas, rec);
	}
	
	@Override
	public Object fetchDataNode(boolean createNewIfNotExists) {
		
	    if (data != null && data.getNode() != null) {
			return data.getNode();
		}
		Object rawValue = getRawValue();
		
		//in case of an empty text field do not create Data value node
		//when reading data net value if there is no data value for this field
		//do not create new value of field with one empty string
		if (!createNewIfNotExists || rawValue instanceof CharSequence && ((CharSequence)rawValue).length() == 0) {
			return null;
		}
		
		JsNode dataNode = null;
		DataTag newDataTag = null;
		if ((newDataTag = fetchDataTagRecursively()) != null) {				
		    dataNode = newDataTag.getNode();
		}
		return dataNode;
	}
	
	/**
	 * Method recursively builds path of {@link DataTag}'s for parent element,
	 * the method fetches first defined {@link DataTag} of parent, onto ownData is nested. If {@link DataTag} not exists it is created
	 * with a new {@link JsNode} holding this positioner's raw value.
	 * 
	 * @return the newly created own data tag node or already existed one.
	 */
	public DataTag fetchDataTagRecursively() {

        if (data != null) {
            return data;
        }
            
        DataTag parentDataTag;
        
        // Walks up to the nearest ancestor that has a data tag. Returns null when none has one, so
        // no data is created outside a bound tree.
        if (parent == null || (parentDataTag = parent.fetchDataTagRecursively()) == null) {
            return null;
        }
        
        String bindTagName = retrieveName();
        FormNode bindNode = retrieveChild("bind");
        String ref;
        JsNode dataNode;
        
        if (bindNode != null && (ref = bindNode.retrieveAttribute("ref")) != null) {
            // strip a leading '$' and then a leading '.' from the binding ref
            bindTagName = ref.replaceFirst("^\\$", "").replaceFirst("^\\.", "");
        }
       
        // An unnamed positioner creates no tag of its own and shares its parent's. Its data field
        // stays null, so the walk repeats on every call.
        if (bindTagName == null) {
                    
            return parentDataTag;
            
        }
        
        // Storing the new tag in data makes later calls return it at once. The value property
        // holds the raw value from this moment only.
        data = new DataTag(bindTagName);
        data.setParent(parentDataTag);
        parentDataTag.addChild(data);
        
        // Fields get a data value node; every other positioner gets a data group.
        if (this instanceof FieldPositioner) {
            dataNode = new JsDataValue(data, parentDataTag.getNode());
        } else {
            dataNode = new JsDataGroup(data, parentDataTag.getNode());
        }
        dataNode.defineProperty("value", this.getRawValue());
        data.setNode(dataNode);              
        parentDataTag.getNode().addChild(dataNode);
        return data;        
	}
	
	/**
	 * 
	 * @return this <code>Positioner</code>'s raw value.
	 */
	public Object getRawValue() {
	    Object rawValue = getOwnProperty("rawValue");
        // Undefined, NaN and null all become null, so callers need to test only for null.
        if (rawValue == null || isUndefined(rawValue) || rawValue instanceof Double && ((Double)rawValue).isNaN()) {
            rawValue = null;
        }
        return rawValue;
	}
	
	/**
	 * Modifies/sets this positioner raw value
	 * 
	 * @param rawValue new raw value for this positioner
	 */
	public void setRawValue(Object rawValue) {																		
		defineProperty("rawValue", rawValue);
	}
	
	/**
	 * Returns name of layout in current context
	 * @return layout name
	 */
	public String getLayout() {
	    Object layout = getProperty("layout");
	    return layout != null ? layout.toString() : null;
	}
		
	/**
	 * 
	 * @return this <code>Positioner</code>'s {@link XFARectangle} object representing its content area.
	 */
	public XFARectangle getContentArea() {
		return contentArea;
	}
	
	/**
	 * Adds a child if it is instance of Positioner.
	 * 
	 * @param child   allegedly positioner instance
	 */
	public void addChild(JsTree child) {
		// Children that are not positioners go only to the script tree, not to childElements.
		if (child instanceof Positioner) {
			childElements.add((Positioner) child);
		}
		super.addChild(child);
	}

	/**
	 * 
	 * @return this positioner's {@link List} of children
	 */
	public List<Positioner> getChildren() {
		return childElements;
	}
	
    
	/**
	 * Computes and returns bounding box (actual size) of this <code>Positioner</code> object relative to page.
	 * 
	 * @return {@link XFARectangle} representing bounding box. 
	 */
	public XFARectangle getBBox() {
	    XFARectangle bBox = contentArea.clone();
	    unapplyMargins(bBox);
	    
	    if (transformation.getType() != AffineTransform.TYPE_IDENTITY) {
            
            float [] rectPoints = new float[4];
            
            rectPoints[0] = bBox.getLlx();
            rectPoints[1] = bBox.getUry() - bBox.getHeight();                                
            rectPoints[2] = bBox.getLlx() + bBox.getWidth();                
            rectPoints[3] = bBox.getUry();
            
            // Only the two diagonal corners are mapped. That gives the exact axis-aligned box for
            // translations and for rotations by multiples of 90 degrees.
            transformation.transform(rectPoints, 0, rectPoints, 0, 2);

            bBox = new XFARectangle(
                    rectPoints[0] < rectPoints[2] ? rectPoints[0] : rectPoints[2],
                    rectPoints[3] > rectPoints[1] ? rectPoints[3] : rectPoints[1],
                    Math.abs(rectPoints[2]-rectPoints[0]),
                    Math.abs(rectPoints[3]-rectPoints[1]));
           
        }
	    return bBox;
	}

	public Positioner getParent() { 
	    return parent;
	}

	public void setParent(final Positioner parent) {
	    this.parent = parent;
	}
	
    /** Returns break conditions. 
     * @return Returns break conditions. */
	public BreakConditions getBreakConditions() {
		return breakConditions;
	}
	
    /**
     * Sets break conditions of this positioner.
     *
     * @param breakConditions new break conditions associated with this positioner
     */
	public void setBreakConditions(BreakConditions breakConditions) {
		this.breakConditions = breakConditions;
	}
	
	/**
	 * Returns keep conditions for this positioner, may be null.
	 * 
	 * @return keep conditions
	 */
	public KeepConditions getKeepConditions() {
		return keepConditions;
	}
	
	/**
	 * 
	 * @return <code>true</code> if this tag is either a subForm or an exclusion group, 
	 *         <code>false</code> otherwise
	 */
	public abstract boolean isBreakable();
	
	/**
	 * 
	 * @return this positioner's template tag
	 */
	public XFATemplateTag getTemplate() {
		return template;
	}
	
	/**
	 * 
	 * @return this positioner's corresponding data tag
	 */
	public DataTag getData() {
			return data;
	}
	
	/**
	 * Sets this positioner's corresponding data tag.
	 *  
	 * @param dt
	 */
	public void setData(DataTag dt) {
		data = dt;
	}
	
	public PdfContentByte getCanvas() {
		return canvas;
	}
	
	public void setCanvas(PdfContentByte canvas) {
		this.canvas =  canvas;
	}

	public Integer getStartPageNumber() {
		return startPageNumber;
	}
	
	public void setStartPageNumber(final Integer page) {
		startPageNumber = page;
	}
	
	public Integer getEndPageNumber() {
		return endPageNumber;
	}

	public void setEndPageNumber(final Integer endPageNumber) {
		this.endPageNumber = endPageNumber;
	}
	
	/** Returns name of this positioner's template tag. 
	 * @return Returns name of this positioner's template tag.
	 */
	public String getName() {
		return retrieveName();
	}

	public PositionResult.State getPositionState() {
		return positionState;
	}

	public void setPositionState(final PositionResult.State resState) {
		positionState = resState;
	}

	/**
	 * Retrieves <code>id</code> attribute of this element's template tag.
	 * @return	template <code>id</code> attribute
	 */
	public String getTemplateId() {
		Object property = getOwnProperty("id");
		return property != null ? property.toString() : null;		
	}

	public OverflowConditions getOverflowConditions() {
		return overflowConditions;
	}
	
	public boolean isCurrentPageContentAreaOverflowed(PageArea pageArea) {
        // The set is keyed by the content area's template tag, so every page built from the same
        // content area template reports as overflowed once any of them has, for this positioner.
        if (overflowedContentAreas == null || pageArea == null) {
            return false;
        }
        ContentArea currContentArea = pageArea.getCurrentContentArea();
        return currContentArea != null && overflowedContentAreas.contains(currContentArea.getTemplate());
    }
	
	public void addOverflowedPageContentArea(PageArea pageArea) {
	    if (pageArea == null) {
	        return;
	    }
	    ContentArea currContentArea = pageArea.getCurrentContentArea();
	    if (currContentArea != null) {
            // Created on first use; a null set means no content area has overflowed.
            if (overflowedContentAreas == null) {
                overflowedContentAreas =  new HashSet<Tag>(1);	            
            }	        
	        overflowedContentAreas.add(currContentArea.getTemplate());
	    }
	}

	public AffineTransform getTransformation() {
		return transformation;
	}
	
	public void setTransformation(AffineTransform transform) {
        transformation = transform;
    }
	
    protected boolean supportLegacyPlusPrint() {
	    return false;
	}
    
	public boolean isLayoutOutOfDate() {
		return layoutOutOfDate;
	}

	public void setLayoutOutOfDate(boolean layoutOutOfDate) {
		this.layoutOutOfDate = layoutOutOfDate;
	}
	
    /**
     * Checks whether the element is visible (might be not displayed)
     *
     * @return flag indicating if the element is visible
     */	
	public boolean isVisible() {
	    if (flattenerContext.getViewMode() != XFAFlattener.ViewMode.ALL) {
	        Object relevant = getOwnProperty("relevant");
	        boolean legacyPlusPrint = flattenerContext.isLegacyPlusPrint();
	        // The relevant check runs only when the view mode is not ALL. In legacyPlusPrint mode
	        // it runs only for subclasses that return true from supportLegacyPlusPrint. A value
	        // containing "-print" hides the element in PRINT mode; a value that mentions print
	        // without the minus hides it in SCREEN mode.
	        if (relevant != null && (!legacyPlusPrint || (legacyPlusPrint && this.supportLegacyPlusPrint()))) {
    	            String relevantViewName = relevant.toString();
    	            if (relevantViewName.contains("print")) {
    	                if (flattenerContext.getViewMode() == XFAFlattener.ViewMode.PRINT && relevantViewName.contains("-print")) {
    	                    return false;
    	                } else if (flattenerContext.getViewMode() == XFAFlattener.ViewMode.SCREEN && !relevantViewName.contains("-print")) {
    	                    return false;
    	                }
    	            }	        
    	   
	        }
	    }
		Object presence = this.getProperty("presence");			
		// Any presence other than "visible" counts as not visible; a missing presence counts as
		// visible.
		return presence == null || presence.toString().equals("visible");
	}

	public void adjustLayout() {
		
		// The box is fitted to its content first, then visible subform children are aligned, then
		// the box is rotated. Only after that is it moved into the parent's flow, because the
		// translation uses the rotated bounding box.
		adjustContentArea();
		
		for (Positioner child : childElements) {
            if (child instanceof SubFormPositioner && !child.isHidden()) {
				((SubFormPositioner) child).applyAlignment();
            }
		}

		applyRotation();
		
		if (parent != null) {			
			Positioner previousPositionerInLayout = parent.getPreviousPositionerInLayout(this, getLayout());			
					 
			XFARectangle bbox = getBBox();
			XFARectangle parentContentArea = parent.getContentArea();
			String parentLayout = parent.getLayout();
			
			// A positioner whose template sits directly under the root tag is never moved into its
			// parent's flow.
			if (template.getParent() != null && template.getParent().getParent() == null) {
				return;
			}
			
			if ("tb".equals(parentLayout)) {
			    float ury;
			    if (previousPositionerInLayout != null) {
			        XFARectangle previousBBox = previousPositionerInLayout.getBBox();
			        ury = previousBBox.getUry() - previousBBox.getHeight();
			    } else {
			        ury = parentContentArea.getUry();
			    }
				// In tb layout the box moves only vertically, to the bottom of the previous
				// visible sibling or to the parent's top.
				applyTranslation(0, ury - bbox.getUry());
			} else if ("row".equals(parentLayout)) {
			    //pass
			} else if ("lr-tb".equalsIgnoreCase(parentLayout)) {
				if (previousPositionerInLayout != null) {
					XFARectangle previousBBox = previousPositionerInLayout.getBBox();
					
					// The width check mirrors initContentArea but has no test for an unknown own
					// width. Children that fit on the line stay where initContentArea put them.
					if ((parentContentArea.getWidth() == null)
            				|| (previousBBox.getLlx() + previousBBox.getWidth() + bbox.getWidth() - parentContentArea.getLlx() 
            								- parentContentArea.getWidth() < 0.01)) {
						// have been adjusted already
						
					} else {					
						float lly = previousBBox.getUry() - previousBBox.getHeight();

						for (int i = parent.getChildren().indexOf(this) - 2; i >= 0; i--) {
							Positioner neighborPositioner = parent.getChildren().get(i);
							if (!neighborPositioner.isHidden()) {
								XFARectangle neighbourBBox = neighborPositioner.getBBox();
								float neighborsLly = neighbourBBox.getUry() - neighbourBBox.getHeight();
								if (lly > neighborsLly) {
									lly = neighborsLly;
								}
							}
						}					
						applyTranslation(parentContentArea.getLlx() - bbox.getLlx(), lly - bbox.getUry());
					}
				} else {
					// The first child moves to the parent's top-left corner.
					applyTranslation(parentContentArea.getLlx() - bbox.getLlx(), parentContentArea.getUry() - bbox.getUry());
				}	
			}
		}
	}
	
	/**
	 * Applies rotation according to layout and rotate attributes of this 
	 * element's template.
	 */
	protected void applyRotation() {
		Map<String, String> attrs = template.getAttributes();
		if (attrs != null) {
		    
		    String parentLayout = "position";
		    if (parent != null) {
		        parentLayout = parent.getLayout();
		    }
		    
	        XFARectangle unmarginedRec = contentArea.clone();
	        unapplyMargins(unmarginedRec);
	        	        
	        float anchorX = unmarginedRec.getLlx();
	        float anchorY = unmarginedRec.getUry();
	        
	        
	        String anchorType = attrs.get("anchorType");
	        if (anchorType != null && !parentLayout.equals("tb") && !parentLayout.equals("lr-tb") && !parentLayout.equals("row")) {
	            // calculate anchor position
	        	
	        	if (contentArea.getWidth() != null) {
	        		// The searched strings are "Center" and "Right", so they match camel-case
	        		// anchor names such as topCenter or middleRight. "middle" and "bottom" are
	        		// matched in lowercase.
	        		if (anchorType.contains("center".replace('c', 'C'))) {
	        			anchorX = unmarginedRec.getLlx() + unmarginedRec.getWidth() / 2f;        		           
	        		} else if (anchorType.contains("right".replace('r', 'R'))) {
	        			anchorX = unmarginedRec.getLlx() + unmarginedRec.getWidth();          		  
	        		}
	        	}
	        	
	        	if (contentArea.getHeight() != null) {
	        		if (anchorType.contains("middle")) {        			
	        			anchorY = unmarginedRec.getUry() - unmarginedRec.getHeight() / 2f;              		
	        		} else if (anchorType.contains("bottom")) {        			
	        			anchorY = unmarginedRec.getUry() - unmarginedRec.getHeight();
	        		}
	        	}
	        	// Shifts the box so the anchor point lands where x and y point. Example: width 100
	        	// at llx 50 with topCenter gives anchorX 100, and the box moves left by 50. Only
	        	// axes with an explicit x or y attribute are shifted.
	        	float transX = unmarginedRec.getLlx() - anchorX;
                float transY = unmarginedRec.getUry() - anchorY;
                if (!template.getAttributes().containsKey("x")) {
                    transX = 0f;
                }
                if (!template.getAttributes().containsKey("y")) {
                    transY = 0f;
                }
	        	applyTranslation(transX, transY);
	        }
	       
	        Float rotation = XFAUtil.parseFloat(attrs.get("rotate"));        
	        // Rotation turns around the anchor computed before the shift. Under a row parent no
	        // rotation is applied here; the rotate value there only reorders the margin insets in
	        // applyMargins.
	        if (rotation != null && (parent == null || !"row".equals(parent.getLayout()))) {	        			
	            transformation.concatenate(AffineTransform.getRotateInstance(Math.toRadians(rotation), anchorX, anchorY));
		
	        }
		}
		
	}
	
	
	/**
	 * Applies translation transformation described by parameter values to 
	 * this <code>Positioner</code>'s transformation object. This method is needed for pragmatically
	 * positioning this <code>Positioner</code> onto page coordinates.
	 * 
	 * @param xtr						the distance to move this Positioner horizontally
	 * @param ytr						the distance to move this Positioner vertically
	 */
	public void applyTranslation(float xtr, float ytr) {
		// Values are rounded to thousandths, e.g. 12.34567 becomes 12.346. A shift that rounds to
		// zero leaves the transformation untouched.
		xtr = Math.round(xtr*1000) / 1000f;
		ytr = Math.round(ytr*1000) / 1000f;
		if (xtr != 0 || ytr != 0) {
			// The new translation is pre-multiplied, so it moves the already rotated box in page
			// coordinates instead of being rotated itself.
			AffineTransform commonTransformation = AffineTransform.getTranslateInstance(xtr, ytr);
			commonTransformation.concatenate(transformation);
			transformation = commonTransformation;
		}
	}	
	
	public void applyTransformationToRectangle(XFARectangle bbox) {
		applyTransformationToRectangle(bbox, false);
	}
	
	public void applyTransformationToRectangle(XFARectangle bbox, boolean inverse) {
		if (!transformation.isIdentity()) {
			
			float [] rectPoints = new float[4];
			
			rectPoints[0] = bbox.getLlx();
			rectPoints[1] = bbox.getUry() - bbox.getHeight();                                
			rectPoints[2] = bbox.getLlx() + bbox.getWidth();                
			rectPoints[3] = bbox.getUry();
			
			try {
        		if (inverse) {
        			transformation.inverseTransform(rectPoints, 0, rectPoints, 0, 2);
        		} else {            			
        			transformation.transform(rectPoints, 0, rectPoints, 0, 2);
        		}
        		
        		bbox.setLlx(rectPoints[0] < rectPoints[2] ? rectPoints[0] : rectPoints[2]);
        		
        		bbox.setUry(rectPoints[3] > rectPoints[1] ? rectPoints[3] : rectPoints[1]);
				
				bbox.setWidth(Math.abs(rectPoints[2]-rectPoints[0]));
				bbox.setHeight(Math.abs(rectPoints[3]-rectPoints[1]));	
    		} catch (Exception e) {
    		}
		}
	}
	
	/**
	 * Finds next breakable element in parent layout pattern after element with given index.
	 * 
	 * @param index
	 * @return next breakable element, if it does not exist or cannot be broken on page (layout reason or keep reason) its this positioner.
	 */	
	protected Positioner findNextBreakableElement(int index) {
	    int nextIndex = index + 1;
	    // parent must not be null; the no-argument overload checks that.
	    int childrenNumber = parent.getChildren().size();
	    if (nextIndex < childrenNumber
	            && ("tb".equals(parent.getLayout()) || "lr-tb".equals(parent.getLayout())
	                    || "row".equals(parent.getLayout()) || "table".equals(parent.getLayout()))) {
	        Positioner nextPositioner = parent.getChildren().get(nextIndex);	        		
	        // Hidden siblings are skipped; if only hidden ones remain, this positioner is
	        // returned.
	        while (nextPositioner.isHidden() && ++nextIndex < childrenNumber) {   // hidden next breakable elements do not qualify        	
	        	nextPositioner = parent.getChildren().get(nextIndex);        	        	
	        }        
	        if (nextIndex < childrenNumber) {
	        	// A keep-next on this positioner, or a keep-previous on the following one, chains
	        	// the two, and the search continues from the following one. The result is the last
	        	// element of the kept chain. A following sibling with the same top and a bottom at
	        	// or below this one's is chained as well.
	        	if (keepConditions != null 
	        			&& !keepConditions.getNext().equals("none")) {                 
	        		return nextPositioner.findNextBreakableElement(nextIndex);
	        	} else if (nextPositioner.getKeepConditions() != null
	        			&& !nextPositioner.getKeepConditions().getPrevious().equals("none")) { 
	        		return nextPositioner.findNextBreakableElement();
	        	} else {
	        		XFARectangle bbox = getBBox();
	        		XFARectangle neighborBbox = nextPositioner.getBBox();
	        		float lly = bbox.getUry() - bbox.getHeight();
	        		float neighborLly = neighborBbox.getUry() - neighborBbox.getHeight();
	        		if ((XFAUtil.equal(bbox.getUry(), neighborBbox.getUry()) && XFAUtil.lte(neighborLly, lly))) {
	        			return nextPositioner.findNextBreakableElement();
	        		}
	        	}
	        }
	    }
	    return this;
	}
	
	/**
	 * Checks if there are elements after this positioner in parent layout. If these are not hidden and in case that they
	 * can be broken, appropriate children is found, otherwise this.
	 * 
	 * @return the closest possible breakable element in parent layout
	 */
	 protected Positioner findNextBreakableElement() {
         return parent != null ? findNextBreakableElement(parent.getChildren().indexOf(this)) : this;
     }	
	
	/**
	 * Method adjusts position of all the elements in this positioners content
	 * area. The method also adjust this positioners content area according to
	 * its layout and contents without respect to parent. Example: when e.g.
	 * 'table' layout comprises unconstrained content, subform where this table resides will 
	 * move out of where should be (next to predicted unconstrained width of table) although table
	 * will be relayed out. Method therefore needs to adjust box of this positioner. 
	 */
	protected abstract void adjustContentArea();
	
	
	/**
     * Sets new height to positioner content area and adjusts margins.
     * Upper right y is not changed.
     * 
     * @param newHeight
     */
    protected void adjustContentAreaHeight(float newHeight) {        
        // With a known height, newHeight replaces the height of the box without margins, and the
        // margins are then applied again. With no height, the value is stored directly.
        if (contentArea.getHeight() != null) {                            
            unapplyMargins(contentArea);
            contentArea.setHeight(newHeight);
            applyMargins(contentArea);
        } else {
            contentArea.setHeight(newHeight);
        }
        
    }
    
    public abstract void relayout(boolean dynamicTableLayout);
	
	/**
     * Sets new upper-right y coordinate to positioner content area and adjusts margins indentations and height.
     * 
     * @param ury upper-right y 
     */
    protected void adjustContentAreaUry(float ury) {
        // The bottom stays fixed. Example: outer ury 700 and height 100 give bottom 600; moving
        // ury to 650 leaves height 50 with the bottom still at 600. A height must be present
        // whenever ury is set.
        if (contentArea.getUry() != null) {
            unapplyMargins(contentArea);
            float currentUry = contentArea.getUry();            
            contentArea.setUry(ury);
            contentArea.setHeight(contentArea.getHeight() - (currentUry - ury));
            applyMargins(contentArea);
        } else {        
            contentArea.setUry(ury);
        }
    }
	
	protected boolean isPositionedPartially() {
	    return false;
	}
	
	/**
	 * Finds the nearest predecessor positioner which is in the same layout.
	 * If not found, returns <code>null</code>.
	 *   
	 * @param childPositioner	allegedly positioned child
	 * @param layout			expected layout
	 * @return					the last positioner previous to <code>childPositioner</code>
	 * 							in layout pattern, null if not found
	 */
	public Positioner getPreviousPositionerInLayout(final Positioner childPositioner, final String layout) {
	    return getLastPositionerBeforeInd(childElements.indexOf(childPositioner), layout);
	}	
	
	/**
	 * Finds the last positioner in the same layout 
	 * If not found, returns <code>null</code>.
	 *   
	 * @param layout			expected layout
	 * @return					the last positioner of <code>this</code> with <code>layout</code>
	 * 							layout pattern, null if not found
	 */	
	public Positioner getLastPositionerInLayout(final String layout) {
	    return getLastPositionerBeforeInd(childElements.size(), layout);
	}
	
	/**
	 * Computes and returns bounding box (actual size) of this <code>Positioner</code> object relative to page.
	 * 
	 * @return {@link XFARectangle} representing bounding box. 
	 */
	public XFARectangle getAbsoluteBbox() {
		return getAbsoluteBbox(false);
	}
	
	public XFARectangle getAbsoluteBbox(boolean ignorePagenationTransformation) {
		
		AffineTransform finalTransformation = getFinalTransformation(ignorePagenationTransformation);
		
		if (!finalTransformation.isIdentity()) {
			
        	XFARectangle bBox = contentArea.clone();
        	unapplyMargins(bBox);
        	
			float [] rectPoints = new float[4];
			
			rectPoints[0] = bBox.getLlx();
			rectPoints[1] = bBox.getUry() - bBox.getHeight();                                
			rectPoints[2] = bBox.getLlx() + bBox.getWidth();                
			rectPoints[3] = bBox.getUry();
			
			finalTransformation.transform(rectPoints, 0, rectPoints, 0, 2);
			
			return new XFARectangle(
					rectPoints[0] < rectPoints[2] ? rectPoints[0] : rectPoints[2],
					rectPoints[3] > rectPoints[1] ? rectPoints[3] : rectPoints[1],
					Math.abs(rectPoints[2]-rectPoints[0]),
					Math.abs(rectPoints[3]-rectPoints[1]));
		} 
		return getBBox();		
	}
	
	
    /**
     * Computes and returns transformation object taking into account all parent transformations.
     * 
     * @return						transformation accumulating transformations of all parents up to the top of hierarchy
     *                              or the page.
     * @param ignorePagenationTransformation    indicates if the transformation of a page should be ignored. If false,
     *                              all its parents' transofrmations are included in resulting transformation.
     */
    public AffineTransform getFinalTransformation(boolean ignorePagenationTransformation) {
        Positioner parent = this.parent;
        // This is a copy, so adding the ancestors never changes this positioner's own
        // transformation.
        AffineTransform finalTransformation = new AffineTransform(transformation);
        
        // Parent transforms are pre-concatenated, so the own transform applies first and then each
        // ancestor's, moving outward. With ignorePagenationTransformation, the topmost ancestor
        // (the one without a parent) is left out.
        while (parent != null && (!ignorePagenationTransformation || parent.parent != null)) {
            finalTransformation.preConcatenate(parent.getTransformation());
            parent = parent.parent;
                
        }
        return finalTransformation;
    }	
	
	/**
	 * Finds the last positioner before the one with given index in the same layout. 
	 * If not found, returns <code>null</code>.
	 * 
	 * @param childIndex				not negative index to search while descending in children
	 * @param childLayout				expected layout
	 * @return							the last positioner of <code>this</code> with <code>layout</code>
     *                                  layout pattern, null if not found
	 */
	protected Positioner getLastPositionerBeforeInd(final int childIndex,
	        final String childLayout) {
	    Positioner previousPositionerInLayout = null;
	    for (int i = childIndex - 1; i >= 0; i--) {        
	        Positioner positioner = childElements.get(i);
	    	if (!positioner.isHidden()) {
	    		// For row lookups a subformSet is transparent: its last row stands in for it, and
	    		// an empty set is skipped.
	    		if (positioner instanceof SubformSetPositioner && "row".equals(childLayout)) {
	    			positioner = positioner.getLastPositionerInLayout(childLayout);
	    			if (positioner == null) {
	    				continue;
	    			}
	    		}
	    		previousPositionerInLayout = positioner;
	    		break;
	    	}
	    }
	    
	    // If a subformSet has no earlier sibling, the search continues among its parent's children
	    // before the set. Its first child therefore links to whatever came before the set.
	    if (previousPositionerInLayout == null
	            && this instanceof SubformSetPositioner && parent != null) {
	        previousPositionerInLayout = parent.getPreviousPositionerInLayout(this, childLayout);            
	    }
	    return previousPositionerInLayout;
	}	
	
	
	protected void savePosState(PdfContentByte canvas) {
		// This pairs with restorePosState, which undoes these steps in reverse order. The
		// transformation must not change between the two calls, or saveState and restoreState will
		// not match.
		if (canvas.isTagged() && isTagged) {
    		canvas.openMCBlock(this);
    	}
    	if (transformation.getType() != AffineTransform.TYPE_IDENTITY) {
	        canvas.saveState();
			canvas.transform(transformation);
    	}
	}
	
	protected void restorePosState(PdfContentByte canvas) {
		if (transformation.getType() != AffineTransform.TYPE_IDENTITY) {
	        canvas.restoreState();
    	}
		if (canvas.isTagged() && isTagged) {
    		canvas.closeMCBlock(this);
    	}
	}
	
	/**
     * @return rectangular form node containing border drawing instruments
     */	
	private FormNode getBorder() {
        return retrieveChild("border");
    }
    
	@Override
    public Object getFormattedValue() {        
        return getRawValue();
    }
    
    protected String getAlternateText() {
        String altText = "";
        if (assistTag != null) {
            FormNode speakTag = assistTag.retrieveChild("speak");
            if (speakTag != null) {
                String priority;
                String disable;
                String toolTip;
                String speak;
                String name;
                String caption;
                
                Map<String, String> speakAttrs = speakTag.retrieveAttributes();
                
                // A speak tag with no attributes supplies the text directly. With attributes,
                // disable="1" gives empty text; otherwise the source named by priority is tried
                // first, then the others in a fixed order, and the first non-empty one wins.
                if (speakAttrs == null) {
                    List<String> speakContent = ((XFATemplateTag)speakTag).getContent();
                    if (speakContent != null && speakContent.size() > 0) {
                        altText = speakContent.get(0);
                    }
                } else {
                    disable = speakAttrs.get("disable");
                    if (!"1".equals(disable)) {
                        toolTip = getToolTipText(assistTag);
                        speak = getSpeakText(assistTag);
                        name = template.retrieveAttribute("name");
                        if (name == null) {
                            name = "";
                        }
                        caption = getCaptionText();                    
                        
                        priority = speakAttrs.get("priority");
                        
                        if ("caption".equals(priority)) {
                            altText = getAltText(caption, speak, toolTip, name);
                        } else if ("name".equals(priority))  {
                            altText = getAltText(name, speak, toolTip, caption);
                        } else if ("toolTip".equals(priority)) {
                            altText = getAltText(toolTip, speak, caption, name);
                        } else {
                            //should have speak priority
                            altText = getAltText(speak, toolTip, caption, name);
                        }
                    }
                }
            }
        }
        return altText;
    }
    			
	public float getBottomInset() {
		FormNode marginTag = retrieveChild("margin");		
		if (marginTag != null) {		
			return CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("bottomInset"), "pt");						
		}
		return 0;
	}
	
	public void applyMargins(XFARectangle rectangle) {
    	FormNode marginTag = retrieveChild("margin");
    	if (marginTag != null) {
    		float topIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("topInset"), "pt");                
    		float rightIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("rightInset"), "pt");
    		float leftIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("leftInset"), "pt");
    		float bottomIndent =  CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("bottomInset"), "pt");	 
    		
    		float [] marginsArray = new float[] {topIndent, rightIndent, bottomIndent, leftIndent};
    		
    		Integer independentRotation = getIndependentRotation();
    		// The insets are ordered top, right, bottom, left, and they shift one place per
    		// quarter turn, so rotate 90 gives left, top, right, bottom. A 180 rotation leaves
    		// them unchanged, since 180 % 180 is 0.
    		if (independentRotation != null && independentRotation % 180 == 90) {
    		    for (int i = 0; i < independentRotation / 90; i++) {
    		        marginsArray = new float [] {marginsArray[3], marginsArray[0], marginsArray[1], marginsArray[2]};           
    		    }                
    			
    		} 
    		
    		// A partially positioned part gets no top inset. The inset computation here and in
    		// unapplyMargins must stay identical, or applying and then removing margins will not
    		// return the original box.
    		XFARectangle.applyMargins(rectangle, isPositionedPartially() ? 0 : marginsArray[0], marginsArray[1], 
    		        					marginsArray[2], marginsArray[3], false);
    	}        
    }
    
	public XFARectangle unapplyMargins(XFARectangle rectangle) {
    	FormNode marginTag = retrieveChild("margin");
    	if (marginTag != null) {
        	float topIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("topInset"), "pt");                
        	float rightIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("rightInset"), "pt");
        	float leftIndent = CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("leftInset"), "pt");
        	float bottomIndent =  CssUtils.getInstance().parsePxInCmMmPcToPt(marginTag.retrieveAttribute("bottomInset"), "pt");	 
    		
        	float [] marginsArray = new float[] {topIndent, rightIndent, bottomIndent, leftIndent};
	    	
	    	Integer independentRotation = getIndependentRotation();
	    	if (independentRotation != null && independentRotation % 180 == 90) {
	    	    for (int i = 0; i < independentRotation / 90; i++) {
	    	        marginsArray = new float [] {marginsArray[3], marginsArray[0], marginsArray[1], marginsArray[2]};           
	    	    }                
	    		
	    	}   			
			// This reverses applyMargins using the same insets. The rectangle is changed in place
			// and also returned.
			XFARectangle.applyMargins(rectangle, isPositionedPartially() ? 0 : marginsArray[0], marginsArray[1], 
												marginsArray[2], marginsArray[3], true);
    	}
    	
    	return rectangle;
    }	
	
	/*
	 * Accessibility
	 */
	@Override
	public PdfObject getAccessibleAttribute(PdfName key) {
		if (accessibleAttributes != null) {
			return accessibleAttributes.get(key);
		}
		return null;
	}

	@Override
	public void setAccessibleAttribute(PdfName key, PdfObject value) {
		if (accessibleAttributes == null) {
			accessibleAttributes = new HashMap<PdfName, PdfObject>();
		}
		accessibleAttributes.put(key, value);		
	}
	
	public HashMap<PdfName, PdfObject> getAccessibleAttributes() {
		return accessibleAttributes;
	}
	
	@Override
	public PdfName getRole() {
		return role;
	}

	@Override
	public void setRole(PdfName role) {
		this.role = role;
	}

	@Override
	public AccessibleElementId getId() {
		// The id is created on first request and kept, so later calls return the same id.
		if (id == null) {
			id = new AccessibleElementId();
		}
		return id;
	}

	@Override
	public void setId(AccessibleElementId id) {	
		this.id = id;
	}

	@Override
	public boolean isInline() {
		// Only the ARTIFACT role counts as inline.
		return PdfName.ARTIFACT.equals(role);
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public boolean isContentTagged() {
		return isContentTagged;
	}
	
	// TODO to be implemented
	protected String getCaptionText() {
	    return "";
	}
	
	private String getTagContent(FormNode parentTag, String tagName) {
        FormNode tag = parentTag.retrieveChild(tagName);
        if (tag == null) {
            return "";
        }
        List<String> content = tag.retrieveContent();
        if (content == null || content.size() == 0) {
            return "";
        }
        // only the first text content is used
        return content.get(0);
    }	
    
    private String getToolTipText(FormNode assistTag) {
        return getTagContent(assistTag, "toolTip");
    }
    
    private String getSpeakText(FormNode assistTag) {
        return getTagContent(assistTag, "speak");
    }
    
    private String getAltText(String s1, String s2, String s3, String s4) {
        // Returns the first string that is neither null nor empty, or an empty string when all
        // are.
        String [] array = new String[]{s1, s2, s3, s4};
        for (String elem : array) {
            if (elem != null && !elem.isEmpty()) {
                return elem;
            }
        }
        return "";
    }
	
   protected boolean isBackgroundOrBorderExist() {
        FormNode border = getBorder();
        return border != null && !BorderDrawer.isEmpty(border);
    }
   
   /**
    * Sets new X to contentArea and template. 
    *  
    * @param x
    */
   public void setX(Float x) {
       if (contentArea != null) {
           contentArea.setLlx(x);
       }
       // The value is also stored as the x property, as text.
       defineProperty("x", String.valueOf(x));
   }

   /**
    * Sets new W to contentArea and template.
    *   
    * @param w
    */
   public void setWidth(Float w) {
       if (contentArea != null) {
           contentArea.setWidth(w);
       }
       defineProperty("w", String.valueOf(w));
   }
    
}
