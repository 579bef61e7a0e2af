package unnamed;

import java.util.Comparator;

/**
 * this comparator is used to sort child controls by layer
 */
public class LayerComparator implements Comparator{
	//the owner of this comparator
	final AudioManager owner;
	
	/**
	 * constructor for LayerComparator
	 * @param owner the owner of this comparator
	 */
	protected LayerComparator(AudioManager owner){
		this.owner = owner;
	}
	
	public int compare(Object a, Object b){
		if((a instanceof Control) && (b instanceof Control)){
			boolean aTop = ((Control)a).isTop();
			boolean bTop = ((Control)b).isTop();
			
			if(aTop!=bTop)
				return aTop?1:-1;
			
			return ((Control)a).getLayer() - ((Control)b).getLayer();
		}
		
		return 0;
	}
}
