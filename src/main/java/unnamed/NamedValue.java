package unnamed;

/**
 * this class represents a named value 
 */
public class NamedValue {
    /** holds the value */
    protected Object value;
    
    /** specifies whether it is enabled */
    protected boolean enabled = true;
    
    /** name */
    protected String name;
    
    /**
     * Constructor for named value
     * 
     * @param value value of named value
     * @param name name of named value
     */
    public NamedValue(Object value, String name) {
    	this.value = value;
        this.name = name;
    }
    
        
    /**
     * gets value of the object
     * 
     * @return the value
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * sets value of the property
     * 
     * @param value the new value
     */
    public void setValue(Object value) {
        this.value = value;
    }
  
    /**
     * returns whether enabled
     * 
     * @return boolean if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * turns on/off
     * 
     * @param enabled if enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * gets the name
     * 
     * @return string name
     */
    public String getName() {
        return name;
    }
    
    /**
     * sets the name
     * 
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }
}
