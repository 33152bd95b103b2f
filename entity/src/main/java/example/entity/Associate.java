/*
 * Concrete Associate entity; every member is inherited from AssociateBase.
 */
package example.entity;

public class Associate extends AssociateBase {
}
