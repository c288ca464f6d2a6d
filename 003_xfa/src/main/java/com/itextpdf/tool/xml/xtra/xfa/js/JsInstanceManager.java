/*
 * Backs the script-side instance manager for one repeatable subform template under one parent
 * node, letting scripts read min, max and count and add, insert, remove or set instances. Each
 * manager's prototype is one shared object that holds the property and function definitions, so
 * scripts reach the Java methods through it. New instances come from the form builder in the
 * flattener context. They are then moved within the parent's positioner children, its node list
 * and its named property so their order follows the template. The removal paths lower count
 * directly, while the add paths never change it.
 */
package com.itextpdf.tool.xml.xtra.xfa.js;

import com.itextpdf.tool.xml.xtra.xfa.positioner.Positioner;
import com.itextpdf.tool.xml.xtra.xfa.positioner.SubFormPositioner;
import com.itextpdf.tool.xml.xtra.xfa.resolver.FlattenerContext;
import com.itextpdf.tool.xml.xtra.xfa.tags.XFATemplateTag;

import java.util.List;

import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JsInstanceManager extends JsNode {

	/**
	 * Built with the class-name constructor, so the getters, setters and functions are defined
	 * once here; each manager made by the other constructor uses this object as its prototype.
	 */
	protected static final JsNode instanceManagerJsObject = new JsInstanceManager("instanceManager");

	protected FlattenerContext flattenerContext;
	protected JsNode parent;
	protected XFATemplateTag template;

	public JsInstanceManager(String className) {
		super(className);
		// Rhino binds min and max to getMin and getMax, and count to getCount and setCount, by
		// name. count is not READONLY, so a script can assign it; PERMANENT only stops it from
		// being deleted.
		defineProperty("min", JsInstanceManager.class, ScriptableObject.READONLY);
		defineProperty("max", JsInstanceManager.class, ScriptableObject.READONLY);
        defineProperty("count", JsInstanceManager.class, ScriptableObject.PERMANENT);
		defineFunctionProperties(new String[] { "addInstance" }, JsInstanceManager.class, ScriptableObject.READONLY);
		defineFunctionProperties(new String[] { "setInstances" }, JsInstanceManager.class, ScriptableObject.READONLY);
        defineFunctionProperties(new String[] { "removeInstance" }, JsInstanceManager.class, ScriptableObject.READONLY);
        defineFunctionProperties(new String[] { "insertInstance" }, JsInstanceManager.class, ScriptableObject.READONLY);
	}

	protected Integer count = 0;

	public JsInstanceManager(XFATemplateTag tag, JsNode parent, FlattenerContext flattenerContext) {
		super(parent);
		// The per-instance object holds only its name and links; scripts find the functions and
		// the count accessors through the shared prototype.
		setPrototype(instanceManagerJsObject);
		this.parent = parent;
		this.flattenerContext = flattenerContext;
        this.template = tag;
        // A missing name attribute is treated as empty, so the name property is then just the
        // underscore prefix.
        String nameAttr = tag.getAttributes().get("name");
        if(nameAttr == null)
            nameAttr = "";
        defineProperty("name", "_" + nameAttr);
	}

    @Override
    public String getClassName() {
        return "instanceManager";
    }

    public Integer getMin() {
		return template.getMinOccur();
	}

	public Integer getMax() {
		return template.getMaxOccur();
	}

	public Integer getCount() {
		return count;
	}

	/**
	 * A script assigning count comes through here, so it adds or removes instances rather than
	 * only storing the number.
	 */
	public void setCount(int newCount) {
		setInstances(newCount);
	}

	/**
	 * Post-increment and post-decrement return the count before the change, while resetCount
	 * returns the new value zero.
	 */
	public Integer incCount() {
		return count++;
	}

    public Integer decCount() {
        return count--;
    }

	public int resetCount() {
		return count = 0;
	}

	/**
	 * Acts only when the parent is a subform positioner; otherwise the call changes nothing. A
	 * lower target removes instances from the end, and a higher one adds instances, at most up to
	 * max.
	 */
	public void setInstances(int instanceNumber) {
		if (parent instanceof SubFormPositioner) {
            if(instanceNumber < count) {  //delete some subform instances
                // Walks the children backwards, so the last instances go first. Example: children
                // [A1, B, A2, A3] with count 3 and target 1 remove A3 and then A2, stop at count 1
                // and leave B in place.
                for(int ind = ((SubFormPositioner) parent).getChildren().size() - 1; ind >= 0 && count > instanceNumber; ind--) {
                    Positioner child = ((SubFormPositioner) parent).getChildren().get(ind);
                    if(child.getTemplate() == template) {
                        ((SubFormPositioner) parent).getChildren().remove(ind);
                        --count;
                        // The node-list position can differ from the children position, so the
                        // child is looked up by reference.
                        int indexOfChild = parent.getNodes().indexOfCompareReferences(child);
                        if(indexOfChild != -1) {
                            parent.getNodes().delete(indexOfChild);
                        }
                        String childName = child.getName();
                        // A name can map to a node list of several same-named instances or to the
                        // single child itself; only this child's entry is dropped, and its
                        // siblings keep theirs.
                        Object curObj = childName != null ? parent.get(childName, this) : null;
                        if(curObj instanceof RhinoJsNodeList) {
                            int indexOfDeletedItem = ((RhinoJsNodeList) curObj).indexOfCompareReferences(child);
                            if(indexOfDeletedItem != -1) {
                                ((RhinoJsNodeList) curObj).delete(indexOfDeletedItem);
                            }
                        } else if(curObj == child) {
                            parent.delete(childName);
                        }
                    }
                }
            } else if(instanceNumber > count) {  //add some subform instances
                // The form builder adds nothing once max is reached.
                while(count < instanceNumber && count < getMax()) {
                    addInstance(true);
                }
            }
		}
	}

	/**
	 * Changes neither count nor the parent's node list. It asks the form builder for an instance
	 * and then only reorders the parent's positioner children.
	 */
	public void addInstance(boolean bind) {
		if (parent instanceof Positioner) {
            Positioner parentPositioner = (Positioner)parent;
            // With bind, the nearest ancestor that holds data supplies it; without bind, null data
            // is passed.
            Positioner dataPositioner = getDataPositioner(bind);
            JsNode subformInstance = flattenerContext.getFormBuilder().addSubformInstance(template, parent, bind ? dataPositioner.getData() : null);
			if (subformInstance instanceof Positioner) {
                int newInstanceIndex = parentPositioner.getChildren().indexOf(subformInstance);
                if(newInstanceIndex != -1) { //move new instance next to its siblings
                    //find target index according to template structure
                    int targetIndex = -1;
                    // Target becomes the last child in this template's run. If a child whose
                    // template comes later in the parent template's order appears before any child
                    // of this template, target becomes the slot just before it. Example: for
                    // children [B, Anew] with A before B in the template, i 0 meets B, target
                    // becomes -1, and the new instance moves to index 0.
                    for(int i = 0; i < parentPositioner.getChildren().size(); i++) {
                        Positioner neighborPositioner = parentPositioner.getChildren().get(i);
                        if (neighborPositioner.getTemplate() == template) { //same subform
                            targetIndex = i;
                        } else if (targetIndex != -1) {                     //next subform
                            break;
                        } else if ((((Positioner)parent).getTemplate().getChildren().indexOf(neighborPositioner.getTemplate())) >      //previous subform
                                (((Positioner)parent).getTemplate().getChildren().indexOf(template))) {
                            targetIndex = i - 1;
                            break;
                        }
                    }
                    if(targetIndex != newInstanceIndex) {
                        parentPositioner.getChildren().remove(newInstanceIndex);
                        // Removing the instance shifts later items down by one, so a target before
                        // the instance needs +1 to land after the run. Example: [A1, B, Anew]
                        // gives target 0; removing index 2 and inserting at 1 yields [A1, Anew,
                        // B].
                        parentPositioner.getChildren().add(newInstanceIndex > targetIndex ? targetIndex + 1 : targetIndex, (Positioner)subformInstance);
                    }
                }
            }
		}
	}

    public void removeInstance(int instanceIndex) {
        // The check comes before any change, so at min the call throws and leaves count and the
        // children as they were.
        if (count <= template.getMinOccur()) {
            throw new EvaluatorException(
                    "Operation failed. XFAObject.removeInstance. The element [min] has violated its allowable number of occurrences.");
        }
        // count is lowered before the search. instanceIndex counts only children of this template,
        // so index 1 in [A1, B, A2] removes A2.
        --count;
        if(parent instanceof Positioner) {
            int curIndex = 0;
            List<Positioner> childElements = ((Positioner)parent).getChildren();
            for(int ind = 0; ind < childElements.size(); ind++) {
                Positioner child = childElements.get(ind);
                if(child.getTemplate() == template) {
    	            if(curIndex == instanceIndex) {
                        //remove children by index
                        childElements.remove(ind);
                        //remove parent nodes by index (position may not be equal with children position)
                        int indexOfChild = parent.getNodes().indexOfCompareReferences(child);
                        if(indexOfChild != -1) {
                            parent.getNodes().delete(indexOfChild);
                        }
                        //remove parent by name
                        String childName = child.getName();
                        Object curObj = parent.get(childName, this);
                        if(curObj instanceof RhinoJsNodeList) {
                            //delete by node list index
                            int indexOfDeletedItem = ((RhinoJsNodeList) curObj).indexOfCompareReferences(child);
                            if(indexOfDeletedItem != -1) {
                                ((RhinoJsNodeList) curObj).delete(indexOfDeletedItem);
                            }
                        } else if(curObj == child){
                            parent.delete(childName);
                        }
                        // Exactly one instance is removed, and the method then returns.
                        return;
                    }
                    ++curIndex;
                }
            }
        }
    }

    /**
     * index counts same-template children; an index equal to their number appends right after the
     * last of them (at the very end of the children list when there is none), and anything larger
     * throws.
     */
    public void insertInstance(int index, boolean bind) {
        if(parent instanceof Positioner) {
            int curIndex = 0;
            // -1 means no slot has been found yet. lastIndex starts at the end of the list, so
            // with no same-template child the fallback slot comes after every child.
            int childrenInsertPosition = -1;
            List<Positioner> childElements = ((Positioner)parent).getChildren();
            int lastIndex = childElements.size() - 1;
            for(int ind = 0; ind < childElements.size(); ind++) {
                Positioner child = childElements.get(ind);
                if(child.getTemplate() == template) {
                    if(curIndex == index) {
                        //insert to children
                        childrenInsertPosition = ind;
                        break;
                    }
                    ++curIndex;
                    lastIndex = ind;
                }
            }
            if(childrenInsertPosition == -1 && index == curIndex) {
                childrenInsertPosition = lastIndex + 1;
            }
            if(childrenInsertPosition < 0) {
                throw new EvaluatorException("insertInstance: invalid index");
            }
            //get positioner that was on requested position to retrieve parent insert position
            Positioner childWas = childrenInsertPosition < childElements.size() ? childElements.get(childrenInsertPosition) : null;
            //insert new positioner
            Positioner dataPositioner = getDataPositioner(bind);
            // The builder puts the new instance somewhere in childElements; it is taken out there
            // and put back at the computed slot.
            JsNode newSubformInstance = flattenerContext.getFormBuilder().addSubformInstance(template, parent, bind ? dataPositioner.getData() : null);
            // A null result means no instance was made, so nothing is moved.
            if(newSubformInstance == null) {
                return;
            }
            //remove new positioner from end position
            int addedInstanceIndex = childElements.indexOf(newSubformInstance);
            if(addedInstanceIndex != -1) {
                childElements.remove(addedInstanceIndex);
            }
            //insert new positioner to new position
            childElements.add(childrenInsertPosition, (Positioner)newSubformInstance);
            //insert parent nodes
            int indexOfAddedChild = parent.getNodes().indexOfCompareReferences(newSubformInstance);
            // The new node takes childWas's node-list slot. With no childWas, both indices are
            // equal, so the new node keeps its place.
            int indexOfChild = childWas != null ? parent.getNodes().indexOfCompareReferences(childWas) : indexOfAddedChild;
            if(indexOfAddedChild != -1 && indexOfChild != -1) {
                // Rotates the range right by one. Example: nodes [X, A1, A2, Anew], with childWas
                // A1 at 1 and the new node at 3, become [X, Anew, A1, A2].
                for(int j = indexOfAddedChild; j > indexOfChild; j--) {
                    parent.getNodes().put(j, parent.getNodes(), parent.getNodes().item(j - 1));
                }
                parent.getNodes().put(indexOfChild, parent.getNodes(), newSubformInstance);
            }
            //insert parent object
            String childName = newSubformInstance.retrieveName();
            Object curObj = parent.get(childName, this);
            // The named list gets the same rotation. With no childWas, the instance is appended
            // only if the list does not already hold it.
            if(curObj instanceof RhinoJsNodeList) {
                //insert by node list index
                if(childWas != null) {
                    int indexOfItem = ((RhinoJsNodeList)curObj).indexOfCompareReferences(childWas);
                    int indexOfInsertedItem = ((RhinoJsNodeList)curObj).indexOfCompareReferences(newSubformInstance);
                    if(indexOfItem != -1 && indexOfInsertedItem != -1) {
                        for(int j = indexOfInsertedItem; j > indexOfItem; j--) {
                            ((RhinoJsNodeList) curObj).put(j, (Scriptable)curObj, ((RhinoJsNodeList) curObj).item(j - 1));
                        }
                        ((RhinoJsNodeList) curObj).put(indexOfItem, (Scriptable)curObj, newSubformInstance);
                    }
                } else if(((RhinoJsNodeList)curObj).indexOfCompareReferences(newSubformInstance) == -1) {
                    ((RhinoJsNodeList)curObj).append(newSubformInstance);
                }
            }
        }
        // The form builder has counted the new instance, as it does for addInstance.
    }

    /**
     * Returns the parent itself when bind is false. Otherwise it climbs while a node has no data
     * and has a parent, so it can stop at the topmost positioner with null data.
     */
    private Positioner getDataPositioner(boolean bind) {
        Positioner dataPositioner = (Positioner)parent;
        //walk up to the nearest positioner that has data
        while(bind && dataPositioner.getData() == null && dataPositioner.getParent() != null) {
            dataPositioner = dataPositioner.getParent();
        }
        return dataPositioner;
    }
}
