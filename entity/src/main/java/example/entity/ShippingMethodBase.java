/*
 * Stores an untyped id and lazily builds one shared ShippingMethod fixture.
 */
package example.entity;

import org.dentaku.services.persistence.ModelEntity;

/**
 * ShippingMethod holds only an id, with a shared test fixture.
 */
public abstract class ShippingMethodBase extends ModelEntity {

    protected Object id;

    public Object getId() {
        return this.id;
    }

    public void setId(Object newValue) {
        this.id = newValue;
    }

    private static ShippingMethod oneObject = null;

    /**
     * The first call creates it with id Long 1; later calls return that same object, so one
     * caller's changes reach the rest.
     */
    public static ShippingMethod getTestClassOne() {
        if (oneObject == null) {
            oneObject = new ShippingMethod();
            oneObject.setId(new Long(1));
        }
        return oneObject;
    }
}
