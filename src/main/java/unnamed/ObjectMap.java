package unnamed;

import java.util.Hashtable;

// allows two objects to be hashed to each other

public class ObjectMap {
  
  private Hashtable map;
  
  public ObjectMap() {
    map = new Hashtable();
  }
  
  public void put(Object key, Object value) {
    map.put(key,value);
  }
  
public Hashtable getMap() {
    return map;
}
}
