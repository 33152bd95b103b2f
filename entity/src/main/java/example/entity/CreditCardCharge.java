/*
 * Concrete CreditCardCharge entity; every member is inherited from CreditCardChargeBase.
 */
package example.entity;

public class CreditCardCharge extends CreditCardChargeBase {
}
