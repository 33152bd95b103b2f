/*
 * Concrete Telephone entity; every member is inherited from TelephoneBase.
 */
package example.entity;

public class Telephone extends TelephoneBase {
}
