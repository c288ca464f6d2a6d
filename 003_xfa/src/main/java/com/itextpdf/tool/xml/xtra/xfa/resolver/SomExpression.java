package com.itextpdf.tool.xml.xtra.xfa.resolver;

import com.itextpdf.tool.xml.xtra.xfa.tags.FormNode;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;
import com.itextpdf.tool.xml.xtra.xfa.util.XFAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed SOM expression: a path of {@link SomExpressionNode} steps, one for each dotted part.
 * A part is a name with an optional index ("a", "b[2]", "c[*]"), a class reference
 * ("#subform[1]", which also matches an element whose id is "subform"), or, first, a root
 * ("$template", "$record", ...; "xfa.template" and "!" stand for "$template" and "$datasets").
 * An index counts same-named siblings from 0; without an index, or with [*], the name alone
 * decides.
 */
public class SomExpression {

	/**
	 * "#class[index]": the element name, or for "#id" without an index the id attribute.
	 */
	static class ClassReferenceNode extends SomExpressionNode {

		ClassReferenceNode(String reference) {
			super(reference);
		}

		@Override
		public boolean match(FormNode node) {
			XFAUtil.NameIndexPair pair = XFAUtil.splitNameIndexPair(reference);
			if (!pair.name.equals(node.getClassName())) {
				return pair.index == -1 && pair.name.equals(node.retrieveAttribute("id"));
			}
			if (pair.index == -1) {
				return true;
			}
			int index = 0;
			for (FormNode sibling : node.retrieveParent().retrieveChildren()) {
				if (pair.name.equals(sibling.getClassName())) {
					if (sibling == node) {
						return index == pair.index;
					}
					index++;
				}
			}
			return false;
		}
	}

	/**
	 * "$name": the element of that name ("$template" the template element). "$" alone is the
	 * node the resolution starts from.
	 */
	static class RootReferenceNode extends SomExpressionNode {

		RootReferenceNode(String reference) {
			super(reference);
		}

		@Override
		public boolean match(FormNode node) {
			return reference.length() == 0 || reference.equals(node.getClassName());
		}
	}

	private final List<SomExpressionNode> steps = new ArrayList<SomExpressionNode>();
	private List<SomExpressionNode> nodePath;

	public SomExpression(String expression) {
		if (expression.startsWith("xfa.")) {
			expression = "$" + expression.substring(4);
		} else if (expression.startsWith("!")) {
			expression = "$datasets." + expression.substring(1);
		}
		int start = 0;
		int depth = 0;
		for (int i = 0; i <= expression.length(); i++) {
			char c = i < expression.length() ? expression.charAt(i) : '.';
			if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (c == '.' && depth == 0) {
				String step = expression.substring(start, i).trim();
				if (steps.isEmpty() && step.startsWith("$")) {
					steps.add(new RootReferenceNode(step.substring(1)));
				} else if (step.startsWith("#")) {
					steps.add(new ClassReferenceNode(step.substring(1)));
				} else if (step.length() > 0) {
					steps.add(new NameReferenceNode(step));
				}
				start = i + 1;
			}
		}
		init();
	}

	/**
	 * Puts back every step that {@link #matchAndPop} took.
	 */
	public void init() {
		nodePath = new ArrayList<SomExpressionNode>(steps);
	}

	/**
	 * Takes the next step off the path when the tag matches it. Fed with the tags of a document
	 * in order, the path empties at the element the expression names.
	 */
	public boolean matchAndPop(XFATemplateTag tag) {
		if (!nodePath.isEmpty() && nodePath.get(0).match(tag)) {
			nodePath.remove(0);
			return true;
		}
		return false;
	}

	/**
	 * @return the steps not matched yet
	 */
	public List<SomExpressionNode> getNodePath() {
		return nodePath;
	}

	/**
	 * Resolves the expression from a node of a template tree. A root step is looked for among
	 * the node and its ancestors. Otherwise the first step is looked for among the node's
	 * children and, when searchAncestors is set and none matches, among the children of each
	 * ancestor in turn (XFA's scope rule for unqualified names). Each further step is the first
	 * matching child of the previous one.
	 *
	 * @return the node named, or null
	 */
	public FormNode resolveNode(XFATemplateTag root, boolean searchAncestors) {
		if (steps.isEmpty()) {
			return null;
		}
		FormNode current = root;
		int i = 0;
		if (steps.get(0) instanceof RootReferenceNode) {
			if (((RootReferenceNode) steps.get(0)).reference.length() > 0) {
				while (current != null && !steps.get(0).match(current)) {
					current = current.retrieveParent();
				}
			}
			i = 1;
		} else {
			FormNode found = findChild(current, steps.get(0));
			while (found == null && searchAncestors && (current = current.retrieveParent()) != null) {
				found = findChild(current, steps.get(0));
			}
			current = found;
			i = 1;
		}
		for (; current != null && i < steps.size(); i++) {
			current = findChild(current, steps.get(i));
		}
		return current;
	}

	private static FormNode findChild(FormNode node, SomExpressionNode step) {
		for (FormNode child : node.retrieveChildren()) {
			if (step.match(child)) {
				return child;
			}
		}
		return null;
	}
}
