/*
 * Stores an untyped id and lazily builds one shared Telephone fixture.
 */
package example.entity;

import org.dentaku.services.persistence.ModelEntity;

/**
 * Telephone holds only an id, with a shared test fixture.
 */
public abstract class TelephoneBase extends ModelEntity {

    protected Object id;

    public Object getId() {
        return this.id;
    }

    public void setId(Object newValue) {
        this.id = newValue;
    }

    private static Telephone oneObject = null;

    /**
     * Creates it with id Long 1 on the first call only; every later call returns that object,
     * changes included.
     */
    public static Telephone getTestClassOne() {
        if (oneObject == null) {
            oneObject = new Telephone();
            oneObject.setId(new Long(1));
        }
        return oneObject;
    }
}
