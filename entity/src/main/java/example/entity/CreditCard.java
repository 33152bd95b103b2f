/*
 * Concrete CreditCard entity; every member is inherited from CreditCardBase.
 */
package example.entity;

public class CreditCard extends CreditCardBase {
}
