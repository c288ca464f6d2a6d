/*
 * Collects the overflow leader and trailer subforms that apply to a container. They come from a
 * break or overflow tag, or are inherited from an enclosing OverflowConditions. Leader references
 * are resolved through the partial parent positioner, and trailer references through a SOM
 * expression against its template; references that do not resolve are skipped. The current getters
 * peek at the first entry, while the next getters count an occurrence and drop entries that have
 * run out. Inherited lists are the parent's own list objects, so consumption through either
 * instance is seen by both.
 */
package com.itextpdf.tool.xml.xtra.xfa.element;

import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.xtra.xfa.js.JsNode;
import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.resolver.SomExpression;
import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Overflow conditions for XFA container elements.
 */
public class OverflowConditions {
	//region Fields
    /**
     * List of leader elements.
     */
	private List<TrailerLeaderElement> leader;

    /**
     * List of trailer elements.
     */
	private List<TrailerLeaderElement> trailer;

    /**
     * Parent of the leader element.
     */
	private Positioner leaderParent;

    /**
     * Parent of the trailer element.
     */
	private Positioner trailerParent;
    //endregion

    //region Constructors
    /**
	 * Creates a new OverflowConditions instance.
	 * @param tag (XFA) Tag that contains overflow leader or trailer.
	 * @param referenceResolver Instance of flattener context that handles XFA nodes.
	 * @param parent Overflow condition previously created.
	 * @param partialParent Partial parent XFA container instance.
     */
	public OverflowConditions(final Tag tag, final FlattenerContext referenceResolver, final OverflowConditions parent,
			final Positioner partialParent) {
		// Both stay null when the tag is null or names neither break nor overflow, so the
		// constructor falls through to inheriting from the parent.
		String leaderRef = null;
		String trailerRef = null;

		if (tag != null) {
			if (tag.getName().equalsIgnoreCase("break")) {
				leaderRef = tag.getAttributes().get("overflowLeader");
				trailerRef = tag.getAttributes().get("overflowTrailer");
			} else if (tag.getName().equalsIgnoreCase("overflow")) {
				leaderRef = tag.getAttributes().get("leader");
				trailerRef = tag.getAttributes().get("trailer");
			}

		    // Set for any non-null tag, even one without a leader attribute; the inherit branch
		    // below may overwrite it.
		    leaderParent = partialParent;
		}

		if (leaderRef != null) {
			// References are space-separated and are added in attribute order. For example, "a b"
			// where only a resolves yields a one-element list.
			String[] leaders = leaderRef.split(" ");
			for (String ref : leaders) {
				JsNode res = (JsNode) partialParent.resolveNode(ref);
                if (null != res) {
                    XFATemplateTag leaderTag = (XFATemplateTag) res.getTag();

                    if (null != leaderTag) {
                        if (leader == null) {
                            leader = new ArrayList<TrailerLeaderElement>();
                        }
                        leader.add(new TrailerLeaderElement(leaderTag));
                    }
                }
			}
		} else if (parent != null) {
			// Inheritance is skipped when the partial parent's template is itself one of the
			// parent's leaders, so that container gets no leader and leader stays null.
			boolean parentFound = false;
			if (parent.leader != null) {
				for (TrailerLeaderElement tle : parent.leader) {
					if (tle.getFormTag() == partialParent.getTemplate()) {
						parentFound = true;
						break;
					}
				}
			}
			if (!parentFound) {
				// The parent's list is shared, not copied.
				leader = parent.leader;
				leaderParent = parent.leaderParent;
			}
		}

		if (trailerRef != null) {
			String[] trailers = trailerRef.split(" ");
			for (String ref : trailers) {

                SomExpression exp = new SomExpression(ref);
				FormNode res = exp.resolveNode(partialParent.getTemplate(), true);
				// Results that are not XFATemplateTag instances are ignored.
				if (res instanceof XFATemplateTag) {
					if (trailer == null) {
						trailer = new ArrayList<TrailerLeaderElement>();
					}
					trailer.add(new TrailerLeaderElement((XFATemplateTag) res));
				}
			}
			// Set even when no reference resolved, which leaves trailer null while trailerParent
			// points at this container.
			trailerParent = partialParent;
		} else if (parent != null) {
			// Unlike leaders, trailers are inherited without checking the partial parent's
			// template.
			trailer = parent.trailer;
			trailerParent = parent.trailerParent;
		}
	}
    //endregion

    //region Methods
	public TrailerLeaderElement getCurrentLeader() {
		// Peeks only and does not count an occurrence.
		if (leader != null && leader.size() > 0) {
			return leader.get(0);
		}
		return null;
	}


	public TrailerLeaderElement getNextLeader() {
		TrailerLeaderElement elem = null;
		if (leader != null && leader.size() > 0) {
			// Counts an occurrence of the first entry and may remove exhausted entries from the
			// possibly shared list.
			elem = getNextElement(leader);
		}
		return elem;
	}


	public TrailerLeaderElement getCurrentTrailer() {
		if (trailer != null && trailer.size() > 0) {
			return trailer.get(0);
		}
		return null;
	}


	public TrailerLeaderElement getNextTrailer() {
		TrailerLeaderElement elem = null;
		if (trailer != null && trailer.size() > 0) {
			elem = getNextElement(trailer);
		}
		return elem;
	}


	public Positioner getLeaderParent() {
		return leaderParent;
	}


	public void setLeaderParent(final Positioner leaderParent) {
		this.leaderParent = leaderParent;
	}


	public Positioner getTrailerParent() {
		return trailerParent;
	}


	public void setTrailerParent(final Positioner trailerParent) {
		this.trailerParent = trailerParent;
	}

	/**
	 * Returns the first element that still has occurrences left, dropping exhausted ones from the list.
	 */
	private TrailerLeaderElement getNextElement(final List<TrailerLeaderElement> elementList) {
		// The list must be non-empty. For example, with [A, B] where A's incrementOccur returns
		// false, A is removed and B is tried. If B also fails, the list ends empty and null is
		// returned.
		TrailerLeaderElement elem = elementList.get(0);
		if (!elem.incrementOccur()) {
			elementList.remove(0);
			if (elementList.size() > 0) {
			   elem = getNextElement(elementList);
			} else {
				elem = null;
			}
		}
		return elem;
	}

	//endregion
}
