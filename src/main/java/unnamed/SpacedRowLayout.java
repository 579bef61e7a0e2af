/*
 * Places controls in one horizontal row, in list order, with a fixed gap between them. Layout can
 * anchor at a given control and spread outward both ways, or start at x 0. centerItem centers one
 * control and then lays out the rest around it. On UHD discs, buttons of the "scene_list" list are
 * dimmed; only a centered one is set back to full opacity.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SpacedRowLayout implements Layout
{
    private int itemSpacing;
    private LinkedList items;
    
    public SpacedRowLayout(int itemSpacing)
    {
        this.itemSpacing = itemSpacing;
        this.items = new LinkedList();
    }
    
    private void updateOpacity(Rectangle bounds, Control label)
    {
        // Scene-list buttons get the configured normal opacity, and every other control is fully
        // opaque.
        if (isFocusedSceneList(label)) label.setOpacity(DiscConfig.SS_NOR_OPACITY_LEVEL);
        else label.setOpacity(1.0F);
    }

    private boolean isFocusedSceneList(Control label)
    {
        String id = "";
        if (label != null) id = label.getId();
        // A null label leaves id empty, so startsWith fails and getParent is never reached.
        if (GlobalConfig.IS_UHD_DISC && id.startsWith("scenes_Button") && ((ListControl)label.getParent()).getId().equals("scene_list")) return true;
        else return false;
    }

    public void layoutItems(Rectangle bounds, Control labelAtX)
    {
        int setxAt = 0;
        ListIterator forwardIt; ListIterator backwardIt;
        if (labelAtX != null)
        {
            // labelAtX must be in items; otherwise indexOf gives -1 and listIterator throws.
            setxAt = items.indexOf(labelAtX);
            // Both iterators start at the anchor. next() returns the anchor first, so it keeps its
            // own x; previous() begins with the item before it. With the anchor at x 100, width 40
            // and spacing 10, the next item goes to 150.
            forwardIt = items.listIterator(setxAt);
            backwardIt = items.listIterator(setxAt);
            int newx = labelAtX.getX();
            while (forwardIt.hasNext())
            {
                Control label = (Control)forwardIt.next();
                label.setX(newx);
                newx += label.getWidth() + itemSpacing;
                updateOpacity(bounds, label);
            }
            newx = labelAtX.getX();
            while (backwardIt.hasPrevious())
            {
                Control label = (Control)backwardIt.previous();
                // The x is reduced before it is set, so this item's right edge ends one spacing
                // left of its neighbour. A width of 30 before an anchor at 100 gives x 60.
                newx -= label.getWidth() + itemSpacing;
                label.setX(newx);
                updateOpacity(bounds, label);
            }
        }
        else
        {
            forwardIt = items.listIterator();
            backwardIt = items.listIterator(setxAt);
            int newx = 0;
            while (forwardIt.hasNext())
            {
                Control label = (Control)forwardIt.next();
                label.setX(newx);
                newx += label.getWidth() + itemSpacing;
                updateOpacity(bounds, label);
            }
        }
    }

    public void removeItem(Control label)
    {
        items.remove(label);
    }

    public void insertAfter(Control existingLabel, Control newLabel)
    {
        int index = items.indexOf(existingLabel);
        // If existingLabel is absent, index is -1, so newLabel is put at the front.
        items.add(index + 1, newLabel);
    }

    public void addItem(Control item) 
    {
        items.add(item);
    }

    public List getItems()
    {
        // Returns the live list, so changes made through it alter what is laid out.
        return items;
    }

    public void centerItem(Rectangle bounds, Control label)
    {
        if (items.size() > 0)
        {
            // With a bounds width of 600 and a label width of 200, x is 200.
            int newx = (bounds.width - label.getWidth()) / 2;
            label.setX(newx);
            layoutItems(bounds, label);
            // layoutItems dimmed this scene button with the others, so the centered one is made
            // fully opaque again.
            if (isFocusedSceneList(label)) label.setOpacity(1.0F);
        }
    }

    public int getItemSpacing()
    {
        return itemSpacing;
    }

    /**
     * Each Layout entry point delegates to layoutItems or centerItem, so all positioning runs
     * through the same code.
     */
    public void layout(Rectangle bounds, Control label) { layoutItems(bounds, label); }
    public void centerVertically(Rectangle bounds, Control label) { centerItem(bounds, label); }
    public void placeAt(Rectangle bounds, Control label) { layoutItems(bounds, label); }
    public void layoutControls(Rectangle bounds, Control label) { layoutItems(bounds, label); }
}
