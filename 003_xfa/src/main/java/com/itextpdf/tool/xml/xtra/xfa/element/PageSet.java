/*
 * Tracks the page area in use within a page set and chooses the next page area and content area
 * during layout. nextContentArea answers a break either by looking up its target or by stepping to
 * the following content area of the current page area. nextPageArea first switches to a requested
 * content area or target page area. It then scans its own nodes in order, descending into nested
 * page sets. It looks for a page area that still has occurrences left and whose pagePosition or
 * oddOrEven rule fits the page number. getNewInstanceOfCurrentPageArea reuses the next existing
 * instance of the current page area, or builds one and inserts it after the current one, carrying
 * over its counters.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.xtra.xfa.js.JsInstanceManager;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.js.JsTree;
import com.itextpdf.tool.xml.xtra.xfa.js.RhinoJsNodeList;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.ArrayList;
import java.util.List;

public class PageSet extends JsNode {
	protected static final JsNode pagesetJsObject = new JsNode("pageSet");

	/**
	 * Stays null until a page area is selected or a content area hands over its owner.
	 */
	protected PageArea currentPageArea = null;
	protected FlattenerContext flattenerContext;

	@Override
	public String getClassName() {
		return "pageSet";
	}

	public PageSet(XFATemplateTag pageSetTag, JsNode parentNode, FlattenerContext flattenerContext) {
		super(pageSetTag, parentNode, pagesetJsObject);
		this.flattenerContext = flattenerContext;
	}

	public PageArea getCurrentPageArea() {
		return currentPageArea;
	}

	/**
	 * A "pageArea" break returns null to force a new page. A break with a target is searched for
	 * within the current page area if there is one, otherwise within the whole set; a target that
	 * is not a content area gives null. Without a break, the next content area of the current page
	 * is returned, or null when none is left.
	 */
	public ContentArea nextContentArea(BreakConditions breakConditions) {
		if (breakConditions != null) {
			if ("pageArea".equals(breakConditions.getType()))
				return null;
			else if (breakConditions.getTarget() != null) {
				JsTree nextContentArea = null;
				if (currentPageArea != null) {
					nextContentArea = currentPageArea.searchNode(breakConditions.getTarget(), true);
				} else {
					nextContentArea = searchNode(breakConditions.getTarget(), false);
				}
				if (nextContentArea instanceof ContentArea) {
					return (ContentArea) nextContentArea;
				} else {
					return null;
				}
			}
		}
		return currentPageArea != null ? currentPageArea.getNextContentArea() : null;
	}

	/**
	 * If nothing suitable is found, the current page area is returned again.
	 */
	public PageArea nextPageArea(BreakConditions breakConditions, ContentArea nextContentArea, int pageNumber) {
		return nextPageArea(breakConditions, nextContentArea, pageNumber, true);
	}

	/**
	 * Nested page sets are called with the fallback off, so they return null instead of a used-up
	 * current area and the parent keeps searching.
	 */
	private PageArea nextPageArea(BreakConditions breakConditions, ContentArea nextContentArea, int pageNumber, boolean fallbackToCurrentPageArea) {
		if (nextContentArea != null) {
			currentPageArea = nextContentArea.getPageArea();
			currentPageArea.setCurrentContentArea(nextContentArea);
		} else if (currentPageArea != null) {
			// With no requested content area, the page area that is reused starts again from its
			// first content area.
			currentPageArea.setCurrentContentAreaInd(0);
		}

		if (breakConditions != null) {
			// Any break type other than contentArea may name a target; if that target is a page
			// area, it replaces the current one.
			if (!"contentArea".equals(breakConditions.getType())) {
				if (breakConditions.getTarget() != null) {
					JsTree targetContainer = searchNode(breakConditions.getTarget(), false);
					if (targetContainer instanceof PageArea) {
						currentPageArea = (PageArea) targetContainer;
					}
				}
			}
		}

		RhinoJsNodeList nodes = (RhinoJsNodeList) getOwnProperty("nodes");

		// The search starts from the current page area as the candidate; page areas before it in
		// the node list are passed over until it is reached.
		PageArea nextPageArea = currentPageArea;
		// TODO: use queue instead of array
		List<Object> queue = new ArrayList<Object>();
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); ++i) {
				queue.add(nodes.item(i));
			}
		}
		boolean searchNextPageSets = false;
		for (int i = 0; i < queue.size(); ++i) {
			Object node = queue.get(i);
			if (node instanceof PageArea) {
				if (nextPageArea != null) {
					// The candidate is reused, and its count is raised, only while it has
					// occurrences left and matches the page number.
					if (nextPageArea == node) {
						if (nextPageArea.getOccured() < nextPageArea.getMaxOccur() && checkPageNumberRequirement(nextPageArea, pageNumber)) {
							nextPageArea.incOccured();
							break;
						} else {
							nextPageArea = null;
							/*
							 * the current page area can't be used; on the first pass
							 * append the nodes preceding it so the search wraps around
							 */
							if (queue.size() == nodes.getLength()) {
								for (int j = 0; j < nodes.getLength(); ++j) {
									Object curItem = nodes.item(j);
									if (curItem == node) {
										break;
									}
									queue.add(curItem);
								}								
							}
						}
					}
				} else {
					// Once no candidate is left, the first page area that passes both checks is
					// taken and counted.
					PageArea pageArea = (PageArea) node;
					if (pageArea.getOccured() < pageArea.getMaxOccur() && checkPageNumberRequirement(pageArea, pageNumber)) {
						nextPageArea = pageArea;
						nextPageArea.incOccured();
						break;
					}
				}
			} else if (node instanceof PageSet) {
				// Nested page sets are skipped until one whose current page area equals the
				// candidate is reached; from there on, every later nested set is searched too.
				if (!searchNextPageSets && ((PageSet) node).getCurrentPageArea() != nextPageArea) {
					continue;
				}
				searchNextPageSets = true;
				PageArea pageArea = ((PageSet) node).nextPageArea(null, null, pageNumber, false);
				if (pageArea != null) {
					nextPageArea = pageArea;
					break;
				}
			}
		}
		PageArea area;
		// A found page area becomes current; otherwise the result depends on the fallback flag.
		if (nextPageArea != null) {
			area = nextPageArea;
			currentPageArea = nextPageArea;
		} else {
			area = fallbackToCurrentPageArea ? currentPageArea : null;
		}
		return area;
	}

	/**
	 * "first" allows only page 1 and "only" allows only an unused area; for other positions the
	 * oddOrEven rule decides, so page 3 passes "odd" and fails "even". With neither attribute set,
	 * any page passes.
	 */
	private boolean checkPageNumberRequirement(PageArea pageArea, int pageNumber) {
		String pagePosition = pageArea.retrieveAttribute("pagePosition");
		if ("first".equals(pagePosition)) {
			return pageNumber == 1;
		} else if ("only".equals(pagePosition)) {
			return pageArea.getOccured() == 0;
		}
		String oddOrEven = pageArea.retrieveAttribute("oddOrEven");
		if ("odd".equals(oddOrEven)) {
			return pageNumber % 2 == 1;
		} else if ("even".equals(oddOrEven)) {
			return pageNumber % 2 == 0;
		}
		return true;
	}

	/*
	 * FIND CLONED NODE OR CLONE NODE AND ADD IT IN THE STRUCTURE.
	 */

	public PageArea getNewInstanceOfCurrentPageArea() {
		
		// DECREMENT THE RELATED INSTANCE MANAGER AND FIND INSTANCES OF CURRENT PAGEAREA
		JsInstanceManager instanceManager = getInstanceManagerByTemplate(currentPageArea.getTemplate());
		if (instanceManager != null) {
			instanceManager.decCount();
		}		
		// Expects currentPageArea to be set. It collects the instances sharing the current page
		// area's name to see whether one already follows it.
		List<FormNode> pageAreaInstances = this.retrieveChildren(currentPageArea.retrieveName());
		int currentPageAreaInd = pageAreaInstances != null ? pageAreaInstances.indexOf(currentPageArea) : -1;
		PageArea pageArea;
		// An existing next instance is reused, taking over the occurrence count, maximum and
		// content-area index so the limits continue across instances.
		if (currentPageAreaInd != -1 && currentPageAreaInd + 1 < pageAreaInstances.size()) {
			pageArea = (PageArea) pageAreaInstances.get(currentPageAreaInd + 1);
			pageArea.setOccured(currentPageArea.getOccured());
			pageArea.setMaxOccur(currentPageArea.getMaxOccur());
			pageArea.setCurrentContentAreaInd(currentPageArea.getCurrentContentAreaInd());
			currentPageArea = pageArea;
			return pageArea;
		} else {
			// Otherwise a new instance is built from the same template and data, with this page
			// set as its parent.
			pageArea = (PageArea) flattenerContext.getFormBuilder().buildSubForm(currentPageArea.getTemplate(), currentPageArea.getData(), this);
			pageArea.setOccured(currentPageArea.getOccured());
			pageArea.setMaxOccur(currentPageArea.getMaxOccur());
			pageArea.setCurrentContentAreaInd(currentPageArea.getCurrentContentAreaInd());

			RhinoJsNodeList nodes = (RhinoJsNodeList) getOwnProperty("nodes");
			if (nodes != null) {				
				for (int i = 0; i < nodes.getLength(); ++i) {
					Object node = nodes.item(i);
					if (node instanceof PageArea) {
						if (currentPageArea == node) {
							// The new instance goes right after the current one in this set's
							// nodes, and is also placed after it in the collection returned by
							// getAll.
							nodes.insert(i + 1, pageArea);
							nodes = currentPageArea.getAll();
							if(nodes.getLength() > 1) {
								for (int j = 0; j < nodes.getLength(); ++j) {
									if(currentPageArea == nodes.item(j))
										nodes.insert(j + 1, pageArea);
								}								
							} else {
								nodes.append(pageArea);
								defineProperty(currentPageArea.getName(), nodes);
							}
							// Capping the maximum at the current count keeps the old instance from
							// being picked again.
							currentPageArea.setMaxOccur(currentPageArea.getOccured());

							currentPageArea = pageArea;
							return pageArea;
						}	
					} else if (node instanceof PageSet) {
						// If the current page area belongs to a nested page set, that set creates
						// the new instance.
						if (((PageSet) node).getCurrentPageArea() == currentPageArea) {
							pageArea = ((PageSet) node).getNewInstanceOfCurrentPageArea();
							if (pageArea != null) {
								currentPageArea = pageArea;
								return pageArea;
							}
						}
					}
				}
			}
		}
		return pageArea;
	}
}
