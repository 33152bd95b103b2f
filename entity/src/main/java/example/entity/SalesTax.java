/*
 * Concrete SalesTax entity; every member is inherited from SalesTaxBase.
 */
package example.entity;

public class SalesTax extends SalesTaxBase {
}
