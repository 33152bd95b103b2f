/*
 * Concrete SKU entity; every member is inherited from SKUBase.
 */
package example.entity;

public class SKU extends SKUBase {
}
