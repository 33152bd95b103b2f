/*
 * Concrete ShippingMethod entity; every member is inherited from ShippingMethodBase.
 */
package example.entity;

public class ShippingMethod extends ShippingMethodBase {
}
